/*
 * Sends two requests from the attached view to AuthInfoModel and passes the replies back.
 * fixUserAuthInfo submits changed auth details, and bankList fetches the list of banks. Each call
 * checks that the view is attached, shows loading and subscribes through BaseObserve. On code 200
 * it hands the data to the view, and on any other code it shows the server message as a toast, or
 * an empty one if there is none.
 */
package com.garteza.logistics.mvp.presenter

import com.garteza.logistics.base.BasePresenter
import com.garteza.logistics.entry.body.CountryBodyEntry
import com.garteza.logistics.entry.body.FixUserAuthBodyEntry
import com.garteza.logistics.mvp.contract.AuthInfoContract
import com.garteza.logistics.mvp.model.AuthInfoModel
import com.garteza.logistics.net.BaseObserve

class AuthInfoPresenter : BasePresenter<AuthInfoContract.View>(), AuthInfoContract.Presenter {

    /**
     * Built on first use, then reused by every call in this presenter.
     */
    private val mModel by lazy {
        AuthInfoModel()
    }

    override fun fixUserAuthInfo(bodyEntry: FixUserAuthBodyEntry) {
        checkViewAttached()
        mRootView!!.showLoading(true)
        mModel.fixUserAuthInfo(mRootView!!, bodyEntry)
                .subscribe(BaseObserve(mRootView, {
                    if (it.code == 200) {
                        mRootView!!.fixAuthInfoSuccess(it.data)
                    } else {
                        mRootView!!.toastMsg(it.message ?: "")
                    }
                }, { _, _ ->
                }))
    }

    override fun bankList() {
        checkViewAttached()
        mRootView!!.showLoading(true)
        // Only the "Bank" category is asked for, so the reply is read through its Bank field
        // below.
        val entry = CountryBodyEntry(arrayListOf("Bank"))
        mModel.bankList(mRootView!!, entry)
                .subscribe(BaseObserve(mRootView, {
                    if (it.code == 200) {
                        // The reply's data is asserted non-null with !!, so a 200 reply without
                        // data throws here.
                        mRootView!!.bankList(it.data!!.Bank)
                    } else {
                        mRootView!!.toastMsg(it.message ?: "")
                    }
                }, { _, _ ->
                }))
    }
}
