/*
 * Runs two account activity checks through the model: one for a list of account ids and one for a
 * single, possibly null id. Each wraps its input in its own body entry before sending it. Both
 * report to the same pair of view callbacks, getActivitySuccess and getActivityFail, so the view
 * gets the same calls from either check.
 */
package com.garteza.logistics.mvp.presenter

import com.garteza.logistics.base.BasePresenter
import com.garteza.logistics.entry.body.CheckActivityBodyEntry
import com.garteza.logistics.entry.body.ServiceActivityBodyEntry
import com.garteza.logistics.mvp.contract.CloseAccountContract
import com.garteza.logistics.mvp.model.CloseAccountModel
import com.garteza.logistics.net.BaseObserve

class CloseAccountPresenter : BasePresenter<CloseAccountContract.View>(), CloseAccountContract.Presenter {

    private val mModel: CloseAccountModel by lazy {
        CloseAccountModel()
    }

    override fun checkActivityByAccountId(ids: List<String>) {
        checkViewAttached()
        // The id list is wrapped in CheckActivityBodyEntry as given, and an empty list is sent
        // unchanged.
        mModel.checkActivityByAccountId(mRootView!!, CheckActivityBodyEntry(ids))
            .subscribe(
                BaseObserve(mRootView, {
                    // A code other than 200 sends the server message to the view and returns
                    // before data is read.
                    if (it.code != 200) {
                        mRootView!!.getActivityFail(it.message)
                        return@BaseObserve
                    }

                    mRootView!!.getActivitySuccess(it.data)
                }, {_, it ->
                    mRootView!!.getActivityFail(it.message)
                })
            )
    }

    override fun checkServiceActivityByAccountId(id: String?) {
        checkViewAttached()
        // A null id is not checked here and goes straight into ServiceActivityBodyEntry.
        mModel.checkServiceActivityByAccountId(mRootView!!, ServiceActivityBodyEntry(id))
            .subscribe(
                BaseObserve(mRootView, {
                    if (it.code != 200) {
                        mRootView!!.getActivityFail(it.message)
                        return@BaseObserve
                    }

                    // The data goes to the same success callback used by checkActivityByAccountId.
                    mRootView!!.getActivitySuccess(it.data)
                }, { _, it ->
                    mRootView!!.getActivityFail(it.message)
                })
            )
    }

}
