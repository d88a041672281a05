/*
 * MVP contract where dealCancel sends an order id and a reason. The single cancelDealResult
 * callback reports the outcome.
 */
package com.garteza.logistics.mvp.contract

import com.garteza.logistics.base.IBaseView

interface DealCancelContract {

    interface View : IBaseView {
        fun cancelDealResult(title:String?)
    }

    interface Presenter {
        //退单
        fun dealCancel(orderId:String,reason:String)
    }

}
