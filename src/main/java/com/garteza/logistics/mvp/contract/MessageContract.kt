/*
 * Declares one request that saves an order message, with callbacks for upload progress, success
 * and failure.
 */
package com.garteza.logistics.mvp.contract

import com.garteza.logistics.base.IBaseView
import com.garteza.logistics.entry.net.OrderMsgEntry

interface MessageContract {
    interface Presenter {
        /**
         * Only the two ids are required; uploadType, msg and imgFile default to null, so callers
         * pass only those they need.
         */
        fun saveOrderMsg(orderProcessId: String, orderId: String, uploadType: String? = null, msg: String? = null, imgFile: String? = null)
    }

    interface View : IBaseView {
        fun uploadProgress(progress: Int)

        fun saveOrderMsgSuccess(entry: OrderMsgEntry?)
        fun saveOrderMsgFail(title: String)
    }

}
