/*
 * Holds the two calls that end by setting a password: forgetResetPwd for the forgotten-password
 * path and register for a new account, each sending its body entry unchanged to
 * RetrofitManager.service. Both return a String payload through an AutoDispose proxy bound to the
 * view via lifeCycle(mView.lifeOwner()).
 */
package com.garteza.logistics.mvp.model

import com.garteza.logistics.base.IBaseView
import com.garteza.logistics.entry.body.ForgetResetPwdBodyEntry
import com.garteza.logistics.entry.body.RegisterBodyEntry
import com.garteza.logistics.extensions.lifeCycle
import com.garteza.logistics.net.BaseResponse
import com.garteza.logistics.net.RetrofitManager
import com.uber.autodispose.ObservableSubscribeProxy

class SetPwdModel {
    fun forgetResetPwd(mView: IBaseView, entry: ForgetResetPwdBodyEntry): ObservableSubscribeProxy<BaseResponse<String>>
            = RetrofitManager.service.forgetResetPwd(entry).lifeCycle(mView.lifeOwner())!!

    fun register(mView: IBaseView, entry: RegisterBodyEntry): ObservableSubscribeProxy<BaseResponse<String>>
            = RetrofitManager.service.register(entry).lifeCycle(mView.lifeOwner())!!
}
