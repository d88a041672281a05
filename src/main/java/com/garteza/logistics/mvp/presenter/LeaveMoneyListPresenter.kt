/*
 * Fetches a page of leave-funds records through LeaveMoneyListModel and passes the result to the
 * attached view. requestMoneyDetail subscribes a BaseObserve to the model's request. Code 200 goes
 * to moneyDetailSuccess, and any other code or thrown error goes to moneyDetailFail.
 */
package com.garteza.logistics.mvp.presenter

import com.garteza.logistics.base.BasePresenter
import com.garteza.logistics.entry.body.LeaveFundsBodyEntry
import com.garteza.logistics.entry.net.LeaveFundsEntry
import com.garteza.logistics.mvp.contract.LeaveMoneyListContract
import com.garteza.logistics.mvp.model.LeaveMoneyListModel
import com.garteza.logistics.net.BaseObserve
import com.garteza.logistics.net.BaseResponse
import com.garteza.logistics.net.exception.ExceptionHandle

class LeaveMoneyListPresenter : BasePresenter<LeaveMoneyListContract.View>(), LeaveMoneyListContract.Presenter{

    private val mModel by lazy { LeaveMoneyListModel() }

    override fun requestMoneyDetail(entry: LeaveFundsBodyEntry) {
        checkViewAttached()
        mModel.leaveFundsListInfo(mRootView!!, entry).subscribe(BaseObserve<LeaveFundsEntry>(mRootView, { data ->
            when (data.code) {
                200 -> {
                    // A 200 reply with no list still counts as success. The view gets the amount,
                    // which may be null, a total of 0 and an empty list.
                    if (data.data?.pageInfo?.list == null) {
                        mRootView!!.moneyDetailSuccess(data.data?.amount, 0, emptyList())
                    } else {
                        // A null total becomes 0, so a page that has items but no total reports
                        // zero.
                        mRootView!!.moneyDetailSuccess(data.data!!.amount, data.data!!.pageInfo!!.total ?: 0, data.data!!.pageInfo!!.list!!)
                    }
                }
                else -> {
                    // A null message is passed on as an empty string.
                    mRootView!!.moneyDetailFail(data.message ?: "")
                }
            }
        }, { _, e: Throwable ->
            mRootView!!.moneyDetailFail(ExceptionHandle.handleException(e))
        }))
    }

}
