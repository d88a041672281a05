/*
 * Sends two actions on an order process, extending the receipt and confirming goods, each after
 * raising the view's loading state. Both build a body entry, pass it with the view to
 * DealProcessModel and subscribe a BaseObserve; code 200 calls the matching success method, any
 * other code toasts the server message, and the empty error lambdas give the view no callback on
 * failure.
 */
package com.garteza.logistics.mvp.presenter

import com.garteza.logistics.base.BasePresenter
import com.garteza.logistics.entry.body.DealExtendReceiptBodyEntry
import com.garteza.logistics.entry.body.DealSureGoodsBodyEntry
import com.garteza.logistics.mvp.contract.DealProcessContract
import com.garteza.logistics.mvp.model.DealProcessModel
import com.garteza.logistics.net.BaseObserve

class DealProcessPresenter :
    BasePresenter<DealProcessContract.View>(),
    DealProcessContract.Presenter {

    private val mModel by lazy { DealProcessModel() }

    override fun extendReceipt(orderProcessId: Int) {
        checkViewAttached()
        mRootView!!.showLoading(true)

        val entry = DealExtendReceiptBodyEntry(orderProcessId)
        mModel.extendReceipt(mRootView!!, entry).subscribe(
            BaseObserve(
                mRootView,
                {
                    when (it.code) {
                        // extendReceipt needs data on a 200 reply, as the !! throws when it is
                        // null, while sureGoods passes its data through as is.
                        200 -> mRootView!!.extendReceiptSuccess(it.data!!)
                        else -> mRootView!!.toastMsg(it.message ?: "")
                    }
                },
                { _, _ ->
                }
            )
        )
    }

    override fun sureGoods(orderProcessId: Int, orderId: String) {
        checkViewAttached()
        mRootView!!.showLoading(true)

        val entry = DealSureGoodsBodyEntry(orderId, orderProcessId)
        mModel.sureGoods(mRootView!!, entry).subscribe(
            BaseObserve(
                mRootView,
                {
                    when (it.code) {
                        200 -> mRootView!!.sureGoodsSuccess(it.data)
                        else -> mRootView!!.toastMsg(it.message ?: "")
                    }
                },
                { _, _ ->
                }
            )
        )
    }
}
