/*
 * Declares one payment-detail request and view callbacks for a nullable PayDetailEntry or a
 * nullable failure message.
 */
package com.garteza.logistics.mvp.contract

import com.garteza.logistics.base.IBaseView
import com.garteza.logistics.entry.body.PayDetailBottomBodyEntry
import com.garteza.logistics.entry.net.PayDetailEntry

interface PayDetailContract {
    interface Presenter {
        fun payDetail(bodyEntry: PayDetailBottomBodyEntry)
    }

    interface View : IBaseView {
        fun payDetailSuc(entry: PayDetailEntry?)
        fun payDetailFail(msg: String?)

    }
}
