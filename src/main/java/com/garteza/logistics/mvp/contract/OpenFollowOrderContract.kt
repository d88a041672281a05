/*
 * Declares one request taking an OpenFollowOrderBodyEntry and a no-argument success callback; this
 * contract declares no failure callback.
 */
package com.garteza.logistics.mvp.contract

import com.garteza.logistics.base.IBaseView
import com.garteza.logistics.entry.body.OpenFollowOrderBodyEntry

interface OpenFollowOrderContract {
    interface Presenter {
        fun openFollowOrder(entry: OpenFollowOrderBodyEntry)
    }

    interface View : IBaseView {
        fun requestOpenFollowOrderSuccess()
    }

}
