/*
 * Presenter for a service list. serviceList checks that the view is attached, requests the list
 * through the lazily created model and subscribes with BaseObserve. Code 200 hands the
 * non-null-asserted data to serviceListSuccess. Any other code, or an error converted to text by
 * ExceptionHandle, goes to serviceListFail.
 */
package com.garteza.logistics.mvp.presenter

import com.garteza.logistics.base.BasePresenter
import com.garteza.logistics.entry.body.ServiceListBodyEntry
import com.garteza.logistics.mvp.contract.ServiceListContract
import com.garteza.logistics.mvp.model.ServiceListModel
import com.garteza.logistics.net.BaseObserve
import com.garteza.logistics.net.exception.ExceptionHandle

class ServiceListPresenter : BasePresenter<ServiceListContract.View>(), ServiceListContract.Presenter {

    private val mModel by lazy { ServiceListModel() }

    override fun serviceList(bodyEntry: ServiceListBodyEntry) {
        checkViewAttached()
        mModel.serviceList(mRootView!!, bodyEntry)
                .subscribe(BaseObserve(mRootView,
                        {
                            if (it.code != 200) {
                                // A missing server message becomes an empty string, so this branch
                                // always passes non-null text.
                                mRootView!!.serviceListFail(it.message ?: "")
                            } else {
                                mRootView!!.serviceListSuccess(it.data!!)
                            }
                        },
                        { _, e ->
                            mRootView!!.serviceListFail(ExceptionHandle.handleException(e))
                        }))
    }

}
