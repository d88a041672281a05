/*
 * Sends the user's profile fields and an image path to BasicInfoModel as one upload and returns
 * the reply to the attached view. uploadUserInfo shows loading and turns each nullable input into
 * a request part through the private extensions. It then subscribes with BaseObserve: code 200
 * passes the data to uploadSuccess, and any other code shows the message as a toast.
 */
package com.garteza.logistics.mvp.presenter

import com.garteza.logistics.base.BasePresenter
import com.garteza.logistics.mvp.contract.BasicInfoContract
import com.garteza.logistics.mvp.model.BasicInfoModel
import com.garteza.logistics.net.BaseObserve

class BasicInfoPresenter : BasePresenter<BasicInfoContract.View>(), BasicInfoContract.Presenter {

    private val mModel: BasicInfoModel by lazy {
        BasicInfoModel()
    }

    override fun uploadUserInfo(
        imgFile: String?,
        userName: String?,
        tel: String?,
        postCode: String?,
        addr: String?
    ) {
        // This check must run first, because every later step dereferences mRootView with !!.
        checkViewAttached()
        mRootView!!.showLoading(true)
        mModel.uploadUserInfo(
                mRootView!!,
                imgFile.getFileMultPart(),
                userName.getStrPart(),
                tel.getStrPart(),
                postCode.getStrPart(),
                addr.getStrPart()
            )
            .subscribe(
                BaseObserve(mRootView,
                    {
                        when (it.code) {
                            // A 200 reply must carry data, since it.data is asserted non-null
                            // here.
                            200 -> mRootView!!.uploadSuccess(it.data!!)
                            else -> mRootView!!.toastMsg(it.message ?: "")
                        }
                    },
                    { _, _ ->
                    })
            )
    }

    // Null inputs are sent as missing parts
    private fun String?.getFileMultPart() = if (this != null) getRequestBodyByImg(this) else null
    private fun String?.getStrPart() = if (this != null) getRequestBodyByStr(this) else null

}
