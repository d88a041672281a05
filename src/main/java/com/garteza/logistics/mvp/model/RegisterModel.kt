/*
 * Wraps the network calls of the registration flow: checking a phone number, sending the register
 * or forgot-password SMS, checking an SMS code and checking an invite code. Each method passes its
 * argument unchanged to RetrofitManager.service and runs the result through lifeCycle with the
 * view's lifeOwner(). The caller gets back an AutoDispose proxy to subscribe to. The class keeps
 * no state and does not enforce any order between the calls.
 */
package com.garteza.logistics.mvp.model

import com.garteza.logistics.base.IBaseView
import com.garteza.logistics.entry.body.PhoneCheckBodyEntry
import com.garteza.logistics.entry.body.PhoneCodeBodyEntry
import com.garteza.logistics.entry.body.SmsCodeBodyEntry
import com.garteza.logistics.extensions.lifeCycle
import com.garteza.logistics.net.BaseResponse
import com.garteza.logistics.net.RetrofitManager
import com.uber.autodispose.ObservableSubscribeProxy

class RegisterModel {
    /**
     * The `!!` asserts that lifeCycle returned non-null, so a null result throws
     * NullPointerException here, before the caller can subscribe.
     */
    fun phoneCheck(mView: IBaseView, bodyEntry: PhoneCheckBodyEntry): ObservableSubscribeProxy<BaseResponse<Boolean>>
            = RetrofitManager.service.phoneCheck(bodyEntry).lifeCycle(mView.lifeOwner())!!

    fun sendRegisterSms(mView: IBaseView, bodyEntry: SmsCodeBodyEntry): ObservableSubscribeProxy<BaseResponse<String>>
            = RetrofitManager.service.sendRegisterSms(bodyEntry).lifeCycle(mView.lifeOwner())!!

    fun sendForgetPwdSms(mView: IBaseView, bodyEntry: SmsCodeBodyEntry): ObservableSubscribeProxy<BaseResponse<String>>
            = RetrofitManager.service.sendForgetSms(bodyEntry).lifeCycle(mView.lifeOwner())!!

    fun checkCodeCorrect(mView: IBaseView, bodyEntry: PhoneCodeBodyEntry): ObservableSubscribeProxy<BaseResponse<String>>
            = RetrofitManager.service.checkPhoneCodeCorrect(bodyEntry).lifeCycle(mView.lifeOwner())!!

    /**
     * Unlike the other methods, this one sends a bare String instead of a body entry.
     */
    fun checkInviteCode(mView: IBaseView, inviteCode: String): ObservableSubscribeProxy<BaseResponse<String>>
            = RetrofitManager.service.checkInviteCode(inviteCode).lifeCycle(mView.lifeOwner())!!
}
