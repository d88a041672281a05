/*
 * Runs bank authorisation as a chain of three requests. When bankAuth succeeds it calls
 * getUserAuthInfo, which stores the reply in authInfo and then calls getUserAuthUrl.
 * getUserAuthUrl copies the back, front and passport file URLs into authInfo's personalAuth and
 * gives authInfo to the view. Only bankAuth shows loading, and whichever step ends the chain hides
 * it, whether by failure, a non-200 code or completion. When getUserAuthUrl is called on its own,
 * it passes on whatever authInfo already holds, which may be null.
 */
package com.garteza.logistics.mvp.presenter

import com.garteza.logistics.base.BasePresenter
import com.garteza.logistics.entry.body.BankAuthBodyEntry
import com.garteza.logistics.entry.net.UserAuthInfoEntry
import com.garteza.logistics.mvp.contract.BankAuthContract
import com.garteza.logistics.mvp.model.BankAuthModel
import com.garteza.logistics.net.BaseObserve

class BankAuthPresenter : BasePresenter<BankAuthContract.View>(), BankAuthContract.Presenter {
    private val mModel by lazy {
        BankAuthModel()
    }
    /**
     * Written by getUserAuthInfo and read by getUserAuthUrl, and it stays null until a 200 reply
     * arrives.
     */
    private var authInfo: UserAuthInfoEntry? = null

    override fun bankAuth(bodyEntry: BankAuthBodyEntry) {
        checkViewAttached()
        mRootView!!.showLoading(true)
        mModel.bankAuth(mRootView!!, bodyEntry)
                .subscribe(BaseObserve(mRootView, {
                    if (it.code == 200) {
                        // Loading is left showing here because a later step in the chain hides it.
                        getUserAuthInfo()
                    } else {
                        mRootView!!.hideLoad()
                        mRootView!!.toastMsg(it.message ?: "")
                    }
                }, { _, _ ->
                    mRootView!!.hideLoad()
                }))
    }

    override fun getUserAuthInfo() {
        checkViewAttached()
        mModel.getUserAuthInfo(mRootView!!)
                .subscribe(BaseObserve(mRootView, { data ->
                    if (data.code == 200) {
                        authInfo = data.data
                        getUserAuthUrl()
                    } else {
                        mRootView!!.toastMsg(data.message ?: "")
                        mRootView!!.hideLoad()
                    }
                }, { _, _ ->
                    mRootView!!.hideLoad()
                }))
    }

    override fun getUserAuthUrl() {
        checkViewAttached()
        mModel.getUserAuthFile(mRootView!!)
                .subscribe(BaseObserve(mRootView, { msg ->
                    if (msg.code == 200) {
                        // URLs are copied only when both authInfo and personalAuth exist, and
                        // otherwise authInfo goes to the view unchanged.
                        if (authInfo != null && authInfo!!.personalAuth != null) {
                            authInfo?.personalAuth?.idBackPath = msg.data?.BACK?.fileUrl
                            authInfo?.personalAuth?.idFrontPath = msg.data?.FRONT?.fileUrl
                            authInfo?.personalAuth?.passPortPath = msg.data?.PASSPORT?.fileUrl
                        }
                        mRootView!!.getAuthInfoAuthUrlSuc(authInfo)
                    } else {
                        mRootView!!.toastMsg(msg.message ?: "")
                    }
                    // Runs for both codes and ends the loading that bankAuth started.
                    mRootView!!.hideLoad()
                }, { _, _ ->
                    mRootView!!.hideLoad()
                }))
    }
}
