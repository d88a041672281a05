/*
 * Sends a deal cancellation request through the shared Retrofit service and returns a stream tied
 * to the calling view's lifeOwner(), leaving subscription and result handling to the caller.
 */
package com.garteza.logistics.mvp.model

import com.garteza.logistics.base.IBaseView
import com.garteza.logistics.entry.body.DealCancelBodyEntry
import com.garteza.logistics.extensions.lifeCycle
import com.garteza.logistics.net.BaseResponse
import com.garteza.logistics.net.RetrofitManager
import com.uber.autodispose.ObservableSubscribeProxy

class DealCancelModel {
    fun cancelDeal(mView: IBaseView, bodyEntry: DealCancelBodyEntry): ObservableSubscribeProxy<BaseResponse<String>> {
        return RetrofitManager.service.cancelDeal(bodyEntry).lifeCycle(mView.lifeOwner())
    }
}
