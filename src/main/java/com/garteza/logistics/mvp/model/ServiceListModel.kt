/*
 * Fetches a service list: the ServiceListBodyEntry goes unchanged to
 * RetrofitManager.service.serviceList. The ServiceListEntry response comes through an AutoDispose
 * proxy bound to the view's lifecycle via lifeCycle(mView.lifeOwner()).
 */
package com.garteza.logistics.mvp.model

import com.garteza.logistics.base.IBaseView
import com.garteza.logistics.entry.body.ServiceListBodyEntry
import com.garteza.logistics.entry.net.ServiceListEntry
import com.garteza.logistics.extensions.lifeCycle
import com.garteza.logistics.net.BaseResponse
import com.garteza.logistics.net.RetrofitManager
import com.uber.autodispose.ObservableSubscribeProxy

class ServiceListModel {
    fun serviceList(mView: IBaseView, entry: ServiceListBodyEntry): ObservableSubscribeProxy<BaseResponse<ServiceListEntry>>
            = RetrofitManager.service.serviceList(entry).lifeCycle(mView.lifeOwner())!!

}
