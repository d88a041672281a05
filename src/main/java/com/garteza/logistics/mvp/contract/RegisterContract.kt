/*
 * Declares registration checks: whether a phone number is taken, sending SMS codes, checking an
 * SMS code and checking an invite code, each with a success callback.
 */
package com.garteza.logistics.mvp.contract

import com.garteza.logistics.base.IBaseView
import com.garteza.logistics.entry.body.PhoneCheckBodyEntry
import com.garteza.logistics.entry.body.PhoneCodeBodyEntry
import com.garteza.logistics.entry.body.SmsCodeBodyEntry

interface RegisterContract {
    interface Presenter {
        fun phoneCheck(bodyEntry: PhoneCheckBodyEntry)
        fun sendForgetPwdSms(bodyEntry: SmsCodeBodyEntry)
        /**
         * Both SMS sends take an SmsCodeBodyEntry, and the view declares a single sendSmsSuccess
         * for both.
         */
        fun sendRegisterSms(bodyEntry: SmsCodeBodyEntry)
        fun checkSmsCodeCorrect(bodyEntry: PhoneCodeBodyEntry)
        fun checkInviteCode(inviteCode: String)
    }


    interface View : IBaseView {
        /**
         * Receives a Boolean for the phone check, so a taken and a free number both arrive through
         * this success callback.
         */
        fun phoneCheckSuccess(isPhoneRegister: Boolean)
        fun sendSmsSuccess(sendState: String?)
        fun checkSmsCodeSuccess()
        fun checkInviteCodeSuccess()
    }
}
