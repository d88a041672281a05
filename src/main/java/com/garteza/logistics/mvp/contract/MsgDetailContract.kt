/*
 * Declares two requests keyed by message id, detail and mark-read, and each has its own success
 * and failure callback.
 */
package com.garteza.logistics.mvp.contract

import com.garteza.logistics.base.IBaseView
import com.garteza.logistics.entry.MsgDetailEntry

interface MsgDetailContract {
    interface Presenter {
        fun requestMsgDetail(msgId: Int)
        fun requestMsgRead(msgId: Int)
    }

    interface View : IBaseView {
        fun msgDetailSuccess(data: MsgDetailEntry)

        fun msgDetailFail(msg: String)

        /**
         * Takes a Boolean, so a success callback can still report an unread state.
         */
        fun msgReadSuccess(isRead: Boolean)

        fun msgReadFail(msg: String)
    }


}
