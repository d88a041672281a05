/*
 * Declares one request for a money detail list built from a LeaveFundsBodyEntry, with a success
 * and a failure callback.
 */
package com.garteza.logistics.mvp.contract

import com.garteza.logistics.base.IBaseView
import com.garteza.logistics.entry.body.LeaveFundsBodyEntry
import com.garteza.logistics.entry.net.FundsAmount
import com.garteza.logistics.entry.net.LeaveFundsListEntry

interface LeaveMoneyListContract {
    interface Presenter {
        fun requestMoneyDetail(entry: LeaveFundsBodyEntry)
    }

    interface View : IBaseView {
        /**
         * fundsAmount may be null while data never is, and total arrives as a separate Int, apart
         * from the list.
         */
        fun moneyDetailSuccess(fundsAmount: FundsAmount?, total: Int, data: List<LeaveFundsListEntry>)
        fun moneyDetailFail(msg: String)
    }


}
