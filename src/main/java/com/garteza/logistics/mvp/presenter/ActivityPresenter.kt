/*
 * Requests all activities through a lazily created ActivityModel and sends the reply back to the
 * attached view. A code-200 reply passes its data to getActivitySuccess; any other code, or a
 * thrown error, reports a failure message instead.
 */
package com.garteza.logistics.mvp.presenter

import com.garteza.logistics.base.BasePresenter
import com.garteza.logistics.entry.body.CommonEmptyBodyEntry
import com.garteza.logistics.mvp.contract.ActivityContract
import com.garteza.logistics.mvp.model.ActivityModel
import com.garteza.logistics.net.BaseObserve
import com.garteza.logistics.net.exception.ExceptionHandle

class ActivityPresenter : BasePresenter<ActivityContract.View>(), ActivityContract.Presenter {

    private val mModel: ActivityModel by lazy {
        ActivityModel()
    }

    override fun getAllActivity() {
        checkViewAttached()
        // The view is passed to the model as well as observed, and an empty body entry is sent
        // because this request needs no fields.
        mModel.getAllActivity(mRootView!!, CommonEmptyBodyEntry())
            .subscribe(BaseObserve(mRootView, { response ->
                if (response.code == 200) {
                    mRootView!!.getActivitySuccess(response.data)
                } else {
                    // A null server message becomes an empty string, so getActivityFail gets text
                    // here.
                    mRootView!!.getActivityFail(response.message ?: "")
                }
            }, { response, e ->
                mRootView!!.getActivityFail(ExceptionHandle.handleException(e))
            })
            )
    }

}
