/*
 * Wraps the calls for updating user info: fetching a bank-name list, uploading an image and
 * submitting a UserAuthBodyEntry. Each goes through RetrofitManager.service and is bound to the
 * view's lifecycle via lifeCycle(mView.lifeOwner()). The class keeps no state, so results such as
 * the UploadImgEntry are left to the caller.
 */
package com.garteza.logistics.mvp.model

import com.garteza.logistics.base.IBaseView
import com.garteza.logistics.entry.body.CountryBodyEntry
import com.garteza.logistics.entry.body.UserAuthBodyEntry
import com.garteza.logistics.entry.net.BankNameEntry
import com.garteza.logistics.entry.net.UploadImgEntry
import com.garteza.logistics.extensions.lifeCycle
import com.garteza.logistics.net.BaseResponse
import com.garteza.logistics.net.RetrofitManager
import com.uber.autodispose.ObservableSubscribeProxy
import okhttp3.MultipartBody
import okhttp3.RequestBody

class UpdateInfoModel {
    /**
     * bankList sends a CountryBodyEntry, the same body type that SearchModel.countryList sends.
     */
    fun bankList(mView: IBaseView, bodyEntry: CountryBodyEntry): ObservableSubscribeProxy<BaseResponse<BankNameEntry>>
            = RetrofitManager.service.bankList(bodyEntry).lifeCycle(mView.lifeOwner())!!

    /**
     * Sends a multipart upload: imgFile is the file part and type is a separate RequestBody, both
     * built by the caller. The response payload is an UploadImgEntry.
     */
    fun uploadImg(mView: IBaseView, imgFile: MultipartBody.Part, type: RequestBody): ObservableSubscribeProxy<BaseResponse<UploadImgEntry>>
            = RetrofitManager.service.uploadImg(imgFile, type).lifeCycle(mView.lifeOwner())!!

    fun updateUserInfo(mView: IBaseView, entry: UserAuthBodyEntry): ObservableSubscribeProxy<BaseResponse<String>>
            = RetrofitManager.service.updateUserInfo(entry).lifeCycle(mView.lifeOwner())!!
}
