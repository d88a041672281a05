/*
 * Stand-in for XPopup 1.x PopupInfo: XPopup is not served here. The settings XPopup.Builder
 * hands to a popup.
 */
package com.lxj.xpopup.core;

import android.view.View;

import com.lxj.xpopup.interfaces.XPopupCallback;

public class PopupInfo {
    public View atView;
    public boolean isDismissOnTouchOutside = true;
    public XPopupCallback xPopupCallback;
}
