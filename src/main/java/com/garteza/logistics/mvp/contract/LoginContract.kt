/*
 * Declares password login, sending a login SMS and SMS login, with view callbacks for login
 * success and SMS sent.
 */
package com.garteza.logistics.mvp.contract

import com.garteza.logistics.base.IBaseView
import com.garteza.logistics.entry.body.LoginBodyEntry

interface LoginContract {
    interface Presenter {
        fun login(entry: LoginBodyEntry)
        fun sendLoginSms(phoneCode: String, phone: String)
        /**
         * The argument order differs from sendLoginSms: phone comes before phoneCode here.
         */
        fun smsLogin(phone: String, phoneCode: String, smsCode: String)
    }

    interface View : IBaseView {
        fun loginSuccess()
        fun sendSmsSuccess(msg: String?)
    }
}
