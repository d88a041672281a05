/*
 * Declares a message-list request built from a MsgBodyEntry, with success and failure callbacks.
 */
package com.garteza.logistics.mvp.contract

import com.garteza.logistics.base.IBaseView
import com.garteza.logistics.entry.MsgList
import com.garteza.logistics.entry.body.MsgBodyEntry

interface MsgContract {
    interface Presenter {
        fun requestMsgList(entry: MsgBodyEntry)

    }

    interface View : IBaseView {
        /**
         * total is nullable while the list is not, so a view must handle a missing count.
         */
        fun msgListSuccess(total: Int?, msgList: List<MsgList>)

        fun msgListFail(msg: String)
    }


}
