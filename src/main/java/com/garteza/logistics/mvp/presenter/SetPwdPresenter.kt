/*
 * Sends forget-reset-password and register requests through a lazily created SetPwdModel and
 * reports each response to the attached view. Both methods take the same path: check that the view
 * is attached, pass the view and request body to the model, and subscribe a BaseObserve. In that
 * observer, code 200 counts as success and any other code shows a toast, while the error callback
 * does nothing.
 */
package com.garteza.logistics.mvp.presenter

import com.garteza.logistics.base.BasePresenter
import com.garteza.logistics.entry.body.ForgetResetPwdBodyEntry
import com.garteza.logistics.entry.body.RegisterBodyEntry
import com.garteza.logistics.mvp.contract.SetPwdContract
import com.garteza.logistics.mvp.model.SetPwdModel
import com.garteza.logistics.net.BaseObserve

class SetPwdPresenter : BasePresenter<SetPwdContract.View>(), SetPwdContract.Presenter {

    /**
     * The model is created only on first use and is then shared by both requests.
     */
    private val mModel by lazy { SetPwdModel() }

    override fun forgetResetPwd(entry: ForgetResetPwdBodyEntry) {
        checkViewAttached()
        mModel.forgetResetPwd(mRootView!!, entry)
            .subscribe(BaseObserve(mRootView, {
                if (it.code == 200) {
                    mRootView!!.setPwdSuccess()
                } else {
                    // A null server message becomes an empty toast text instead of failing.
                    mRootView!!.toastMsg(it.message ?: "")
                }
            }, { isNetError, errorMsg -> }))
    }

    override fun register(entry: RegisterBodyEntry) {
        checkViewAttached()
        mModel.register(mRootView!!, entry)
            .subscribe(BaseObserve(mRootView, {
                if (it.code == 200) {
                    mRootView!!.registerSuccess()
                } else {
                    mRootView!!.toastMsg(it.message ?: "")
                }
            }, { isNetError, errorMsg -> }))
    }
}
