/*
 * Declares saving an order from a SaveOrderBodyEntry; success delivers the order id as a non-null
 * String.
 */
package com.garteza.logistics.mvp.contract

import com.garteza.logistics.base.IBaseView
import com.garteza.logistics.entry.body.SaveOrderBodyEntry

interface SaveOrderContract {
    interface Presenter {
        fun saveOrder(entry: SaveOrderBodyEntry)
    }

    interface View : IBaseView {
        fun saveOrderSuccess(orderId: String)
    }

}
