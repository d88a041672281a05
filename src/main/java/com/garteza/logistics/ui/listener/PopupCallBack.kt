/*
 * Open XPopupCallback with empty lifecycle hooks, so subclasses override only what they need;
 * onBackPressed returns true unless overridden.
 */
package com.garteza.logistics.ui.listener

import com.lxj.xpopup.interfaces.XPopupCallback

open class PopupCallBack : XPopupCallback {
    override fun onCreated() {
    }

    override fun beforeShow() {
    }

    override fun onShow() {
    }

    override fun onDismiss() {
    }

    override fun onBackPressed(): Boolean {
        return true
    }
}
