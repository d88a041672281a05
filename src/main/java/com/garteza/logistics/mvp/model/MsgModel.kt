/*
 * Fetches the message list for a MsgBodyEntry built by the caller and returns the AutoDispose
 * proxy, tied to mView's lifecycle owner, that the caller subscribes to.
 */
package com.garteza.logistics.mvp.model

import com.garteza.logistics.base.IBaseView
import com.garteza.logistics.entry.MsgEntry
import com.garteza.logistics.entry.body.MsgBodyEntry
import com.garteza.logistics.extensions.lifeCycle
import com.garteza.logistics.net.BaseResponse
import com.garteza.logistics.net.RetrofitManager
import com.uber.autodispose.ObservableSubscribeProxy

/**
 * The class keeps no state, so every msgList call builds a new request pipeline.
 */
class MsgModel {

    //消息列表
    fun msgList( mView: IBaseView, bodyEntry: MsgBodyEntry ) : ObservableSubscribeProxy<BaseResponse<MsgEntry>> = RetrofitManager.service.msgList(bodyEntry).lifeCycle(mView.lifeOwner())

}
