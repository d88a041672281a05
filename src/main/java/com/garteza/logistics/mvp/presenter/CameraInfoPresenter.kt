/*
 * Uploads one image file with a type value through CameraInfoModel and reports the outcome to the
 * attached view. uploadImg shows loading, builds request parts from the path and the type, and
 * stops early if the image part is missing. It then subscribes: code 200 passes it.data to
 * uploadImgSuccess, and other codes toast the message.
 */
package com.garteza.logistics.mvp.presenter

import com.garteza.logistics.base.BasePresenter
import com.garteza.logistics.mvp.contract.CameraInfoContract
import com.garteza.logistics.mvp.model.CameraInfoModel
import com.garteza.logistics.net.BaseObserve

class CameraInfoPresenter : BasePresenter<CameraInfoContract.View>(), CameraInfoContract.Presenter {

    private val mModel: CameraInfoModel by lazy {
        CameraInfoModel()
    }

    override fun uploadImg(
        imgFile: String,
        type: String
    ) {
        checkViewAttached()
        mRootView!!.showLoading(false)

        // Both parts are built before any request. When getRequestBodyByImg yields null, the loader
        // is hidden, the user is asked to retry and nothing is sent.
        val imgPart = getRequestBodyByImg(imgFile)
        val typePart = getRequestBodyByStr(type)
        if (imgPart == null) {
            mRootView!!.hideLoad()
            mRootView!!.toastMsg("未发现图片,请重新尝试")
            return
        }
        // imgPart is smart-cast to non-null here because of the early return above.
        mModel.uploadImg(mRootView!!, imgPart, typePart)
                .subscribe(BaseObserve(mRootView,
                    {
                        when (it.code) {
                            200 -> mRootView!!.uploadImgSuccess(it.data)
                            else -> mRootView!!.toastMsg(it.message ?: "")
                        }
                    },
                    { _, _ ->
                    }))
    }
}
