/*
 * Declares a translateList request; the view receives a nullable TranMedl list or a failure
 * message.
 */
package com.garteza.logistics.mvp.contract

import com.garteza.logistics.base.IBaseView
import com.garteza.logistics.entry.net.TranMedl

interface SearchContract {
    interface Presenter {
        fun translateList()
    }

    interface View : IBaseView {
        fun translateListSuc(data: List<TranMedl>?)
        fun translateListFail(msg: String)

    }


}
