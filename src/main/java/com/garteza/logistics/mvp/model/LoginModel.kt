/*
 * Covers three login requests: login with a LoginBodyEntry, smsLogin, and sendLoginSms. The two
 * login calls share the LoginEntry reply type, so a caller can handle either result the same way,
 * while sendLoginSms replies with a bare String.
 */
package com.garteza.logistics.mvp.model

import com.garteza.logistics.base.IBaseView
import com.garteza.logistics.entry.body.LoginBodyEntry
import com.garteza.logistics.entry.body.SendLoginSmsBodyEntry
import com.garteza.logistics.entry.body.SmsLoginBodyEntry
import com.garteza.logistics.entry.net.LoginEntry
import com.garteza.logistics.extensions.lifeCycle
import com.garteza.logistics.net.BaseResponse
import com.garteza.logistics.net.RetrofitManager
import com.uber.autodispose.ObservableSubscribeProxy

class LoginModel {

    fun login(mView: IBaseView, entry: LoginBodyEntry): ObservableSubscribeProxy<BaseResponse<LoginEntry>> {
        return RetrofitManager.service.login(entry).lifeCycle(mView.lifeOwner())
    }

    fun smsLogin(mView: IBaseView, entry: SmsLoginBodyEntry): ObservableSubscribeProxy<BaseResponse<LoginEntry>> {
        return RetrofitManager.service.smsLogin(entry).lifeCycle(mView.lifeOwner())
    }

    /**
     * Sending the code is a separate request with no link to smsLogin here, and nothing in this
     * class stores or passes along what it returns.
     */
    fun sendLoginSms(mView: IBaseView, entry: SendLoginSmsBodyEntry): ObservableSubscribeProxy<BaseResponse<String>> {
        return RetrofitManager.service.sendLoginSms(entry).lifeCycle(mView.lifeOwner())
    }
}
