/*
 * Uploads one image as a multipart part together with a type text part. It returns the service's
 * UploadImgEntry through a lifecycle-bound subscribe proxy.
 */
package com.garteza.logistics.mvp.model

import com.garteza.logistics.base.IBaseView
import com.garteza.logistics.entry.net.UploadImgEntry
import com.garteza.logistics.extensions.lifeCycle
import com.garteza.logistics.net.BaseResponse
import com.garteza.logistics.net.RetrofitManager
import com.uber.autodispose.ObservableSubscribeProxy
import okhttp3.MultipartBody
import okhttp3.RequestBody

class CameraInfoModel {

    /**
     * Unlike BasicInfoModel's upload, both parts here are non-null, so callers must always supply
     * an image and a type.
     */
    fun uploadImg(mView: IBaseView, imgFile: MultipartBody.Part, type:RequestBody):ObservableSubscribeProxy<BaseResponse<UploadImgEntry>>{
        return lifeCycle(RetrofitManager.getService().uploadImg(imgFile,type), mView.lifeOwner())
    }
}
