/*
 * MVP contract where myOrder queries with a DealBodyEntry. The view gets myOrderSuccess with a
 * non-null OrderList, or myOrderFail.
 */
package com.garteza.logistics.mvp.contract

import com.garteza.logistics.base.IBaseView
import com.garteza.logistics.entry.body.DealBodyEntry
import com.garteza.logistics.entry.net.OrderList

interface DealContract {
    interface View : IBaseView {
        fun myOrderSuccess(data: OrderList)
        fun myOrderFail(msg:String)
    }

    interface Presenter {
        fun myOrder(entry: DealBodyEntry)

    }
}
