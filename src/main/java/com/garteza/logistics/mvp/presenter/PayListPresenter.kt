/*
 * Fetches the pay list for a request body and reports to the view through one of two methods:
 * payListSuccess with the data on code 200, or payListFail with a message string otherwise.
 */
package com.garteza.logistics.mvp.presenter

import com.garteza.logistics.base.BasePresenter
import com.garteza.logistics.entry.body.PayListBodyEntry
import com.garteza.logistics.mvp.contract.PayListContract
import com.garteza.logistics.mvp.model.PayListModel
import com.garteza.logistics.net.BaseObserve
import com.garteza.logistics.net.exception.ExceptionHandle

/**
 * describe: PayListPresenter
 */
class PayListPresenter : BasePresenter<PayListContract.View>(), PayListContract.Presenter {

    private val mModel by lazy { PayListModel() }

    override fun payList(bodyEntry: PayListBodyEntry) {
        checkViewAttached()
        // Transport errors are turned into a message by ExceptionHandle and sent to payListFail as
        // well.
        mModel.payList(mRootView!!, bodyEntry).subscribe(BaseObserve(mRootView, {
            if (it.code != 200) {
                mRootView!!.payListFail(it.message ?: "")
            } else {
                mRootView!!.payListSuccess(it.data!!)
            }
        }, { t, e ->
            mRootView!!.payListFail(ExceptionHandle.handleException(e))
        }))
    }
}
