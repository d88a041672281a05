/*
 * MVP contract where dealDetail takes an order id and closeFollowOrder takes an integer job id.
 * Results arrive through dealDetailSuccess, requestCloseFollowOrderSuccess or dealDetailFail.
 */
package com.garteza.logistics.mvp.contract

import com.garteza.logistics.base.IBaseView
import com.garteza.logistics.entry.net.DealDetailEntry

interface DealDetailContract {

    interface View : IBaseView {
        fun dealDetailSuccess(data: DealDetailEntry?)
        fun requestCloseFollowOrderSuccess()

        fun dealDetailFail(title:String)
    }

    interface Presenter {
        fun dealDetail(orderId: String)
        fun closeFollowOrder(jobId:Int)
    }

}
