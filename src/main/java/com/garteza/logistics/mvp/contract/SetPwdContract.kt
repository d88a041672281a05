/*
 * Declares registration and forgotten-password reset, each from its own body entry, with a
 * no-argument success callback for each.
 */
package com.garteza.logistics.mvp.contract

import com.garteza.logistics.base.IBaseView
import com.garteza.logistics.entry.body.ForgetResetPwdBodyEntry
import com.garteza.logistics.entry.body.RegisterBodyEntry

interface SetPwdContract {
    interface Presenter {
        fun register(entry: RegisterBodyEntry)
        fun forgetResetPwd(entry: ForgetResetPwdBodyEntry)
    }

    interface View : IBaseView {
        fun registerSuccess()
        fun setPwdSuccess()
    }
}
