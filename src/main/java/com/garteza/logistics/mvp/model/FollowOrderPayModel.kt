/*
 * Serves the follow-order payment screen with three requests: the payment detail, the related
 * service application detail, and the order submission. Each forwards its body unchanged to the
 * shared Retrofit service and returns a stream scoped to the view's lifeOwner(). The class keeps
 * no state, so any order between these requests is set by when the caller subscribes.
 */
package com.garteza.logistics.mvp.model

import com.garteza.logistics.base.IBaseView
import com.garteza.logistics.entry.body.DealServiceDetailBodyEntry
import com.garteza.logistics.entry.body.FollowOrderPayDetailBodyEntry
import com.garteza.logistics.entry.body.SubmitFollowOrderBodyEntry
import com.garteza.logistics.entry.net.DealServiceDetailEntry
import com.garteza.logistics.entry.net.FollowOrderPayDetailEntry
import com.garteza.logistics.entry.net.SubmitFollowOrderEntry
import com.garteza.logistics.extensions.lifeCycle
import com.garteza.logistics.net.BaseResponse
import com.garteza.logistics.net.RetrofitManager
import com.uber.autodispose.ObservableSubscribeProxy

class FollowOrderPayModel {
    fun getFollowOrderDetail(mView: IBaseView, entryPay: FollowOrderPayDetailBodyEntry): ObservableSubscribeProxy<BaseResponse<FollowOrderPayDetailEntry>> {
        return RetrofitManager.service.followOrderPayInfo(entryPay).lifeCycle(mView.lifeOwner())
    }

    /**
     * Same endpoint and types as DealServiceDetailModel.getDealServiceDetail, so changes to that
     * endpoint affect both.
     */
    fun getDealServiceDetail(mView: IBaseView, bodyEntry: DealServiceDetailBodyEntry): ObservableSubscribeProxy<BaseResponse<DealServiceDetailEntry>> {
        return RetrofitManager.service.dealServiceDetailInfo(bodyEntry).lifeCycle(mView.lifeOwner())
    }

    fun submitFollowOrder(mView: IBaseView, entryPay: SubmitFollowOrderBodyEntry): ObservableSubscribeProxy<BaseResponse<SubmitFollowOrderEntry>> {
        return RetrofitManager.service.submitFollowOrder(entryPay).lifeCycle(mView.lifeOwner())
    }
}
