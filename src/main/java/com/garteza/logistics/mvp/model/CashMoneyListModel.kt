/*
 * Fetches cash-fund records for a CashFundsBodyEntry through the service's cashFundsListInfo call.
 * It returns one CashFundsEntry payload, bound to the view's lifeOwner() through lifeCycle.
 */
package com.garteza.logistics.mvp.model

import com.garteza.logistics.base.IBaseView
import com.garteza.logistics.entry.body.CashFundsBodyEntry
import com.garteza.logistics.entry.net.CashFundsEntry
import com.garteza.logistics.extensions.lifeCycle
import com.garteza.logistics.net.BaseResponse
import com.garteza.logistics.net.RetrofitManager
import com.uber.autodispose.ObservableSubscribeProxy

class CashMoneyListModel {

    fun cashFundsListInfo(mView: IBaseView, bodyEntry: CashFundsBodyEntry): ObservableSubscribeProxy<BaseResponse<CashFundsEntry>> {
        return lifeCycle(RetrofitManager.getService().cashFundsListInfo(bodyEntry), mView.lifeOwner())
    }


}
