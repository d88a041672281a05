/*
 * Declares a password reset from a ResetPwdBodyEntry and a no-argument success callback.
 */
package com.garteza.logistics.mvp.contract

import com.garteza.logistics.base.IBaseView
import com.garteza.logistics.entry.body.ResetPwdBodyEntry

interface ResetPwdContract {
    interface Presenter {
        fun resetPwd(entry: ResetPwdBodyEntry)
    }

    interface View : IBaseView {
        fun resetPwdSuccess()
    }
}
