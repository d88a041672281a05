/*
 * Wraps the two calls for binding an email: sendEmailSms sends the address as a RequestBody, and
 * bindEmailCode submits a BindEmailBodyEntry. Each call is bound to the view's lifecycle through
 * lifeCycle(mView.lifeOwner()). The class keeps nothing between the two calls, so anything linking
 * them must travel in the caller's arguments.
 */
package com.garteza.logistics.mvp.model

import com.garteza.logistics.base.IBaseView
import com.garteza.logistics.entry.body.BindEmailBodyEntry
import com.garteza.logistics.extensions.lifeCycle
import com.garteza.logistics.net.BaseResponse
import com.garteza.logistics.net.RetrofitManager
import com.uber.autodispose.ObservableSubscribeProxy
import okhttp3.RequestBody

class SetEmailModel{
    /**
     * 发送邮件
     */
    fun sendEmailSms(mView: IBaseView, email: RequestBody): ObservableSubscribeProxy<BaseResponse<String>>
            = RetrofitManager.service.sendEmailSms(email).lifeCycle(mView.lifeOwner())!!

    /**
     * 绑定邮箱
     */
    fun bindEmailCode(mView: IBaseView, bodyBodyEntry: BindEmailBodyEntry): ObservableSubscribeProxy<BaseResponse<String>>
            = RetrofitManager.service.bindEmail(bodyBodyEntry).lifeCycle(mView.lifeOwner())!!
}
