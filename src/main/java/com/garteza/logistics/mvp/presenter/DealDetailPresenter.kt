/*
 * Loads an order's detail and closes a follow order: each call wraps the id in a request body,
 * hands it with the attached view to DealDetailModel and subscribes a BaseObserve whose lambdas
 * report to the view. Only reply code 200 counts as success.
 */
package com.garteza.logistics.mvp.presenter

import com.garteza.logistics.base.BasePresenter
import com.garteza.logistics.entry.body.CloseFollowOrderBodyEntry
import com.garteza.logistics.entry.body.OrderDetailBodyEntry
import com.garteza.logistics.mvp.contract.DealDetailContract
import com.garteza.logistics.mvp.model.DealDetailModel
import com.garteza.logistics.net.BaseObserve
import com.garteza.logistics.net.exception.ExceptionHandle

class DealDetailPresenter : BasePresenter<DealDetailContract.View>(), DealDetailContract.Presenter {

    private val mModel by lazy { DealDetailModel() }

    override fun dealDetail(orderId: String) {
        checkViewAttached()

        val entry = OrderDetailBodyEntry(orderId)

        mModel.dealDetail(mRootView!!, entry).subscribe(
            BaseObserve(
                mRootView
                , {
                    // Any non-200 code shows the server message, or an empty string when it is
                    // null; thrown errors go through ExceptionHandle instead.
                    when (it.code) {
                        200 -> mRootView!!.dealDetailSuccess(it.data)
                        else -> mRootView!!.dealDetailFail(it.message ?: "")
                    }

                }
                ,
                { _, e ->
                    mRootView!!.dealDetailFail(ExceptionHandle.handleException(e))
                }
            )
        )
    }

    override fun closeFollowOrder(jobId: Int) {
        checkViewAttached()

        val entry = CloseFollowOrderBodyEntry(jobId)

        mModel.closeFollowOrder(mRootView!!, entry)
            .subscribe(BaseObserve(
                mRootView,
                {
                    if (it.code == 200) mRootView!!.requestCloseFollowOrderSuccess()
                    // Toasted for every reply code, after the success callback when the code is
                    // 200.
                    mRootView!!.toastMsg(it.message ?: "")
                },
                { _, _ ->
                }
            ))
    }
}
