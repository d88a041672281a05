/*
 * Fetches one bill's details through BillDetailModel for the given BillDetailBodyEntry and reports
 * the result to the attached view. Code 200 hands it.data to billDetailSuccess. Any other code
 * passes the message to billDetailFail, or an empty string when the message is null. The second
 * BaseObserve callback ignores its arguments.
 */
package com.garteza.logistics.mvp.presenter

import com.garteza.logistics.base.BasePresenter
import com.garteza.logistics.entry.body.BillDetailBodyEntry
import com.garteza.logistics.mvp.contract.BillDetailContract
import com.garteza.logistics.mvp.model.BillDetailModel
import com.garteza.logistics.net.BaseObserve

class BillDetailPresenter : BasePresenter<BillDetailContract.View>(),
    BillDetailContract.Presenter {

    private val mModel: BillDetailModel by lazy {
        BillDetailModel()
    }

    override fun billDetail(entry: BillDetailBodyEntry) {
        checkViewAttached()
        mModel.billDetail(mRootView!!, entry)
                .subscribe(BaseObserve(mRootView, {
                    when (it.code) {
                        200 -> mRootView!!.billDetailSuccess(it.data)
                        else -> mRootView!!.billDetailFail(it.message ?: "")
                    }
                }, { _, _ ->
                }))
    }

}
