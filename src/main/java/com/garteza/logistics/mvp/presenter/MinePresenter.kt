/*
 * Presenter for the user's profile screen that fetches profile and verification data through
 * MineModel and reports each outcome to the attached view. getUserInfo sends the stored token and
 * forwards either the profile or a failure message. getUserAuthInfo saves the verification record
 * in authInfo and then chains into getUserAuthUrl. That call copies the ID-card and passport image
 * URLs into the record before passing it to the view. Every exit of that chain hides the view's
 * loading indicator.
 */
package com.garteza.logistics.mvp.presenter

import com.garteza.logistics.base.BasePresenter
import com.garteza.logistics.entry.body.MineBodyEntry
import com.garteza.logistics.entry.net.UserAuthInfoEntry
import com.garteza.logistics.entry.net.UserAuthFileEntry
import com.garteza.logistics.entry.net.UserInfoEntry
import com.garteza.logistics.mvp.contract.MineContract
import com.garteza.logistics.mvp.model.MineModel
import com.garteza.logistics.net.BaseObserve
import com.garteza.logistics.net.exception.ExceptionHandle
import com.garteza.logistics.utils.StrUtils

class MinePresenter: BasePresenter<MineContract.View>(), MineContract.Presenter{

    /**
     * Created on first access, so the model is not built until a request is made.
     */
    private val mModel: MineModel by lazy {
        MineModel()
    }

    override fun getUserInfo() {
        checkViewAttached()
        mModel.getUserInfo(mRootView!!, MineBodyEntry(StrUtils.getToken()))
            .subscribe(BaseObserve<UserInfoEntry>(
                mRootView,
                {
                    // Only code 200 counts as success; any other code passes the server message,
                    // or empty text when absent, to the fail callback.
                    if (it.code == 200) {
                        mRootView!!.getUserInfoSuccess(it.data!!)
                    } else {
                        mRootView!!.getUserInfoFail(it.message ?: "")
                    }
                },
                {isNetWorkError,thr->
                    mRootView!!.getUserInfoFail(ExceptionHandle.handleException(thr))
                }
            ))
    }

    /**
     * Shared between the two chained calls. It is left unchanged when getUserAuthInfo gets a
     * non-200 reply, so getUserAuthUrl may then send an earlier record.
     */
    private var authInfo: UserAuthInfoEntry? = null
    override fun getUserAuthInfo() {
        checkViewAttached()
        mModel.getUserAuthInfo(mRootView!!)
            .subscribe(BaseObserve<UserAuthInfoEntry>(mRootView,
                {
                    if (it.code == 200) {
                        authInfo = it.data
                        // Loading is not hidden here, because getUserAuthUrl hides it once the
                        // file URLs arrive.
                        getUserAuthUrl()
                    } else {
                        mRootView!!.toastMsg(it.message ?: "")
                        mRootView!!.hideLoad()
                    }
                },
                {isNetWorkError,thr->
                    mRootView!!.hideLoad()
                }
            ))
    }

    override fun getUserAuthUrl() {
        checkViewAttached()
        mModel.getUserAuthFile(mRootView!!)
            .subscribe(BaseObserve<UserAuthFileEntry>(mRootView,
                {
                    if (it.code == 200) {
                        // If there is no record or no personal section, the URLs are skipped, but
                        // the view is still given authInfo, which may be null.
                        if(authInfo != null){
                            if(authInfo!!.personalAuth != null){
                                authInfo?.personalAuth?.idBackPath = it.data?.BACK?.fileUrl
                                authInfo?.personalAuth?.idFrontPath = it.data?.FRONT?.fileUrl
                                authInfo?.personalAuth?.passPortPath = it.data?.PASSPORT?.fileUrl
                            }
                        }
                        mRootView!!.getAuthInfoAuthUrlSuc(authInfo)
                    } else {
                        mRootView!!.toastMsg(it.message ?: "")
                    }
                    // Runs after both branches, so loading ends whatever the response code.
                    mRootView!!.hideLoad()
                },
                {isNetWorkError,thr->
                    mRootView!!.hideLoad()
                }
            ))
    }

}
