/*
 * Declares two routes, each a send step then a verify step: an SMS code to the old phone, or an
 * email code.
 */
package com.garteza.logistics.mvp.contract

import com.garteza.logistics.base.IBaseView
import com.garteza.logistics.entry.body.CheckOldPhoneSmsBodyEntry
import com.garteza.logistics.entry.body.SmsOldPhoneBodyEntry
import com.garteza.logistics.entry.body.VerifyEmailBodyEntry

interface ResetPhoneCodeContract {
    interface Presenter {
        fun sendOldPhoneCodeSms(bodyEntry: SmsOldPhoneBodyEntry)
        fun oldPhoneCodeVerifyCorrect(bodyEntry: CheckOldPhoneSmsBodyEntry)
        /**
         * Takes the email as a bare String, while the verify step takes a VerifyEmailBodyEntry.
         */
        fun sendEmailSms(email: String)
        fun verifyEmailCode(bodyBodyEntry: VerifyEmailBodyEntry)
    }

    interface View : IBaseView {
        /**
         * The send callbacks carry a nullable state string; the verify callbacks take no
         * arguments.
         */
        fun sendPhoneCodeSuccess(sendState: String?)
        fun phoneCodeVerifySuccess()
        fun sendEmailCodeSuccess(sendState: String?)
        fun emailVerifyCodeSuccess()
    }


}
