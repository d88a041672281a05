/*
 * Declares sending an SMS to a new phone and updating the phone from an UpdatePhoneBodyEntry, with
 * a success callback for each.
 */
package com.garteza.logistics.mvp.contract

import com.garteza.logistics.base.IBaseView
import com.garteza.logistics.entry.body.UpdatePhoneBodyEntry

interface ResetPhoneContract {
    interface Presenter {
        fun sendNewPhoneSms(phone: String, phoneCode: String)
        fun updatePhone(bodyEntry: UpdatePhoneBodyEntry)
    }

    interface View : IBaseView {
        fun sendNewPhoneSmsSuccess(sendState: String?)
        fun updatePhoneSuccess()
    }


}
