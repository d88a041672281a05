/*
 * Uploads the user's basic profile as a multipart request made of an optional image part plus
 * userName, tel, postCode and addr text parts. It returns the resulting FixUserInfoEntry through a
 * lifecycle-bound subscribe proxy.
 */
package com.garteza.logistics.mvp.model

import com.garteza.logistics.base.IBaseView
import com.garteza.logistics.entry.net.FixUserInfoEntry
import com.garteza.logistics.extensions.lifeCycle
import com.garteza.logistics.net.BaseResponse
import com.garteza.logistics.net.RetrofitManager
import com.uber.autodispose.ObservableSubscribeProxy
import okhttp3.MultipartBody
import okhttp3.RequestBody

class BasicInfoModel {

    //更改基础信息
    fun uploadUserInfo(mView: IBaseView,
                       imgFile: MultipartBody.Part?,
                       userName: RequestBody?,
                       tel:RequestBody?,
                       postCode:RequestBody?,
                       addr:RequestBody?
    ): ObservableSubscribeProxy<BaseResponse<FixUserInfoEntry>> {
        // Every part is nullable and is passed through unchecked, in the same order as
        // fixUserInfo's parameters.
        return lifeCycle(RetrofitManager.getService().fixUserInfo(
            imgFile,
            userName,
            tel,
            postCode,
            addr), mView.lifeOwner())
    }
}
