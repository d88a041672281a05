/*
 * Stand-in for XPopup 1.x XPopupCallback: XPopup is not served here. Told of a popup's first
 * creation, each show and dismiss, and asked about the back key (true: handled, stay open).
 */
package com.lxj.xpopup.interfaces;

public interface XPopupCallback {
    void onCreated();

    void beforeShow();

    void onShow();

    void onDismiss();

    boolean onBackPressed();
}
