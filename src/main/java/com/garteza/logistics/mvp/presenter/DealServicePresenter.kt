/*
 * Sends deal-acceptance and order-cancellation requests through the model and reports each outcome
 * to the attached view through BaseObserve callbacks. Both calls check that a view is attached,
 * then hand that view to the model, and treat only response code 200 as success.
 */
package com.garteza.logistics.mvp.presenter

import com.garteza.logistics.base.BasePresenter
import com.garteza.logistics.entry.body.CancelServiceOrderBodyEntry
import com.garteza.logistics.entry.body.DealServiceBodyEntry
import com.garteza.logistics.mvp.contract.DealServiceContract
import com.garteza.logistics.mvp.model.DealServiceModel
import com.garteza.logistics.net.BaseObserve
import com.garteza.logistics.net.exception.ExceptionHandle

/**
 * 处理组织受理处理类
 */
class DealServicePresenter : BasePresenter<DealServiceContract.View>(), DealServiceContract.Presenter {
    private val mModel by lazy { DealServiceModel() }

    override fun requestDealService(body: DealServiceBodyEntry) {
        checkViewAttached()
        mModel.getDealService(mRootView!!, body)
            .subscribe(BaseObserve(mRootView, { result ->
                if (result.code == 200) {
                    mRootView!!.requestDealServiceSuc(result.data)
                } else {
                    // Any non-200 code, or a stream error that ExceptionHandle turns into a
                    // message, goes to this same failure callback.
                    mRootView!!.requestDetailServiceFail(result.message)
                }
            }, { _, e ->
                mRootView!!.requestDetailServiceFail(ExceptionHandle.handleException(e))
            }))
    }

    /**
     * 取消服务单
     */
    override fun requestCancelOrder(id: String?) {
        checkViewAttached()
        mModel.cancelDealService(mRootView!!, CancelServiceOrderBodyEntry(id))
            .subscribe(BaseObserve(mRootView, {
                if (it.code==200){
                    mRootView!!.requestCancelOrderSuc()
                }
                // Runs for every response code, so a failed cancellation still ends loading and
                // toasts the server message, or an empty string when it is null.
                mRootView!!.hideLoad()
                mRootView!!.toastMsg(it.message?:"")
            }, { code, _ ->
                mRootView!!.hideLoad()
            }))

    }
}
