/*
 * Loads one message's detail and updates the message read state. Each method passes the caller's
 * body entry straight to RetrofitManager.service and binds the observable to the view's lifecycle
 * owner.
 */
package com.garteza.logistics.mvp.model

import com.garteza.logistics.base.IBaseView
import com.garteza.logistics.entry.MsgDetailEntry
import com.garteza.logistics.entry.body.MsgDetailBodyEntry
import com.garteza.logistics.entry.body.MsgUpdateReadBodyEntry
import com.garteza.logistics.extensions.lifeCycle
import com.garteza.logistics.net.BaseResponse
import com.garteza.logistics.net.RetrofitManager
import com.uber.autodispose.ObservableSubscribeProxy

/**
 * The class enforces no order between the two calls, so a screen that marks messages read after
 * loading must chain the subscriptions itself. The read update reports its outcome as a Boolean
 * inside BaseResponse.
 */
class MsgDetailModel {

    //消息详情
    fun msgDetail(mView: IBaseView, bodyEntry: MsgDetailBodyEntry): ObservableSubscribeProxy<BaseResponse<MsgDetailEntry>> = RetrofitManager.service.msgDetail(bodyEntry).lifeCycle(mView.lifeOwner())

    //全部消息已读
    fun msgUpdateRead(mView: IBaseView, bodyEntry: MsgUpdateReadBodyEntry): ObservableSubscribeProxy<BaseResponse<Boolean>> = RetrofitManager.service.updateMsgRead(bodyEntry).lifeCycle(mView.lifeOwner())
}
