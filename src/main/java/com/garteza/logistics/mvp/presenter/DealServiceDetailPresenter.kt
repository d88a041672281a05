/*
 * Fetches one deal-service detail by id through the model and routes the outcome to the attached
 * view: code 200 delivers the data, while any other code or a stream error delivers a failure
 * message.
 */
package com.garteza.logistics.mvp.presenter

import com.garteza.logistics.base.BasePresenter
import com.garteza.logistics.entry.body.DealServiceDetailBodyEntry
import com.garteza.logistics.mvp.contract.DealServiceDetailContract
import com.garteza.logistics.mvp.model.DealServiceDetailModel

class DealServiceDetailPresenter : BasePresenter<DealServiceDetailContract.View>(),
    DealServiceDetailContract.Presenter {
    private val mModel by lazy { DealServiceDetailModel() }

    override fun requestDealServiceDetail(id: String?) {
        checkViewAttached()
        mModel.getDealServiceDetail(
            mRootView!!,
            DealServiceDetailBodyEntry(id)
        )
            .subscribe({
                if (it.code == 200) {
                    mRootView!!.requestDealServiceSuc(it.data!!)
                } else {
                    // A non-200 response, for example 404, reports the server message, falling
                    // back to an empty string when it is null.
                    mRootView!!.requestDealServiceFail(it.message ?: "")
                }

            }, {
                // Errors report their message, or an empty string when null.
                mRootView?.requestDealServiceFail(it.message ?: "")
            })
    }
}
