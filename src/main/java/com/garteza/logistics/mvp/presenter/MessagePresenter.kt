/*
 * Saves a message on an order as a multipart upload through MessageModel, optionally with an image
 * file, and reports the outcome and upload progress to the view. saveOrderMsg wraps each text
 * field as a request body. It adds the file part only when the path names an existing regular
 * file, then subscribes an observer from getObserver. That observer turns a non-200 reply into a
 * failure, so server refusals and transport errors both reach saveOrderMsgFail.
 */
package com.garteza.logistics.mvp.presenter

import com.garteza.logistics.base.BasePresenter
import com.garteza.logistics.entry.net.OrderMsgEntry
import com.garteza.logistics.mvp.contract.MessageContract
import com.garteza.logistics.mvp.model.MessageModel
import com.garteza.logistics.net.BaseResponse
import com.garteza.logistics.net.FileUploadObserver
import com.garteza.logistics.net.UploadFileRequestBody
import com.garteza.logistics.net.exception.ApiException
import com.garteza.logistics.net.exception.ExceptionHandle

import java.io.File

import okhttp3.MultipartBody

class MessagePresenter : BasePresenter<MessageContract.View>(), MessageContract.Presenter {

    private val mModel by lazy { MessageModel() }

    /**
     * Each call builds a new observer, so the file part's progress observer and the subscribing
     * observer are separate instances.
     */
    private fun getObserver() = object : FileUploadObserver<BaseResponse<OrderMsgEntry>>() {
        override fun onUpLoadSuccess(t: BaseResponse<OrderMsgEntry>) {
            // Like the other presenters: only code 200 is a saved message.
            if (t.code == 200) mRootView!!.saveOrderMsgSuccess(t.data)
            else onUpLoadFail(ApiException(t.message ?: "", t.code ?: 0))
        }

        // A failure also hides the loading indicator. A missing reply code becomes 0 in the
        // ApiException.
        override fun onUpLoadFail(e: Throwable) {
            mRootView!!.saveOrderMsgFail(ExceptionHandle.handleException(e))
            mRootView!!.hideLoad()
        }

        override fun onProgress(progress: Int) {
            mRootView!!.uploadProgress(progress)
        }
    }

    override fun saveOrderMsg(
            orderProcessId: String,
            orderId: String,
            uploadType: String?,
            msg: String?,
            imgFile: String?
    ) {
        val mOrderProcessId = getRequestBodyByStr(orderProcessId)
        val mOrderId = getRequestBodyByStr(orderId)
        val content = msg?.let { getRequestBodyByStr(it) }
        var part: MultipartBody.Part? = null
        if (imgFile != null) {
            val file = File(imgFile)
            if (file.exists() && file.isFile){
                part = MultipartBody.Part
                        .createFormData("file", file.name,
                                UploadFileRequestBody(file, getObserver()))
            }
        }
        // A null uploadType or msg is passed as null rather than as an empty body.
        mModel.saveOrderMsg(mRootView!!, mOrderProcessId, mOrderId, uploadType?.let { getRequestBodyByStr(it) }, content, part)
                .subscribe(getObserver())
    }
}
