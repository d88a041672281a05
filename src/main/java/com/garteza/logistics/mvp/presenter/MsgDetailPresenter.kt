/*
 * Shows one message's details and marks it read. Each request checks the view, wraps the id in a
 * request body and subscribes to the model call with the view. Code 200 sends the response data to
 * the success callback. Any other code sends the response message, or an empty string, to the fail
 * callback. A stream error is turned into text by ExceptionHandle and reported through the same
 * fail callback.
 */
package com.garteza.logistics.mvp.presenter

import com.garteza.logistics.base.BasePresenter
import com.garteza.logistics.entry.body.MsgDetailBodyEntry
import com.garteza.logistics.entry.body.MsgUpdateReadBodyEntry
import com.garteza.logistics.mvp.contract.MsgDetailContract
import com.garteza.logistics.mvp.model.MsgDetailModel
import com.garteza.logistics.net.BaseObserve
import com.garteza.logistics.net.exception.ExceptionHandle

class MsgDetailPresenter : BasePresenter<MsgDetailContract.View>(), MsgDetailContract.Presenter {
    //Model层
    private val mModel: MsgDetailModel by lazy { MsgDetailModel() }

    override fun requestMsgDetail(msgId: Int) {
        super.checkViewAttached()
        val entry = MsgDetailBodyEntry(msgId)
        mModel.msgDetail(mRootView!!, entry)
            .subscribe(
                BaseObserve(
                    mRootView,
                    {
                        when (it.code) {
                            200 -> {
                                // The data is asserted non-null, so a 200 reply with null data
                                // throws here instead of reaching msgDetailFail.
                                mRootView!!.msgDetailSuccess(it.data!!)
                            }
                            else -> {
                                mRootView!!.msgDetailFail(it.message.orEmpty())
                            }
                        }
                    },
                    { _, it ->
                        mRootView!!.msgDetailFail(ExceptionHandle.handleException(it))
                    }
                )
            )
    }

    override fun requestMsgRead(msgId: Int) {
        super.checkViewAttached()
        // The read-update body takes a list of ids, so the single id is wrapped as a one-element
        // list: id 7 becomes [7].
        val entry = MsgUpdateReadBodyEntry(listOf(msgId))
        mModel.msgUpdateRead(mRootView!!, entry)
            .subscribe(
                BaseObserve(
                    mRootView,
                    {
                        when (it.code) {
                            200 -> {
                                mRootView!!.msgReadSuccess(it.data!!)
                            }
                            else -> {
                                mRootView!!.msgReadFail(it.message.orEmpty())
                            }
                        }
                    },
                    { _, it ->
                        mRootView!!.msgReadFail(ExceptionHandle.handleException(it))
                    }
                )
            )
    }
}
