/*
 * Declares sending an email code and binding the email, with a success callback for each carrying
 * a nullable string.
 */
package com.garteza.logistics.mvp.contract

import com.garteza.logistics.base.IBaseView
import com.garteza.logistics.entry.body.BindEmailBodyEntry

interface SetEmailContract {
    interface Presenter {
        fun bindEmail(bodyEntry: BindEmailBodyEntry)
        /**
         * Takes the email as a bare String, while binding takes a BindEmailBodyEntry.
         */
        fun sendEmailSms(email: String)
    }

    interface View : IBaseView {
        fun sendEmailCodeSuccess(sendState: String?)
        fun bindEmailSuccess(msg: String?)
    }


}
