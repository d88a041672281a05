/*
 * Drives the login screen: password login, sending an SMS code, and SMS-code login. Each goes
 * through LoginModel and is reported back to the attached view. Every method checks that the view
 * is attached, then subscribes a BaseObserve. Its success callback reads the reply, and its error
 * callback only hides the loading indicator. The two logins succeed only on code 200, while the
 * SMS send judges success by a non-null data field.
 */
package com.garteza.logistics.mvp.presenter

import com.garteza.logistics.base.BasePresenter
import com.garteza.logistics.entry.body.LoginBodyEntry
import com.garteza.logistics.entry.body.SendLoginSmsBodyEntry
import com.garteza.logistics.entry.body.SmsLoginBodyEntry
import com.garteza.logistics.entry.net.LoginEntry
import com.garteza.logistics.mvp.contract.LoginContract
import com.garteza.logistics.mvp.model.LoginModel
import com.garteza.logistics.net.BaseObserve
import com.garteza.logistics.net.BaseResponse

class LoginPresenter : BasePresenter<LoginContract.View>(), LoginContract.Presenter{

    private val mModel by lazy { LoginModel() }

    override fun login(entry: LoginBodyEntry) {
        checkViewAttached()
        mModel.login(mRootView!!, entry).subscribe(BaseObserve<LoginEntry>(mRootView, { t ->
            when (t.code) {
                200 -> {
                    mRootView!!.loginSuccess()
                }
                else -> {
                    // On a non-200 reply the loading indicator is hidden and the server message is
                    // shown, with a fixed default text when the message is null.
                    mRootView!!.hideLoad()
                    mRootView!!.toastMsg(t.message ?: "登录失败")
                }
            }
        }, { _, _: Throwable ->
            mRootView!!.hideLoad()
        }))
    }

    override fun sendLoginSms(phoneCode: String, phone: String) {
        checkViewAttached()
        mModel.sendLoginSms(mRootView!!, SendLoginSmsBodyEntry(phone, phoneCode)).subscribe(BaseObserve<String>(mRootView, { t ->
            if (t.data != null) {
                mRootView!!.sendSmsSuccess(t.data)
            } else {
                mRootView!!.hideLoad()
                mRootView!!.toastMsg(t.message ?: "发送失败")
            }
        }, { _, _: Throwable ->
            mRootView!!.hideLoad()
        }))
    }

    override fun smsLogin(phone: String, phoneCode: String, smsCode: String) {
        checkViewAttached()
        // SmsLoginBodyEntry receives phone, smsCode, phoneCode in that order, which differs from
        // this method's parameter order.
        mModel.smsLogin(mRootView!!, SmsLoginBodyEntry(phone, smsCode, phoneCode)).subscribe(BaseObserve<LoginEntry>(mRootView, { t ->
            when (t.code) {
                200 -> {
                    mRootView!!.loginSuccess()
                }
                else -> {
                    mRootView!!.hideLoad()
                    mRootView!!.toastMsg(t.message ?: "登录失败")
                }
            }
        }, { _, _: Throwable ->
            mRootView!!.hideLoad()
        }))
    }

}
