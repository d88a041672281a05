/*
 * Requests the frozen-funds list for the given body and returns the FrozenFundsEntry response
 * stream tied to the view's lifecycle; no request state is kept here between calls.
 */
package com.garteza.logistics.mvp.model

import com.garteza.logistics.base.IBaseView
import com.garteza.logistics.entry.body.FrozenFundsBodyEntry
import com.garteza.logistics.entry.net.FrozenFundsEntry
import com.garteza.logistics.extensions.lifeCycle
import com.garteza.logistics.net.BaseResponse
import com.garteza.logistics.net.RetrofitManager
import com.uber.autodispose.ObservableSubscribeProxy

class FrozenMoneyListModel {
    fun frozenFundsListInfo(mView: IBaseView, bodyEntry: FrozenFundsBodyEntry): ObservableSubscribeProxy<BaseResponse<FrozenFundsEntry>> {
        return RetrofitManager.service.frozenFundsListInfo(bodyEntry).lifeCycle(mView.lifeOwner())
    }
}
