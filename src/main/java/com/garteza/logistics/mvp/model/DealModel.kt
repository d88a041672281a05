/*
 * Fetches the user's order list for the given request body through the shared service, returning a
 * lifecycle-bound stream of OrderEntry responses for the caller to subscribe to.
 */
package com.garteza.logistics.mvp.model

import com.garteza.logistics.base.IBaseView
import com.garteza.logistics.entry.body.DealBodyEntry
import com.garteza.logistics.entry.net.OrderEntry
import com.garteza.logistics.extensions.lifeCycle
import com.garteza.logistics.net.BaseResponse
import com.garteza.logistics.net.RetrofitManager
import com.uber.autodispose.ObservableSubscribeProxy

class DealModel {
    fun myOrder(mView: IBaseView, bodyEntry: DealBodyEntry): ObservableSubscribeProxy<BaseResponse<OrderEntry>> {
        return RetrofitManager.service.myOrder(bodyEntry).lifeCycle(mView.lifeOwner())
    }
}
