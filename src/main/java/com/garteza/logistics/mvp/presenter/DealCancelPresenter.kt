/*
 * Sends an order cancellation and its reason through DealCancelModel and reports the outcome to
 * the attached view.
 */
package com.garteza.logistics.mvp.presenter

import com.garteza.logistics.base.BasePresenter
import com.garteza.logistics.entry.body.DealCancelBodyEntry
import com.garteza.logistics.mvp.contract.DealCancelContract
import com.garteza.logistics.mvp.model.DealCancelModel
import com.garteza.logistics.net.BaseObserve

class DealCancelPresenter : BasePresenter<DealCancelContract.View>(),
    DealCancelContract.Presenter {

    private val mModel: DealCancelModel by lazy { DealCancelModel() }

    /**
     * Wraps orderId and reason in DealCancelBodyEntry. A 200 reply hands its data to
     * cancelDealResult, and any other code shows the server message, or an empty string, as a
     * toast.
     */
    override fun dealCancel(orderId: String, reason: String) {
        checkViewAttached()
        mModel.cancelDeal(mRootView!!, DealCancelBodyEntry(orderId, reason))
            .subscribe(BaseObserve(mRootView,
                {
                    when {
                        it.code == 200 -> mRootView!!.cancelDealResult(it.data)
                        else -> mRootView!!.toastMsg(it.message ?: "")
                    }
                },
                { _, _ ->

                }
            ))

    }

}
