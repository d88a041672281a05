/*
 * Wraps the single password-reset call: the ResetPwdBodyEntry goes unchanged to
 * RetrofitManager.service.resetPwd, and the result is bound to the view's lifecycle through
 * lifeCycle, with `!!` turning a null into a NullPointerException.
 */
package com.garteza.logistics.mvp.model

import com.garteza.logistics.base.IBaseView
import com.garteza.logistics.entry.body.ResetPwdBodyEntry
import com.garteza.logistics.extensions.lifeCycle
import com.garteza.logistics.net.BaseResponse
import com.garteza.logistics.net.RetrofitManager
import com.uber.autodispose.ObservableSubscribeProxy

class ResetPwdModel {
    fun resetPwd(mView: IBaseView, entry: ResetPwdBodyEntry): ObservableSubscribeProxy<BaseResponse<String>>
            = RetrofitManager.service.resetPwd(entry).lifeCycle(mView.lifeOwner())!!
}
