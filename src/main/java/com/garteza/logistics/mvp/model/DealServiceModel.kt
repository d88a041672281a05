/*
 * Backs the service application list: one call loads DealServiceEntry results, and the other
 * cancels a service order. Both are sent through the shared Retrofit service and bound to the
 * view's lifecycle.
 */
package com.garteza.logistics.mvp.model

import com.garteza.logistics.base.IBaseView
import com.garteza.logistics.entry.body.CancelServiceOrderBodyEntry
import com.garteza.logistics.entry.body.DealServiceBodyEntry
import com.garteza.logistics.entry.net.DealServiceEntry
import com.garteza.logistics.extensions.lifeCycle
import com.garteza.logistics.net.BaseResponse
import com.garteza.logistics.net.RetrofitManager
import com.uber.autodispose.ObservableSubscribeProxy

/**
 * 申请服务列表model
 */
class DealServiceModel {
    fun getDealService(mView: IBaseView, bodyEntry: DealServiceBodyEntry): ObservableSubscribeProxy<BaseResponse<DealServiceEntry>> {
        return RetrofitManager.service.dealServiceListInfo(bodyEntry).lifeCycle(mView.lifeOwner())
    }

    /**
     * The reply is a bare String, so no list data comes back; refreshing the list takes a separate
     * getDealService call.
     */
    fun cancelDealService(mView: IBaseView, bodyEntry: CancelServiceOrderBodyEntry): ObservableSubscribeProxy<BaseResponse<String>> {
        return RetrofitManager.service.cancelServiceOrder(bodyEntry).lifeCycle(mView.lifeOwner())
    }

}
