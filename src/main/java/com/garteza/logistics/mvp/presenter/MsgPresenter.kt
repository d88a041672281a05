package com.garteza.logistics.mvp.presenter

import com.garteza.logistics.base.BasePresenter
import com.garteza.logistics.entry.body.MsgBodyEntry
import com.garteza.logistics.mvp.contract.MsgContract
import com.garteza.logistics.mvp.model.MsgModel
import com.garteza.logistics.net.BaseObserve
import com.garteza.logistics.net.exception.ExceptionHandle
import com.garteza.logistics.utils.StrUtils

class MsgPresenter : BasePresenter<MsgContract.View>(), MsgContract.Presenter {

    //Model层
    private val mModel: MsgModel by lazy { MsgModel() }

    override fun requestMsgList(entry: MsgBodyEntry) {
        super.checkViewAttached()
        mModel.msgList(mRootView!!, entry)
            .subscribe(
                BaseObserve(
                    mRootView,
                    {
                        val data = it.data
                        StrUtils.saveMsgNumCookie(data?.notReadCount.toString())
                        when (it.code) {
                            // The unread count cookie above has already been saved by this point,
                            // for every response code.
                            200 -> {
                                // A 200 response with no data or no pageInfo is reported as a
                                // total of 0 and an empty list.
                                if(data?.pageInfo == null){
                                    mRootView!!.msgListSuccess(0, listOf())
                                }else{
                                    // allCount is the overall total, not the size of this page; a
                                    // null page list becomes empty.
                                    mRootView!!.msgListSuccess(
                                        data.allCount,
                                        data.pageInfo.list ?: listOf()
                                    )
                                }
                            }
                            else -> {
                                mRootView!!.msgListFail(it.message.orEmpty())
                            }
                        }
                    },
                    { _, it ->
                        mRootView!!.msgListFail(ExceptionHandle.handleException(it))
                    }
                )
            )
    }
}
