/*
 * Sends phone, SMS-code and invite-code requests through RegisterModel and routes each reply back
 * to the attached view. Every request method checks that a view is attached and turns on loading.
 * It then asks the model for a request built from the view and the input, and subscribes a
 * BaseObserve with a success callback and an error callback. The success callback branches on
 * response.code: it either calls a view success method or toasts the server message, using an
 * empty string when the message is null. Only checkInviteCode gives its error callback work.
 */
package com.garteza.logistics.mvp.presenter

import com.garteza.logistics.base.BasePresenter
import com.garteza.logistics.entry.body.PhoneCheckBodyEntry
import com.garteza.logistics.entry.body.PhoneCodeBodyEntry
import com.garteza.logistics.entry.body.SmsCodeBodyEntry
import com.garteza.logistics.mvp.contract.RegisterContract
import com.garteza.logistics.mvp.model.RegisterModel
import com.garteza.logistics.net.BaseObserve
import com.garteza.logistics.net.BaseResponse

class RegisterPresenter : BasePresenter<RegisterContract.View>(), RegisterContract.Presenter {

    /**
     * The model is created on the first request, not when the presenter is constructed.
     */
    private val mModel by lazy { RegisterModel() }

    override fun phoneCheck(bodyEntry: PhoneCheckBodyEntry) {
        // This runs before mRootView is dereferenced with !!.
        checkViewAttached()
        mRootView!!.showLoading(true)
        mModel.phoneCheck(mRootView!!, bodyEntry)
            .subscribe(BaseObserve(
                mRootView,
                { response ->
                    // codes 200 and 400 are both reported as a check result
                    if (response.code == 200 || response.code == 400)
                        // Null data becomes true, so a 400 reply with no data calls
                        // phoneCheckSuccess(true).
                        mRootView!!.phoneCheckSuccess(response.data ?: true)
                    else
                        mRootView!!.toastMsg(response.message ?: "")
                }, { _, _ -> }))
    }

    override fun sendRegisterSms(bodyEntry: SmsCodeBodyEntry) {
        checkViewAttached()
        mRootView!!.showLoading(true)
        mModel.sendRegisterSms(mRootView!!, bodyEntry)
            .subscribe(
                BaseObserve(
                    mRootView,
                    { response ->
                        if (response.code == 200)
                            // Data is passed as is, with no default, unlike phoneCheck.
                            mRootView!!.sendSmsSuccess(response.data)
                        else
                            mRootView!!.toastMsg(response.message ?: "")
                    },
                    { _, _ -> })
            )
    }

    /**
     * Success goes to the same sendSmsSuccess callback as sendRegisterSms.
     */
    override fun sendForgetPwdSms(bodyEntry: SmsCodeBodyEntry) {
        checkViewAttached()
        mRootView!!.showLoading(true)
        mModel.sendForgetPwdSms(mRootView!!, bodyEntry)
            .subscribe(
                BaseObserve(
                    mRootView,
                    { response ->
                        if (response.code == 200)
                            mRootView!!.sendSmsSuccess(response.data)
                        else
                            mRootView!!.toastMsg(response.message ?: "")
                    },
                    { _, _ -> })
            )
    }

    override fun checkSmsCodeCorrect(bodyEntry: PhoneCodeBodyEntry) {
        checkViewAttached()
        mRootView!!.showLoading(true)
        mModel.checkCodeCorrect(mRootView!!, bodyEntry)
            .subscribe(
                BaseObserve(
                    mRootView,
                    { response ->
                        if (response.code == 200)
                            // Only the status code matters here; response data is not forwarded.
                            mRootView!!.checkSmsCodeSuccess()
                        else
                            mRootView!!.toastMsg(response.message ?: "")
                    },
                    { _, _ -> })
            )
    }

    /**
     * Its error callback calls hideLoad, while the other methods' error callbacks do nothing.
     */
    override fun checkInviteCode(inviteCode: String) {
        checkViewAttached()
        mRootView!!.showLoading(true)
        mModel.checkInviteCode(mRootView!!, inviteCode)
            .subscribe(BaseObserve(
                mRootView,
                { response ->
                    if (response.code == 200)
                        mRootView!!.checkInviteCodeSuccess()
                    else
                        mRootView!!.toastMsg(response.message ?: "")
                }, { _, _ -> mRootView!!.hideLoad() })
            )
    }
}
