/*
 * Loads one service's detail and its product list as two independent requests, each with its own
 * body entry. Each request is bound to the view's lifecycle through lifeCycle(mView.lifeOwner()).
 * Neither method reads the other's result and the class keeps no state, so the caller may issue
 * the two in either order or at once.
 */
package com.garteza.logistics.mvp.model

import com.garteza.logistics.base.IBaseView
import com.garteza.logistics.entry.body.ServiceDetailBodyEntry
import com.garteza.logistics.entry.body.ServiceProductBodyEntry
import com.garteza.logistics.entry.net.ServiceDetailEntry
import com.garteza.logistics.entry.net.ServiceProductEntry
import com.garteza.logistics.extensions.lifeCycle
import com.garteza.logistics.net.BaseResponse
import com.garteza.logistics.net.RetrofitManager
import com.uber.autodispose.ObservableSubscribeProxy

class ServiceDetailModel {
    fun serviceDetail(mView: IBaseView, entry: ServiceDetailBodyEntry): ObservableSubscribeProxy<BaseResponse<ServiceDetailEntry>>
            = RetrofitManager.service.serviceDetail(entry).lifeCycle(mView.lifeOwner())!!

    fun serviceProductList(mView: IBaseView, entry: ServiceProductBodyEntry): ObservableSubscribeProxy<BaseResponse<ServiceProductEntry>>
            = RetrofitManager.service.serviceProductList(entry).lifeCycle(mView.lifeOwner())!!
}
