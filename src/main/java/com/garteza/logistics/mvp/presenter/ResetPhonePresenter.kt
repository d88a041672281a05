/*
 * Sends an SMS code to a new phone number and then submits the phone update. Both methods follow
 * one pattern: check the view, show loading, subscribe to the model call through BaseObserve,
 * toast the message on a non-200 code, and otherwise call the view's success callback.
 */
package com.garteza.logistics.mvp.presenter

import com.garteza.logistics.base.BasePresenter
import com.garteza.logistics.entry.body.UpdatePhoneBodyEntry
import com.garteza.logistics.mvp.contract.ResetPhoneContract
import com.garteza.logistics.mvp.model.ResetPhoneModel
import com.garteza.logistics.net.BaseObserve

class ResetPhonePresenter : BasePresenter<ResetPhoneContract.View>(), ResetPhoneContract.Presenter {

    private val mModel by lazy { ResetPhoneModel() }

    override fun sendNewPhoneSms(phone: String, phoneCode: String) {
        checkViewAttached()
        // Both strings become separate request bodies before loading starts and are passed to the
        // model as two arguments.
        val phoneBody = getRequestBodyByStr(phone)
        val phoneCodeBody = getRequestBodyByStr(phoneCode)
        mRootView!!.showLoading(true)
        mModel.sendNewPhoneSms(mRootView!!, phoneBody, phoneCodeBody)
            .subscribe(BaseObserve(mRootView, {
                if (it.code != 200) {
                    mRootView!!.toastMsg(it.message ?: "")
                } else {
                    // The returned data goes to the view without a null check.
                    mRootView!!.sendNewPhoneSmsSuccess(it.data)
                }
            }, { _, _ -> }))
    }

    override fun updatePhone(bodyEntry: UpdatePhoneBodyEntry) {
        checkViewAttached()
        mRootView!!.showLoading(true)
        mModel.updatePhone(mRootView!!, bodyEntry).subscribe(BaseObserve(mRootView, {
            if (it.code != 200) {
                mRootView!!.toastMsg(it.message ?: "")
            } else {
                mRootView!!.updatePhoneSuccess()
            }
        }, { _, _ -> }))
    }
}
