/*
 * Presenter for a service detail screen, with one method for the detail and one for the product
 * list. Each method checks that the view is attached, gets an observable from the lazily created
 * model (passing the view), and subscribes through BaseObserve. A response with code 200 goes to
 * the matching success callback. Any other code, or an error turned into text by ExceptionHandle,
 * goes to serviceFail, so both requests share one failure path.
 */
package com.garteza.logistics.mvp.presenter

import com.garteza.logistics.base.BasePresenter
import com.garteza.logistics.entry.body.ServiceDetailBodyEntry
import com.garteza.logistics.entry.body.ServiceProductBodyEntry
import com.garteza.logistics.mvp.contract.ServiceDetailContract
import com.garteza.logistics.mvp.model.ServiceDetailModel
import com.garteza.logistics.net.BaseObserve
import com.garteza.logistics.net.exception.ExceptionHandle

class ServiceDetailPresenter : BasePresenter<ServiceDetailContract.View>(), ServiceDetailContract.Presenter {

    /**
     * Built on first use, so one model instance serves both requests for this presenter's
     * lifetime.
     */
    private val mModel by lazy { ServiceDetailModel() }


    override fun serviceDetail(bodyEntry: ServiceDetailBodyEntry) {
        checkViewAttached()
        mModel.serviceDetail(mRootView!!, bodyEntry)
                .subscribe(BaseObserve(mRootView,
                        {
                            if (it.code != 200) {
                                mRootView!!.serviceFail(it.message ?: "")
                            } else {
                                // With code 200 the data is asserted non-null, so a null body
                                // throws here instead of reaching the view.
                                mRootView!!.serviceDetailSuc(it.data!!)
                            }
                        },
                        { _, e ->
                            mRootView!!.serviceFail(ExceptionHandle.handleException(e))
                        }))

    }

    override fun serviceProductList(bodyEntry: ServiceProductBodyEntry) {
        checkViewAttached()
        mModel.serviceProductList(mRootView!!, bodyEntry)
                .subscribe(BaseObserve(mRootView,
                        {
                            if (it.code != 200) {
                                mRootView!!.serviceFail(it.message ?: "")
                            } else {
                                // Unlike serviceDetail, data is passed on without an assertion, so
                                // the view may receive null.
                                mRootView!!.serviceProductListSuc(it.data)
                            }
                        },
                        { _, e ->
                            mRootView!!.serviceFail(ExceptionHandle.handleException(e))
                        }))
    }

}
