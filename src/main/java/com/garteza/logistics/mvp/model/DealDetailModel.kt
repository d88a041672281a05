/*
 * Wraps two calls on one deal: fetching its detail and closing a follow order. Each passes its
 * body to the shared service and returns an AutoDispose proxy scoped to the view passed in.
 */
package com.garteza.logistics.mvp.model

import com.garteza.logistics.base.IBaseView
import com.garteza.logistics.entry.body.CloseFollowOrderBodyEntry
import com.garteza.logistics.entry.body.OrderDetailBodyEntry
import com.garteza.logistics.entry.net.DealDetailEntry
import com.garteza.logistics.extensions.lifeCycle
import com.garteza.logistics.net.BaseResponse
import com.garteza.logistics.net.RetrofitManager
import com.uber.autodispose.ObservableSubscribeProxy

class DealDetailModel {
    /**
     * Goes through the orderDetail endpoint, so the reply parses as DealDetailEntry; nothing is
     * sent until the caller subscribes.
     */
    fun dealDetail(mView: IBaseView, entry: OrderDetailBodyEntry): ObservableSubscribeProxy<BaseResponse<DealDetailEntry>> {
        return RetrofitManager.service.orderDetail(entry).lifeCycle(mView.lifeOwner())
    }

    fun closeFollowOrder(mView: IBaseView, entry: CloseFollowOrderBodyEntry): ObservableSubscribeProxy<BaseResponse<String>> {
        return RetrofitManager.service.closeFollowOrder(entry).lifeCycle(mView.lifeOwner())
    }
}
