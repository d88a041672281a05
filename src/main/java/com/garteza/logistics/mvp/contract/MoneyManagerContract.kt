/*
 * Declares a capital-info request by Int id; the view receives a nullable CapitalEntry or a
 * nullable failure title.
 */
package com.garteza.logistics.mvp.contract

import com.garteza.logistics.base.IBaseView
import com.garteza.logistics.entry.net.CapitalEntry

interface MoneyManagerContract {

    interface View : IBaseView {
        fun getCapitalInfoSuccess(data: CapitalEntry?)
        fun getCapitalInfoFail(title: String?)
    }

    interface Presenter {
        fun capitalInfo(id: Int)
    }
}
