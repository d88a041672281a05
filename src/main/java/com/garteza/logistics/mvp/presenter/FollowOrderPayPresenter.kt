/*
 * Fetches a follow-order detail, submits a follow order and fetches a deal-service detail, passing
 * each result to the attached view. Each request first checks that the view is attached and passes
 * the non-null view to the model. A non-200 code is shown as a toast of the server message. A
 * submit answered with code 100 shows its message and then calls requestDealServiceDetail with the
 * returned orderId, so the view can receive requestDealServiceSuc after a submit.
 */
package com.garteza.logistics.mvp.presenter

import com.garteza.logistics.base.BasePresenter
import com.garteza.logistics.entry.body.DealServiceDetailBodyEntry
import com.garteza.logistics.entry.body.FollowOrderPayDetailBodyEntry
import com.garteza.logistics.entry.body.SubmitFollowOrderBodyEntry
import com.garteza.logistics.mvp.contract.FollowOrderPayContract
import com.garteza.logistics.mvp.model.FollowOrderPayModel
import com.garteza.logistics.net.BaseObserve

class FollowOrderPayPresenter : BasePresenter<FollowOrderPayContract.View>(), FollowOrderPayContract.Presenter {

    /**
     * Built on the first request and then reused for every later call on this presenter.
     */
    private val mModel by lazy { FollowOrderPayModel() }

    override fun requestFollowOrderDetail(serviceId: String) {
        checkViewAttached()
        mModel.getFollowOrderDetail(mRootView!!, FollowOrderPayDetailBodyEntry(serviceId))
            .subscribe(BaseObserve(mRootView, {
                if (it.code == 200) {
                    mRootView!!.requestFollowDetailSuccess(it.data)
                } else {
                    mRootView!!.toastMsg(it.message.orEmpty())
                }
            }, { _, _ -> }))
    }

    override fun requestSubmitFollowOrder(entry: SubmitFollowOrderBodyEntry) {
        checkViewAttached()
        // The failure lambda given to BaseObserve is empty, so this presenter adds no error
        // handling of its own.
        mModel.submitFollowOrder(mRootView!!, entry).subscribe(BaseObserve(mRootView, {
            if (it.code == 200) {
                try {
                    if (it.data == null) {
                        mRootView!!.toastMsg("未获取到数据")
                        // This returns only from the lambda, so the view's submit callback is
                        // skipped when data is null.
                        return@BaseObserve
                    }
                    mRootView!!.requestSubmitFollowOrder(it.data)
                } catch (e: Exception) {
                    mRootView!!.toastMsg("数据异常")
                }
            } else if (it.code == 100) {
                mRootView!!.toastMsg(it.message.orEmpty())
                requestDealServiceDetail(it.data?.orderId)
            } else {
                mRootView!!.toastMsg(it.message.orEmpty())
            }
        }, { _, _ -> }))
    }

    override fun requestDealServiceDetail(id: String?) {
        checkViewAttached()
        // Unlike the other two calls, this one subscribes with plain success and error lambdas
        // instead of BaseObserve. Any error shows a fixed toast, and the safe call skips it when
        // mRootView is null.
        mModel.getDealServiceDetail(mRootView!!, DealServiceDetailBodyEntry(id))
            .subscribe({
                if (it.code == 200) {
                    if (it.data == null) {
                        mRootView!!.toastMsg("未获取到数据")
                    } else {
                        mRootView!!.requestDealServiceSuc(it.data)
                    }
                } else {
                    mRootView!!.toastMsg(it.message.orEmpty())
                }
            }, { mRootView?.toastMsg("数据异常") })
    }
}
