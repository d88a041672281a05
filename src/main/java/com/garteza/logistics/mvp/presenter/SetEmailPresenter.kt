/*
 * Presenter for binding an email. sendEmailSms wraps the address into a request body and asks for
 * a code, and bindEmail submits the binding entry. Both methods check the view, show loading, call
 * the lazily created model and subscribe with BaseObserve. A non-200 code shows the server message
 * as a toast, while code 200 calls the matching success method.
 */
package com.garteza.logistics.mvp.presenter

import com.garteza.logistics.base.BasePresenter
import com.garteza.logistics.entry.body.BindEmailBodyEntry
import com.garteza.logistics.mvp.contract.SetEmailContract
import com.garteza.logistics.mvp.model.SetEmailModel
import com.garteza.logistics.net.BaseObserve

class SetEmailPresenter : BasePresenter<SetEmailContract.View>(), SetEmailContract.Presenter {

    private val mModel by lazy { SetEmailModel() }

    override fun sendEmailSms(email: String) {
        checkViewAttached()
        mRootView!!.showLoading(true)
        // The raw email string is converted by the inherited getRequestBodyByStr, rather than sent
        // as a body entry object.
        val requestBody = getRequestBodyByStr(email)
        mModel.sendEmailSms(mRootView!!, requestBody)
                .subscribe(BaseObserve(mRootView,
                        {
                            if (it.code != 200) {
                                mRootView!!.toastMsg(it.message ?: "")
                            } else {
                                mRootView!!.sendEmailCodeSuccess(it.data!!)
                            }
                        },
                        { _, _ ->
                        }))
    }

    override fun bindEmail(bodyEntry: BindEmailBodyEntry) {
        checkViewAttached()
        mRootView!!.showLoading(true)
        mModel.bindEmailCode(mRootView!!, bodyEntry)
                .subscribe(BaseObserve(mRootView,
                        {
                            if (it.code != 200) {
                                mRootView!!.toastMsg(it.message ?: "")
                            } else {
                                // Data is passed without a non-null assertion here, unlike in
                                // sendEmailSms.
                                mRootView!!.bindEmailSuccess(it.data)
                            }
                        },
                        { _, _ ->
                        }))
    }
}
