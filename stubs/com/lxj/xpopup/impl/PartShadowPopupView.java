/*
 * Stand-in for XPopup 1.x PartShadowPopupView: XPopup is not served here. Shows its layout
 * (getImplLayoutId, inflated at construction, so its views can be set up before the first show)
 * at the top of a shaded area that starts under the anchor.
 */
package com.lxj.xpopup.impl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lxj.xpopup.core.BasePopupView;

public abstract class PartShadowPopupView extends BasePopupView {

    public PartShadowPopupView(Context context) {
        super(context);
        setBackgroundColor(0x7F000000);
        FrameLayout container = new FrameLayout(context);
        // taps on the content stay there and don't close the popup
        container.setClickable(true);
        addView(container, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(context).inflate(getImplLayoutId(), container, true);
    }

    protected abstract int getImplLayoutId();
}
