/*
 * Declares fetching bank info and a tiXian request for an amount; the view gets success and
 * failure callbacks for both.
 */
package com.garteza.logistics.mvp.contract

import com.garteza.logistics.base.IBaseView
import com.garteza.logistics.entry.net.BankInfoEntry
import java.math.BigDecimal

interface TiXianContract {
    interface Presenter {
        fun getBankInfo()
        /**
         * Takes a BigDecimal, which holds a decimal amount such as 10.05 exactly, where a Double
         * could not.
         */
        fun tiXian(amount: BigDecimal)
    }

    interface View : IBaseView {
        fun getBankInfoSuccess(data: BankInfoEntry?)
        fun getBankInfoFail(title: String?)
        fun tiXianSuccess(str: String)
        fun tiXianFail(str: String)
    }

}
