/*
 * Runs the update-info screen's three requests: image upload, user-info update and bank-list
 * fetch. Each method checks that a view is attached, shows loading and calls the lazily created
 * model. It then subscribes a BaseObserve whose success callback branches on code 200 and whose
 * error callback ignores its arguments and hides loading.
 */
package com.garteza.logistics.mvp.presenter

import com.garteza.logistics.base.BasePresenter
import com.garteza.logistics.entry.body.CountryBodyEntry
import com.garteza.logistics.entry.body.UserAuthBodyEntry
import com.garteza.logistics.mvp.contract.UpdateInfoContract
import com.garteza.logistics.mvp.model.UpdateInfoModel
import com.garteza.logistics.net.BaseObserve

class UpdateInfoPresenter :BasePresenter<UpdateInfoContract.View>() ,UpdateInfoContract.Presenter{

    private val mModel by lazy { UpdateInfoModel() }

    override fun uploadImg(imgFile: String, type: String) {
        checkViewAttached()
        mRootView!!.showLoading(false)
        val requestBodyByImg = getRequestBodyByImg(imgFile)
        val requestBodyByStr = getRequestBodyByStr(type)
        // A null image body stops the upload here, so loading is hidden and a toast shown instead
        // of sending a request.
        if (requestBodyByImg == null){
            mRootView!!.hideLoad()
            mRootView!!.toastMsg("未发现图片,请重新尝试")
            return
        }
        mModel.uploadImg(mRootView!!,requestBodyByImg,requestBodyByStr)
                .subscribe(BaseObserve(mRootView,{
                    mRootView!!.hideLoad()
                    // Loading is hidden first, so a non-200 reply hides it before toasting the
                    // server message, or an empty string when it is null.
                    if (it.code != 200){
                        mRootView!!.toastMsg(it.message ?: "")
                    }else{
                        mRootView!!.uploadImgSuccess(it.data)
                    }
                },{_,_ ->
                    mRootView!!.hideLoad()
                }))
    }

    override fun updateUserInfo(userAuthBodyEntry: UserAuthBodyEntry) {
        checkViewAttached()
        mRootView!!.showLoading(true)
        mModel.updateUserInfo(mRootView!!,userAuthBodyEntry)
                .subscribe(BaseObserve(mRootView,{
                    if (it.code != 200){
                        mRootView!!.toastMsg(it.message ?: "")
                    }else{
                        mRootView!!.updateInfoSuccess(it.data)
                    }
                    // Placed after the branch, so loading is hidden on both outcomes.
                    mRootView!!.hideLoad()
                },{_,_ ->
                    mRootView!!.hideLoad()
                }))
    }

    override fun bankList() {
        checkViewAttached()
        mRootView!!.showLoading(true)
        // The request body lists only "Bank", and success reads the Bank field of the returned
        // data.
        mModel.bankList(mRootView!!, CountryBodyEntry(arrayListOf("Bank")))
                .subscribe(BaseObserve(mRootView,{
                    if (it.code != 200){
                        mRootView!!.toastMsg(it.message ?: "")
                    }else{
                        // No hideLoad here, so on success loading is hidden only by
                        // BaseObserve.onNext, when the view reports isNeedHideLoad.
                        mRootView!!.bankList(it.data!!.Bank)
                    }
                },{_,_ ->
                    mRootView!!.hideLoad()
                }))
    }
}
