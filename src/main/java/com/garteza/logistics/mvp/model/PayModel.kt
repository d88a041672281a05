/*
 * Wraps the payment requests: follow-order and general payments over the wx, ali and leave-money
 * routes, result queries for wx and ali, the activityPayOnlyMoneyZero submission and the capital
 * lookup. Each method forwards its entry to the matching RetrofitManager.service call and scopes
 * the observable to mView's lifecycle owner. The class keeps no state, so the caller must pair a
 * payment with its later result query.
 */
package com.garteza.logistics.mvp.model

import com.garteza.logistics.base.IBaseView
import com.garteza.logistics.entry.AliPayEntry
import com.garteza.logistics.entry.LeaveMoneyPayEntry
import com.garteza.logistics.entry.WxPayEntry
import com.garteza.logistics.entry.body.ActivityPayBodyEntry
import com.garteza.logistics.entry.body.CapitalBodyEntry
import com.garteza.logistics.entry.body.FollowOrderPayBodyEntry
import com.garteza.logistics.entry.body.PayBodyEntry
import com.garteza.logistics.entry.body.PayResultBodyEntry
import com.garteza.logistics.entry.net.CapitalEntry
import com.garteza.logistics.extensions.lifeCycle
import com.garteza.logistics.net.BaseResponse
import com.garteza.logistics.net.RetrofitManager
import com.uber.autodispose.ObservableSubscribeProxy

class PayModel {

    /**
     * The follow-order variants take a FollowOrderPayBodyEntry, while wxPay, aliPay and
     * leaveMoneyPay take a PayBodyEntry, so the two families cannot share one body object.
     */
    fun followOrderWxPay(
        mView: IBaseView,
        entry: FollowOrderPayBodyEntry
    ): ObservableSubscribeProxy<BaseResponse<WxPayEntry>> =
        RetrofitManager.service.followOrderWxPay(entry).lifeCycle(mView.lifeOwner())

    fun followOrderAliPay(
        mView: IBaseView,
        entry: FollowOrderPayBodyEntry
    ): ObservableSubscribeProxy<BaseResponse<AliPayEntry>> =
        RetrofitManager.service.followOrderAliPay(entry).lifeCycle(mView.lifeOwner())

    fun followOrderLeaveMoneyPay(
        mView: IBaseView,
        entry: FollowOrderPayBodyEntry
    ): ObservableSubscribeProxy<BaseResponse<LeaveMoneyPayEntry>> =
        RetrofitManager.service.followOrderLeaveMoneyPay(entry).lifeCycle(mView.lifeOwner())

    /**
     * This returns the same WxPayEntry type as followOrderWxPay, so code that consumes the
     * response can serve both flows.
     */
    fun wxPay(
        mView: IBaseView,
        entry: PayBodyEntry
    ): ObservableSubscribeProxy<BaseResponse<WxPayEntry>> =
        RetrofitManager.service.wxPay(entry).lifeCycle(mView.lifeOwner())

    fun aliPay(
        mView: IBaseView,
        entry: PayBodyEntry
    ): ObservableSubscribeProxy<BaseResponse<AliPayEntry>> =
        RetrofitManager.service.aliPay(entry).lifeCycle(mView.lifeOwner())

    fun leaveMoneyPay(
        mView: IBaseView,
        entry: PayBodyEntry
    ): ObservableSubscribeProxy<BaseResponse<LeaveMoneyPayEntry>> =
        RetrofitManager.service.leaveMoneyPay(entry).lifeCycle(mView.lifeOwner())

    /**
     * Only the wx and ali routes have a query method in this class, and each query reports its
     * result as a String inside BaseResponse.
     */
    fun wxPayResultQuery(
        mView: IBaseView,
        entry: PayResultBodyEntry
    ): ObservableSubscribeProxy<BaseResponse<String>> =
        RetrofitManager.service.wxPayQuery(entry).lifeCycle(mView.lifeOwner())

    fun aliPayResultQuery(
        mView: IBaseView,
        entry: PayResultBodyEntry
    ): ObservableSubscribeProxy<BaseResponse<String>> =
        RetrofitManager.service.aliPayQuery(entry).lifeCycle(mView.lifeOwner())

    //活动提交
    fun activityPay(mView: IBaseView, entry: ActivityPayBodyEntry) :
            ObservableSubscribeProxy<BaseResponse<String>> =
        RetrofitManager.service.activityPayOnlyMoneyZero(entry).lifeCycle(mView.lifeOwner())

    //获取账户信息
    fun getCapitalInfo(
        mView: IBaseView,
        bodyEntry: CapitalBodyEntry
    ): ObservableSubscribeProxy<BaseResponse<CapitalEntry>> =
        RetrofitManager.service.capitalInfo(bodyEntry).lifeCycle(mView.lifeOwner())
}
