/*
 * Gathers the payment requests under one presenter: aliPay and wxPay orders, a result query for
 * each, follow-order, leave-money and activity payments, and a leave-money info lookup. The view
 * receives raw results as a string map, a trade number, success and failure notices, and must also
 * supply a Context.
 */
package com.garteza.logistics.mvp.contract

import android.content.Context
import com.garteza.logistics.base.IBaseView
import com.garteza.logistics.entry.body.ActivityPayBodyEntry
import com.garteza.logistics.entry.body.FollowOrderPayBodyEntry
import com.garteza.logistics.entry.body.PayBodyEntry
import com.garteza.logistics.entry.body.PayResultBodyEntry

interface PayContract {
    interface Presenter {
        fun aliPay(aliPayBodyEntry: PayBodyEntry)
        fun wxPay(wxPayBodyEntry: PayBodyEntry)
        fun wxPayResultQuery(payResultBodyEntry: PayResultBodyEntry)
        fun aliPayResultQuery(payResultBodyEntry: PayResultBodyEntry)
        /**
         * Needs both a FollowOrderPayBodyEntry and a PayBodyEntry.
         */
        fun followOrderPay(entry: FollowOrderPayBodyEntry, payBodyEntry: PayBodyEntry)
        fun leavePayMoney(payBodyEntry: PayBodyEntry)
        fun activityPay(activityPayBodyEntry: ActivityPayBodyEntry)
        /**
         * Looks up leave-money info by Int id; leaveMoneySuccess delivers the amount as a String.
         */
        fun leaveMoneyInfo(id: Int)
    }

    interface View : IBaseView {
        fun aliPaySendMessage(payResult: MutableMap<String, String>)
        fun getout_trade_no(payId: String?)
        /**
         * The only view member that returns a value, a non-null Context held by the view.
         */
        fun payContext(): Context
        fun leaveMoneySuccess(money: String)
        fun leaveMoneyPaySuccess()
        fun activityPaySuccess(res: String)
        fun activityPayFail()
    }
}
