/*
 * MVP contract where extendReceipt takes an order process id. sureGoods takes that id plus the
 * order id. Each has a success callback, and no failure callback is declared.
 */
package com.garteza.logistics.mvp.contract

import com.garteza.logistics.base.IBaseView
import com.garteza.logistics.entry.net.DealExtendReceiptEntry

interface DealProcessContract {

    interface View : IBaseView {
        fun extendReceiptSuccess(entry: DealExtendReceiptEntry)
        fun sureGoodsSuccess(title:String?)
    }

    interface Presenter {
        fun extendReceipt(orderProcessId:Int)
        fun sureGoods(orderProcessId:Int,orderId:String)
    }

}
