/*
 * Declares a payment-list request built from a PayListBodyEntry, with success and failure
 * callbacks; View is declared before Presenter.
 */
package com.garteza.logistics.mvp.contract

import com.garteza.logistics.base.IBaseView
import com.garteza.logistics.entry.body.PayListBodyEntry
import com.garteza.logistics.entry.net.PayListEntry

interface PayListContract {
    interface View : IBaseView {
        fun payListSuccess(entry: PayListEntry)
        fun payListFail(msg: String)
    }

    interface Presenter {
        fun payList(bodyEntry: PayListBodyEntry)
    }
}
