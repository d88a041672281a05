/*
 * Wraps the two calls that finish a phone number change: sending an SMS to the new number, then
 * submitting the update, whose response carries a Boolean. Both calls are bound to the view's
 * lifecycle through lifeCycle(mView.lifeOwner()).
 */
package com.garteza.logistics.mvp.model

import com.garteza.logistics.base.IBaseView
import com.garteza.logistics.entry.body.UpdatePhoneBodyEntry
import com.garteza.logistics.extensions.lifeCycle
import com.garteza.logistics.net.BaseResponse
import com.garteza.logistics.net.RetrofitManager
import com.uber.autodispose.ObservableSubscribeProxy
import okhttp3.RequestBody

class ResetPhoneModel {
    /**
     * phone and phoneCode go as two separate RequestBody arguments rather than one body entry, so
     * the caller must build each one.
     */
    fun sendNewPhoneSms(mView: IBaseView, phone: RequestBody, phoneCode: RequestBody): ObservableSubscribeProxy<BaseResponse<String>>
            = RetrofitManager.service.sendNewPhoneSmsInSetting(phone, phoneCode).lifeCycle(mView.lifeOwner())!!

    fun updatePhone(mView: IBaseView, bodyEntry: UpdatePhoneBodyEntry): ObservableSubscribeProxy<BaseResponse<Boolean>>
            = RetrofitManager.service.updateMobile(bodyEntry).lifeCycle(mView.lifeOwner())!!
}
