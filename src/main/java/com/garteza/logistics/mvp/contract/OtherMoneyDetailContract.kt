/*
 * Declares one detail request and view callbacks for a non-null OtherMoneyDetailEntry or a
 * nullable failure message.
 */
package com.garteza.logistics.mvp.contract

import com.garteza.logistics.base.IBaseView
import com.garteza.logistics.entry.OtherMoneyDetailEntry

interface OtherMoneyDetailContract {
    interface Presenter {
        /**
         * accountType may be null while processId is a plain Int.
         */
        fun requestOtherMoneyDetailInfo(processId: Int, accountType: String?)
    }

    interface View : IBaseView {
        fun requestDetailSuccess(mDetailEntry: OtherMoneyDetailEntry)
        fun requestDetailFail(msg: String?)
    }

}
