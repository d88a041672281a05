/*
 * Forwards collect-list and cancel-collect requests from the attached view to CollectModel and
 * routes each response back to the view. Both methods call checkViewAttached first, then subscribe
 * a BaseObserve whose success callback branches on the response code. A code of 200 passes the
 * data to the view's success method, and any other code passes the server message, or an empty
 * string when it is null.
 */
package com.garteza.logistics.mvp.presenter

import com.garteza.logistics.base.BasePresenter
import com.garteza.logistics.entry.body.CancelCollectBodyEntry
import com.garteza.logistics.entry.body.CollectBodyEntry
import com.garteza.logistics.mvp.contract.CollectContract
import com.garteza.logistics.mvp.model.CollectModel
import com.garteza.logistics.net.BaseObserve
import com.garteza.logistics.net.exception.ExceptionHandle

class CollectPresenter : BasePresenter<CollectContract.View>(),
    CollectContract.Presenter {

    /**
     * Built lazily on first use, so the model is only created once a request is made.
     */
    private val mModel: CollectModel by lazy { CollectModel() }

    override fun collectList(bodyEntry: CollectBodyEntry) {
        checkViewAttached()
        mModel.collectList(mRootView!!, bodyEntry)
            .subscribe(BaseObserve(mRootView,
                {
                    when {
                        it.code == 200 -> mRootView!!.collectListSuccess(it.data!!)
                        else -> mRootView!!.collectListFail(it.message ?: "")
                    }
                },
                { _, e ->
                    mRootView!!.collectListFail(ExceptionHandle.handleException(e))
                }
            ))
    }

    override fun cancelCollect(bodyEntry: CancelCollectBodyEntry) {
        checkViewAttached()
        // Unlike collectList, this path asks the view to show loading before the request is sent.
        mRootView!!.showLoading(true)
        mModel.cancelCollect(mRootView!!, bodyEntry)
            .subscribe(BaseObserve(mRootView,
                {
                    when {
                        it.code == 200 -> mRootView!!.cancelCollectSuccess(it.data)
                        else -> mRootView!!.toastMsg(it.message ?: "")
                    }
                },
                { _, _ ->

                }
            ))
    }


}
