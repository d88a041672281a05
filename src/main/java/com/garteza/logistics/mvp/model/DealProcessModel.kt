/*
 * Issues the two requests made while a deal is in progress, extendreceipt and sureGoods. Each
 * passes its body straight to the shared Retrofit service and binds the resulting stream to the
 * view's lifecycle owner.
 */
package com.garteza.logistics.mvp.model

import com.garteza.logistics.base.IBaseView
import com.garteza.logistics.entry.body.DealExtendReceiptBodyEntry
import com.garteza.logistics.entry.body.DealSureGoodsBodyEntry
import com.garteza.logistics.entry.net.DealExtendReceiptEntry
import com.garteza.logistics.extensions.lifeCycle
import com.garteza.logistics.net.BaseResponse
import com.garteza.logistics.net.RetrofitManager
import com.uber.autodispose.ObservableSubscribeProxy

class DealProcessModel {
    fun extendReceipt(mView: IBaseView, bodyEntry: DealExtendReceiptBodyEntry): ObservableSubscribeProxy<BaseResponse<DealExtendReceiptEntry>> {
        // Only this reply carries a typed payload, DealExtendReceiptEntry, while sureGoods replies
        // with a plain String.
        return RetrofitManager.service.extendreceipt(bodyEntry).lifeCycle(mView.lifeOwner())
    }

    fun sureGoods(mView: IBaseView, bodyEntry: DealSureGoodsBodyEntry): ObservableSubscribeProxy<BaseResponse<String>> {
        return RetrofitManager.service.sureGoods(bodyEntry).lifeCycle(mView.lifeOwner())
    }
}
