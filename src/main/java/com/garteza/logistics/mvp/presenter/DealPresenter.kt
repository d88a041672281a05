/*
 * Fetches an order list: myOrder sends the given DealBodyEntry through DealModel with the attached
 * view, and the BaseObserve lambdas route the result to myOrderSuccess or myOrderFail.
 */
package com.garteza.logistics.mvp.presenter

import com.garteza.logistics.base.BasePresenter
import com.garteza.logistics.entry.body.DealBodyEntry
import com.garteza.logistics.mvp.contract.DealContract
import com.garteza.logistics.mvp.model.DealModel
import com.garteza.logistics.net.BaseObserve
import com.garteza.logistics.net.exception.ExceptionHandle

class DealPresenter : BasePresenter<DealContract.View>(), DealContract.Presenter {

    private val mModel by lazy { DealModel() }

    override fun myOrder(entry: DealBodyEntry) {
        checkViewAttached()
        mModel.myOrder(mRootView!!, entry).subscribe(
            BaseObserve(
                mRootView,
                {
                    when (it.code) {
                        // A 200 reply must carry data with a non-null orderList, or the !! throws;
                        // other codes and thrown errors both end in myOrderFail.
                        200 -> mRootView!!.myOrderSuccess(it.data?.orderList!!)
                        else -> mRootView!!.myOrderFail(it.message ?: "")
                    }
                },
                { _, e -> mRootView!!.myOrderFail(ExceptionHandle.handleException(e)) }
            )
        )
    }
}
