/*
 * Starts a follow-order using a body built by the caller. The view is checked, then the model call
 * is subscribed. Code 200 shows the server message, or a fixed fallback text, as a toast and then
 * calls requestOpenFollowOrderSuccess. Other codes only show a toast.
 */
package com.garteza.logistics.mvp.presenter

import com.garteza.logistics.base.BasePresenter
import com.garteza.logistics.entry.body.OpenFollowOrderBodyEntry
import com.garteza.logistics.mvp.contract.OpenFollowOrderContract
import com.garteza.logistics.mvp.model.OpenFollowOrderModel
import com.garteza.logistics.net.BaseObserve

class OpenFollowOrderPresenter : BasePresenter<OpenFollowOrderContract.View>(),
    OpenFollowOrderContract.Presenter {
    //Model层
    private val mModel: OpenFollowOrderModel by lazy { OpenFollowOrderModel() }

    override fun openFollowOrder(entry: OpenFollowOrderBodyEntry) {
        super.checkViewAttached()
        mModel.openFollowOrder(mRootView!!, entry)
            .subscribe(
                BaseObserve(
                    mRootView,
                    {
                        when (it.code) {
                            200 -> {
                                // The toast uses ?. so a missing view skips it, while the next
                                // line's !! would throw in that case.
                                mRootView?.toastMsg(it.message ?: "开启成功")
                                mRootView!!.requestOpenFollowOrderSuccess()
                            }

                            else -> {
                                mRootView?.toastMsg(it.message ?: "开启失败")
                            }
                        }
                    },
                    { _, _ ->

                    }
                )
            )
    }
}
