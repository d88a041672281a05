/*
 * MVP contract where billList queries with a BillBodyEntry. The view gets billListSuccess with a
 * nullable BillEntry, or billListFail.
 */
package com.garteza.logistics.mvp.contract

import com.garteza.logistics.base.IBaseView
import com.garteza.logistics.entry.BillEntry
import com.garteza.logistics.entry.body.BillBodyEntry

interface BillContract {

    interface View : IBaseView {
        fun billListSuccess(data: BillEntry?)
        fun billListFail(msg:String)
    }

    interface Presenter {
        fun billList(entry:BillBodyEntry)
    }
}
