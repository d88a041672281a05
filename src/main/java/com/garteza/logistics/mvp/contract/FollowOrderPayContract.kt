/*
 * MVP contract with three presenter requests, each paired with a success callback on the view. No
 * failure callback is declared.
 */
package com.garteza.logistics.mvp.contract

import com.garteza.logistics.base.IBaseView
import com.garteza.logistics.entry.body.SubmitFollowOrderBodyEntry
import com.garteza.logistics.entry.net.DealServiceDetailEntry
import com.garteza.logistics.entry.net.FollowOrderPayDetailEntry
import com.garteza.logistics.entry.net.SubmitFollowOrderEntry

interface FollowOrderPayContract {

    interface View : IBaseView {
        fun requestDealServiceSuc(entry:DealServiceDetailEntry)
        /**
         * This shares its name with the presenter method but receives the SubmitFollowOrderEntry
         * result, not the request body.
         */
        fun requestSubmitFollowOrder(entry:SubmitFollowOrderEntry)
        fun requestFollowDetailSuccess(data: FollowOrderPayDetailEntry?)
    }

    interface Presenter {
        fun requestDealServiceDetail(id: String?)
        fun requestSubmitFollowOrder(entry:SubmitFollowOrderBodyEntry)
        fun requestFollowOrderDetail(serviceId:String)
    }

}
