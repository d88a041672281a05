/*
 * Loads frozen-fund records for a request body and passes the view the amount, total count and
 * list, or a failure message. Both non-200 codes and failures in the request itself go to
 * frozenMoneyDetailFail.
 */
package com.garteza.logistics.mvp.presenter

import com.garteza.logistics.base.BasePresenter
import com.garteza.logistics.entry.body.FrozenFundsBodyEntry
import com.garteza.logistics.mvp.contract.FrozenMoneyListContract
import com.garteza.logistics.mvp.model.FrozenMoneyListModel
import com.garteza.logistics.net.BaseObserve

class FrozenMoneyListPresente : BasePresenter<FrozenMoneyListContract.View>(), FrozenMoneyListContract.Presenter {

    private val mModel by lazy { FrozenMoneyListModel() }

    override fun requestFrozenMoney(entry: FrozenFundsBodyEntry) {
        checkViewAttached()
        mModel.frozenFundsListInfo(mRootView!!, entry)
                .subscribe(BaseObserve(mRootView, {
                    if (it.code != 200) {
                        mRootView!!.frozenMoneyDetailFail(it.message.orEmpty())
                        return@BaseObserve
                    }
                    // A missing data, pageInfo or list is treated as an empty page. The amount is
                    // passed as-is and may be null, with a total of 0 and an empty list.
                    if (it.data?.pageInfo?.list == null) {
                        mRootView!!
                                .frozenMoneyDetailSuccess(it.data?.amount, 0, emptyList())
                        return@BaseObserve

                    }
                    // This is reached only when list is non-null, so data and pageInfo are
                    // non-null here. A null total falls back to 0.
                    mRootView!!
                            .frozenMoneyDetailSuccess(it.data!!.amount, it.data!!.pageInfo!!.total ?: 0, it.data!!.pageInfo!!.list!!)
                }, { _, it ->
                    mRootView!!.frozenMoneyDetailFail(it.message.orEmpty())
                }))
    }
}
