/*
 * Requests the leave-funds list for the given body through the shared service, returning a
 * LeaveFundsEntry response stream bound to the view's lifecycle; the class holds no state between
 * calls.
 */
package com.garteza.logistics.mvp.model

import com.garteza.logistics.base.IBaseView
import com.garteza.logistics.entry.body.LeaveFundsBodyEntry
import com.garteza.logistics.entry.net.LeaveFundsEntry
import com.garteza.logistics.extensions.lifeCycle
import com.garteza.logistics.net.BaseResponse
import com.garteza.logistics.net.RetrofitManager
import com.uber.autodispose.ObservableSubscribeProxy

class LeaveMoneyListModel {
    fun leaveFundsListInfo(mView: IBaseView, bodyEntry: LeaveFundsBodyEntry): ObservableSubscribeProxy<BaseResponse<LeaveFundsEntry>> {
        return RetrofitManager.service.leaveFundsListInfo(bodyEntry).lifeCycle(mView.lifeOwner())
    }
}
