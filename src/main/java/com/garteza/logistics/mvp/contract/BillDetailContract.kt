/*
 * MVP contract where billDetail sends a BillDetailBodyEntry. The view gets billDetailSuccess with
 * a nullable entry, or billDetailFail, whose message may also be null.
 */
package com.garteza.logistics.mvp.contract

import com.garteza.logistics.base.IBaseView
import com.garteza.logistics.entry.BillDetailEntry
import com.garteza.logistics.entry.body.BillDetailBodyEntry

interface BillDetailContract {

    interface View : IBaseView {
        fun billDetailSuccess(data: BillDetailEntry?)
        fun billDetailFail(msg:String?)
    }

    interface Presenter {
        fun billDetail(entry:BillDetailBodyEntry)
    }
}
