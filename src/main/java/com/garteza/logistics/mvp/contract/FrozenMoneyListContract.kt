/*
 * MVP contract where requestFrozenMoney takes a FrozenFundsBodyEntry. The view gets
 * frozenMoneyDetailSuccess with a nullable FundsAmount, a nullable total and a non-null list, or
 * frozenMoneyDetailFail.
 */
package com.garteza.logistics.mvp.contract

import com.garteza.logistics.base.IBaseView
import com.garteza.logistics.entry.body.FrozenFundsBodyEntry
import com.garteza.logistics.entry.net.FrozenFundsListEntry
import com.garteza.logistics.entry.net.FundsAmount

interface FrozenMoneyListContract {

    interface View : IBaseView {
        fun frozenMoneyDetailSuccess(fundsAmount: FundsAmount?,total:Int?,data: List<FrozenFundsListEntry>)
        fun frozenMoneyDetailFail(msg: String)
    }

    interface Presenter {
        fun requestFrozenMoney(entry: FrozenFundsBodyEntry)
    }
}
