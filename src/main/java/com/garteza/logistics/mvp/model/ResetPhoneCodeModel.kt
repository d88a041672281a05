/*
 * Wraps the calls that verify the account before its phone number is changed: an SMS to the old
 * phone and a check of its code, or an email code and its verification. Each method passes its
 * argument straight to RetrofitManager.service and binds the result to the view's lifecycle
 * through lifeCycle(mView.lifeOwner()). No state is kept between calls.
 */
package com.garteza.logistics.mvp.model

import com.garteza.logistics.base.IBaseView
import com.garteza.logistics.entry.body.CheckOldPhoneSmsBodyEntry
import com.garteza.logistics.entry.body.SmsOldPhoneBodyEntry
import com.garteza.logistics.entry.body.VerifyEmailBodyEntry
import com.garteza.logistics.extensions.lifeCycle
import com.garteza.logistics.net.BaseResponse
import com.garteza.logistics.net.RetrofitManager
import com.uber.autodispose.ObservableSubscribeProxy
import okhttp3.RequestBody

/**
 * sendEmailSms below makes the same service call as SetEmailModel.sendEmailSms. It takes the email
 * as a ready-made okhttp RequestBody, so the caller builds its content and media type.
 */
class ResetPhoneCodeModel {
    fun sendOldPhoneSms(mView: IBaseView, bodyEntry: SmsOldPhoneBodyEntry): ObservableSubscribeProxy<BaseResponse<String>>
            = RetrofitManager.service.sendOldPhoneSmsInSetting(bodyEntry).lifeCycle(mView.lifeOwner())!!

    fun checkOldPhoneCodeCorrect(mView: IBaseView, bodyEntry: CheckOldPhoneSmsBodyEntry): ObservableSubscribeProxy<BaseResponse<String>>
            = RetrofitManager.service.checkOldPhoneSmsInSetting(bodyEntry).lifeCycle(mView.lifeOwner())!!

    /**
     * 发送邮件
     */
    fun sendEmailSms(mView: IBaseView, email: RequestBody): ObservableSubscribeProxy<BaseResponse<String>>
            = RetrofitManager.service.sendEmailSms(email).lifeCycle(mView.lifeOwner())!!

    /**
     * 验证邮箱验证码
     */
    fun verifyEmailCode(mView: IBaseView, bodyBodyEntry: VerifyEmailBodyEntry): ObservableSubscribeProxy<BaseResponse<String>>
            = RetrofitManager.service.emailVerify(bodyBodyEntry).lifeCycle(mView.lifeOwner())!!
}
