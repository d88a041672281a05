/*
 * Uploads an order message as multipart parts, with both ids required and the upload type, text
 * and image defaulting to null.
 */
package com.garteza.logistics.mvp.model

import com.garteza.logistics.base.IBaseView
import com.garteza.logistics.entry.net.OrderMsgEntry
import com.garteza.logistics.extensions.lifeCycle
import com.garteza.logistics.net.BaseResponse
import com.garteza.logistics.net.RetrofitManager
import com.uber.autodispose.ObservableSubscribeProxy

import okhttp3.MultipartBody
import okhttp3.RequestBody

class MessageModel {
    fun saveOrderMsg(
        mView: IBaseView, orderProcessId: RequestBody, orderId: RequestBody,
        uploadType: RequestBody? = null, msg: RequestBody? = null, imgFile: MultipartBody.Part? = null
    ): ObservableSubscribeProxy<BaseResponse<OrderMsgEntry>> {
        // saveordpromes takes image, message, then upload type, the reverse of this method's
        // order, so these positions must stay matched.
        return RetrofitManager.service.saveordpromes(
            orderProcessId,
            orderId,
            imgFile,
            msg,
            uploadType
        ).lifeCycle(mView.lifeOwner())
    }
}
