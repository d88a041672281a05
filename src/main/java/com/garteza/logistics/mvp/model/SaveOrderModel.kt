/*
 * Submits an order: the SaveOrderBodyEntry goes unchanged to RetrofitManager.service.saveOrder.
 * The DownDealEntry response arrives through an AutoDispose proxy bound to the view's lifecycle
 * via lifeCycle(mView.lifeOwner()).
 */
package com.garteza.logistics.mvp.model

import com.garteza.logistics.base.IBaseView
import com.garteza.logistics.entry.body.SaveOrderBodyEntry
import com.garteza.logistics.entry.net.DownDealEntry
import com.garteza.logistics.extensions.lifeCycle
import com.garteza.logistics.net.BaseResponse
import com.garteza.logistics.net.RetrofitManager
import com.uber.autodispose.ObservableSubscribeProxy

class SaveOrderModel {
    fun saveOrder(mView: IBaseView, bodyEntry: SaveOrderBodyEntry): ObservableSubscribeProxy<BaseResponse<DownDealEntry>>
            = RetrofitManager.service.saveOrder(bodyEntry).lifeCycle(mView.lifeOwner())!!
}
