/*
 * Drives the checks that come before changing a phone number: sending and checking a code sent to
 * the old phone, and sending and checking an email code. Each method confirms the view is
 * attached, turns on loading, subscribes to the matching model call through BaseObserve, and
 * routes the reply. A code other than 200 shows the server message as a toast, while 200 calls the
 * view's matching success callback. The view is also passed into every model call.
 */
package com.garteza.logistics.mvp.presenter

import com.garteza.logistics.base.BasePresenter
import com.garteza.logistics.entry.body.CheckOldPhoneSmsBodyEntry
import com.garteza.logistics.entry.body.SmsOldPhoneBodyEntry
import com.garteza.logistics.entry.body.VerifyEmailBodyEntry
import com.garteza.logistics.mvp.contract.ResetPhoneCodeContract
import com.garteza.logistics.mvp.model.ResetPhoneCodeModel
import com.garteza.logistics.net.BaseObserve

class ResetPhoneCodePresenter : BasePresenter<ResetPhoneCodeContract.View>(), ResetPhoneCodeContract.Presenter {

    /**
     * Built on first use, so no model exists until a request is made.
     */
    private val mModel by lazy { ResetPhoneCodeModel() }

    override fun sendOldPhoneCodeSms(bodyEntry: SmsOldPhoneBodyEntry) {
        // Runs before any mRootView!! dereference below, so a detached view is caught here first.
        checkViewAttached()
        mRootView!!.showLoading(true)
        mModel.sendOldPhoneSms(mRootView!!, bodyEntry).subscribe(BaseObserve(mRootView, {
            if (it.code != 200) {
                // A null message still produces a toast, with empty text.
                mRootView!!.toastMsg(it.message ?: "")
            } else {
                mRootView!!.sendPhoneCodeSuccess(it.data)
            }
        },{_,_ ->}))
    }

    override fun oldPhoneCodeVerifyCorrect(bodyEntry: CheckOldPhoneSmsBodyEntry) {
        checkViewAttached()
        mRootView!!.showLoading(true)
        // Unlike the other three requests, this error handler calls hideLoad.
        mModel.checkOldPhoneCodeCorrect(mRootView!!, bodyEntry).subscribe(BaseObserve(mRootView,{
            if (it.code != 200) {
                mRootView!!.toastMsg(it.message ?: "")
            } else {
                mRootView!!.phoneCodeVerifySuccess()
            }
        },{_,_ -> mRootView!!.hideLoad()}))
    }

    override fun sendEmailSms(email: String) {
        checkViewAttached()
        mRootView!!.showLoading(true)
        // The email is sent as a plain request body built from the string, not as a body entry.
        val requestBody = getRequestBodyByStr(email)
        mModel.sendEmailSms(mRootView!!, requestBody).subscribe(BaseObserve(mRootView,{
            if (it.code != 200) {
                mRootView!!.toastMsg(it.message ?: "")
            } else {
                mRootView!!.sendEmailCodeSuccess(it.data!!)
            }
        },{_,_ ->  }))
    }

    override fun verifyEmailCode(bodyBodyEntry: VerifyEmailBodyEntry) {
        checkViewAttached()
        mRootView!!.showLoading(true)
        mModel.verifyEmailCode(mRootView!!, bodyBodyEntry).subscribe(BaseObserve(mRootView, {
            if (it.code != 200) {
                mRootView!!.toastMsg(it.message ?: "")
            } else {
                mRootView!!.emailVerifyCodeSuccess()
            }
        },{_,_ ->  }))
    }
}
