/*
 * MVP contract where requestDealService sends a DealServiceBodyEntry and requestCancelOrder takes
 * a nullable id. Each has its own success callback, and requestDetailServiceFail is the only
 * failure callback.
 */
package com.garteza.logistics.mvp.contract

import com.garteza.logistics.base.IBaseView
import com.garteza.logistics.entry.body.DealServiceBodyEntry
import com.garteza.logistics.entry.net.DealServiceEntry

interface DealServiceContract {
    interface View : IBaseView {

        fun requestDealServiceSuc(data:DealServiceEntry?)

        fun requestCancelOrderSuc()

        fun requestDetailServiceFail(title:String?)
    }

    interface Presenter {

        fun requestDealService(body:DealServiceBodyEntry)

        fun requestCancelOrder(id:String?)
    }
}
