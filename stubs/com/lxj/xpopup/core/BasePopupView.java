/*
 * Stand-in for XPopup 1.x BasePopupView: XPopup is not served here. A popup is a view laid over
 * the activity's content, from the bottom of its anchor (or the top) down; a tap on it outside
 * its content, or the back key, closes it. onCreate runs before the first show; the callback
 * hears of each step, onShow and onDismiss a moment later, as the library's animations did.
 */
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lxj.xpopup.interfaces.XPopupCallback;

public abstract class BasePopupView extends FrameLayout {
    public PopupInfo popupInfo = new PopupInfo();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean created;
    private boolean showing;

    public BasePopupView(Context context) {
        super(context);
        setOnClickListener(v -> {
            if (popupInfo.isDismissOnTouchOutside) dismiss();
        });
        setFocusableInTouchMode(true);
        setOnKeyListener((v, keyCode, event) -> {
            if (keyCode != KeyEvent.KEYCODE_BACK) return false;
            if (event.getAction() == KeyEvent.ACTION_UP
                    && (callback() == null || !callback().onBackPressed())) dismiss();
            return true;
        });
    }

    protected void onCreate() {
    }

    private XPopupCallback callback() {
        return popupInfo.xPopupCallback;
    }

    public BasePopupView show() {
        if (showing) return this;
        showing = true;
        if (!created) {
            created = true;
            onCreate();
            if (callback() != null) callback().onCreated();
        }
        if (callback() != null) callback().beforeShow();
        ViewGroup content = findActivity(getContext()).findViewById(android.R.id.content);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (popupInfo.atView != null) {
            int[] anchor = new int[2];
            int[] origin = new int[2];
            popupInfo.atView.getLocationInWindow(anchor);
            content.getLocationInWindow(origin);
            params.topMargin = anchor[1] + popupInfo.atView.getHeight() - origin[1];
        }
        content.addView(this, params);
        requestFocus();
        handler.post(() -> {
            if (showing && callback() != null) callback().onShow();
        });
        return this;
    }

    public void dismiss() {
        if (!showing) return;
        showing = false;
        ((ViewGroup) getParent()).removeView(this);
        handler.post(() -> {
            if (callback() != null) callback().onDismiss();
        });
    }

    private static Activity findActivity(Context context) {
        while (!(context instanceof Activity)) context = ((ContextWrapper) context).getBaseContext();
        return (Activity) context;
    }
}
