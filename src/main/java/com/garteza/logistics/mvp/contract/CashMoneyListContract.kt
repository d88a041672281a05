/*
 * MVP contract where requestCashMoney takes a CashFundsBodyEntry. The view gets cashMoneySuccess
 * with an integer total and a non-null list, or cashMoneyFail with a message.
 */
package com.garteza.logistics.mvp.contract

import com.garteza.logistics.base.IBaseView
import com.garteza.logistics.entry.body.CashFundsBodyEntry
import com.garteza.logistics.entry.net.CashFundsListEntry

interface CashMoneyListContract {

    interface View : IBaseView {
        fun cashMoneySuccess(total:Int,data: List<CashFundsListEntry>)
        fun cashMoneyFail(msg: String)
    }

    interface Presenter {
        fun requestCashMoney(entry: CashFundsBodyEntry)
    }
}
