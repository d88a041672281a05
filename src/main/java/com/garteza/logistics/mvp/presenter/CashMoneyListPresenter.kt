/*
 * Fetches the cash fund record list through the model and reports it to the attached view. A
 * non-200 code or a request error goes to cashMoneyFail, and anything else to cashMoneySuccess.
 */
package com.garteza.logistics.mvp.presenter

import com.garteza.logistics.base.BasePresenter
import com.garteza.logistics.entry.body.CashFundsBodyEntry
import com.garteza.logistics.mvp.contract.CashMoneyListContract
import com.garteza.logistics.mvp.model.CashMoneyListModel
import com.garteza.logistics.net.BaseObserve

/**
 * 提现记录
 */

class CashMoneyListPresenter : BasePresenter<CashMoneyListContract.View>(), CashMoneyListContract.Presenter {

    private val mModel: CashMoneyListModel by lazy {
        CashMoneyListModel()
    }

    override fun requestCashMoney(entry: CashFundsBodyEntry) {
        // This is called before mRootView is dereferenced with !! here and in both callbacks.
        checkViewAttached()
        mModel.cashFundsListInfo(mRootView!!, entry)
            .subscribe(
                BaseObserve(mRootView, {
                    if (it.code != 200) {
                        // A null server message reaches the view as an empty string.
                        mRootView!!.cashMoneyFail(it.message ?: "")
                        return@BaseObserve
                    }

                    // A missing list still counts as success: data with total 5 and no list gives
                    // cashMoneySuccess(5, empty list), and missing data gives (0, empty list).
                    if (it.data?.list == null) {
                        mRootView!!.cashMoneySuccess(it.data?.total ?: 0, emptyList())
                    } else {
                        mRootView!!.cashMoneySuccess(it.data!!.total ?: 0, it.data!!.list!!)
                    }
                }, { _, it ->
                    mRootView!!.cashMoneyFail(it.message ?: "")
                })
            )
    }

}
