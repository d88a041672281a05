/*
 * Loads one service application's detail by passing the body to dealServiceDetailInfo, with the
 * stream scoped through lifeCycle to the view's lifeOwner().
 */
package com.garteza.logistics.mvp.model

import com.garteza.logistics.base.IBaseView
import com.garteza.logistics.entry.body.DealServiceDetailBodyEntry
import com.garteza.logistics.entry.net.DealServiceDetailEntry
import com.garteza.logistics.extensions.lifeCycle
import com.garteza.logistics.net.BaseResponse
import com.garteza.logistics.net.RetrofitManager
import com.uber.autodispose.ObservableSubscribeProxy

/**
 * 申请服务详情的model
 */
class DealServiceDetailModel {
    /**
     * FollowOrderPayModel calls this same endpoint with the same types, so a change to it affects
     * both.
     */
    fun getDealServiceDetail(mView: IBaseView, bodyEntry: DealServiceDetailBodyEntry): ObservableSubscribeProxy<BaseResponse<DealServiceDetailEntry>> {
        return RetrofitManager.service.dealServiceDetailInfo(bodyEntry).lifeCycle(mView.lifeOwner())
    }
}
