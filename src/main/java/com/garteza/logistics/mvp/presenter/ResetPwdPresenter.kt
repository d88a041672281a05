/*
 * Sends a password-reset request through a lazily built ResetPwdModel and routes the reply to the
 * attached view: code 200 calls resetPwdSuccess, and any other code toasts the reply message.
 */
package com.garteza.logistics.mvp.presenter

import com.garteza.logistics.base.BasePresenter
import com.garteza.logistics.entry.body.ResetPwdBodyEntry
import com.garteza.logistics.mvp.contract.ResetPwdContract
import com.garteza.logistics.mvp.model.ResetPwdModel
import com.garteza.logistics.net.BaseObserve

class ResetPwdPresenter : BasePresenter<ResetPwdContract.View>(), ResetPwdContract.Presenter {

    private val mModel:ResetPwdModel by lazy {
        ResetPwdModel()
    }

    override fun resetPwd(entry: ResetPwdBodyEntry) {
        checkViewAttached()
        // The loading indicator is shown before the request is subscribed, so it is already up
        // while the call runs.
        mRootView!!.showLoading(true)
        mModel.resetPwd(mRootView!!,entry)
                .subscribe(BaseObserve( mRootView,{
                        if(it.code ==200){
                            mRootView!!.resetPwdSuccess()
                        }else{
                            mRootView!!.toastMsg(it.message ?: "")
                        }
                },{
                    isComplete,e ->
                }))

    }
}
