/*
 * Runs checkout for a pay view: a bottom dialog picks the payment method, the presenter asks
 * PayModel to create the order, then hands the server reply to the Alipay SDK or the WeChat SDK,
 * or reports a balance payment directly. A reply whose code is not 200 is shown as a toast (or
 * reported as a failure for activity payments) and stops the flow. On success the view first gets
 * out_trade_no and then the client SDK is launched. Every request needs an attached view, checked
 * through checkViewAttached before mRootView is dereferenced.
 */
package com.garteza.logistics.mvp.presenter

import android.app.Activity
import android.content.Context

import com.alipay.sdk.app.PayTask
import com.garteza.logistics.base.BaseActivity
import com.garteza.logistics.base.BasePresenter
import com.garteza.logistics.entry.WxPayEntry
import com.garteza.logistics.entry.body.ActivityPayBodyEntry
import com.garteza.logistics.entry.body.CapitalBodyEntry
import com.garteza.logistics.entry.body.FollowOrderPayBodyEntry
import com.garteza.logistics.entry.body.PayBodyEntry
import com.garteza.logistics.entry.body.PayResultBodyEntry
import com.garteza.logistics.mvp.contract.PayContract
import com.garteza.logistics.mvp.model.PayModel
import com.garteza.logistics.net.BaseObserve
import com.garteza.logistics.view.PayBottomDialog
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class PayPresenter : BasePresenter<PayContract.View>(), PayContract.Presenter {
    /**
     * Created on first use and then shared by every request this presenter makes.
     */
    private val mModel: PayModel by lazy { PayModel() }

    /**
     * Maps the chosen dialog index to payType: 0 gives "0" (Alipay), 1 gives "1" (WeChat), any
     * other index gives "3" (balance). For example, index 2 becomes "3" and is routed to
     * followOrderLeaveMoneyPay.
     */
    fun showFollowPayDialog(bodyEntry: FollowOrderPayBodyEntry, mPayBottomDialog: PayBottomDialog, payBodyEntry: PayBodyEntry, leaveMoney: String) {
        mPayBottomDialog.setPayMoney(payBodyEntry.totleFee, leaveMoney)
        mPayBottomDialog.setOnSureClickListener { index ->
            when (index) {
                0 -> bodyEntry.payType = "0"
                1 -> bodyEntry.payType = "1"
                else -> bodyEntry.payType = "3"
            }
            // Loading is shown before the request starts, and the error callbacks below are empty,
            // so any hiding of it must come from BaseObserve or the view.
            mRootView!!.showLoading(false)
            followOrderPay(bodyEntry, payBodyEntry)
        }
        mPayBottomDialog.show()
    }

    /**
     * Dispatches on the payType string, so a value other than "0", "1" or "3" sends no request at
     * all.
     */
    override fun followOrderPay(entry: FollowOrderPayBodyEntry, payBodyEntry: PayBodyEntry) {
        checkViewAttached()
        when (entry.payType) {
            "0" -> mModel.followOrderAliPay(mRootView!!, entry).subscribe(BaseObserve(mRootView, {
                if (it.code != 200) {
                    mRootView?.toastMsg(it.message ?: "")
                    return@BaseObserve
                }
                // The view receives out_trade_no before the SDK starts, so it holds the order
                // number when the payment result comes back.
                mRootView!!.getout_trade_no(it.data?.out_trade_no)
                aliPayStartPay(mRootView?.payContext(), it.data?.payBody)
            }, { _, _ ->
            }))
            "1" -> mModel.followOrderWxPay(mRootView!!, entry).subscribe(BaseObserve(mRootView, {
                if (it.code != 200) {
                    mRootView?.toastMsg(it.message ?: "")
                    return@BaseObserve
                }
                mRootView!!.getout_trade_no(it.data?.out_trade_no)
                // The `!!` means a 200 reply with no data throws here instead of launching WeChat.
                wxStartPay(it.data!!)
            }, { _, _ ->
            }))
            "3" -> mModel.followOrderLeaveMoneyPay(mRootView!!, entry).subscribe(BaseObserve(mRootView, {
                if (it.code != 200) {
                    mRootView?.toastMsg(it.message ?:  "")
                    return@BaseObserve
                }
                mRootView!!.getout_trade_no(it.data?.out_trade_no)
                mRootView!!.leaveMoneyPaySuccess()
            }, { _, _ ->
            }))
        }
    }

    override fun wxPay(wxPayBodyEntry: PayBodyEntry) {
        checkViewAttached()
        mModel.wxPay(mRootView!!, wxPayBodyEntry).subscribe(BaseObserve(mRootView, {
            if (it.code != 200) {
                mRootView?.toastMsg(it.message ?: "")
                return@BaseObserve
            }
            mRootView!!.getout_trade_no(it.data?.out_trade_no)
            wxStartPay(it.data!!)
        }, { _, _ ->
        }))
    }

    /**
     * Subscribes with empty handlers, so this presenter takes no action on the query result.
     */
    override fun wxPayResultQuery(payResultBodyEntry: PayResultBodyEntry) {
        checkViewAttached()
        mModel.wxPayResultQuery(mRootView!!, payResultBodyEntry).subscribe(BaseObserve(
                mRootView, {
        }, { _, _ ->
        }))
    }

    override fun aliPay(aliPayBodyEntry: PayBodyEntry) {
        checkViewAttached()
        mModel.aliPay(mRootView!!, aliPayBodyEntry).subscribe(BaseObserve(mRootView, {
            if (it.code != 200) {
                mRootView?.toastMsg(it.message ?: "")
                return@BaseObserve
            }
            mRootView!!.getout_trade_no(it.data?.out_trade_no)
            aliPayStartPay(mRootView?.payContext(), it.data?.payBody)
        }, { _, _ ->
        }))
    }

    override fun leavePayMoney(payBodyEntry: PayBodyEntry) {
        checkViewAttached()
        mModel.leaveMoneyPay(mRootView!!, payBodyEntry).subscribe(BaseObserve(mRootView, {
            if (it.code != 200) {
                // Unlike the other branches, a failure here shows data.status, or a fixed default
                // text when status is null.
                mRootView!!.toastMsg(it.data?.status ?: "支付失败")
                return@BaseObserve
            }
            mRootView!!.getout_trade_no(it.data?.out_trade_no)
            mRootView!!.leaveMoneyPaySuccess()
        }, { _, _ ->
        }))
    }

    override fun aliPayResultQuery(payResultBodyEntry: PayResultBodyEntry) {
        checkViewAttached()
        mModel.aliPayResultQuery(mRootView!!, payResultBodyEntry).subscribe(BaseObserve(
                mRootView, {

        }, { _, _ ->
        }))
    }

    override fun activityPay(activityPayBodyEntry: ActivityPayBodyEntry) {
        checkViewAttached()
        mModel.activityPay(mRootView!!, activityPayBodyEntry).subscribe(BaseObserve(mRootView!!, {
            if (it.code != 200) {
                // A failed activity payment is reported to the view instead of being toasted. On
                // success, a null data value is passed on as an empty string.
                mRootView!!.activityPayFail()
                return@BaseObserve
            }
            mRootView!!.activityPaySuccess(it.data?:"")
        }, { _, _ ->
        }))
    }

    override fun leaveMoneyInfo(id: Int) {
        checkViewAttached()
        mModel.getCapitalInfo(mRootView!!, CapitalBodyEntry(id)).subscribe(BaseObserve(mRootView, {
            mRootView!!.leaveMoneySuccess(it.data?.balance?.toDouble()?.toString() ?: "0")
        }, { _, _ ->
        }))
    }

    fun showPayDialog(mPayBottomDialog: PayBottomDialog, payBodyEntry: PayBodyEntry, leaveMoney: String) {
        mPayBottomDialog.setPayMoney(payBodyEntry.totleFee, leaveMoney)
        // Index 0 pays with Alipay, 1 with WeChat and 2 from the balance. Any other index does
        // nothing.
        mPayBottomDialog.setOnSureClickListener { index ->
            when (index) {
                0 -> {
                    mRootView!!.showLoading(false)
                    aliPay(payBodyEntry)
                }
                1 -> {
                    val mWxAPI = WXAPIFactory.createWXAPI(mRootView?.payContext(), null)
                    if (!mWxAPI.isWXAppInstalled) {
                        mRootView!!.toastMsg("您还未安装微信客户端")
                        return@setOnSureClickListener
                    }
                    // This rejects an installed client whose supported API level is below the
                    // SDK's Build.SDK_INT. It shows the same toast as the missing-client check,
                    // and neither check starts loading.
                    if (mWxAPI.wxAppSupportAPI < com.tencent.mm.opensdk.constants.Build.SDK_INT) {
                        mRootView!!.toastMsg("您还未安装微信客户端")
                        return@setOnSureClickListener
                    }
                    mRootView!!.showLoading(false)
                    wxPay(payBodyEntry)
                }
                2 -> {
                    mRootView!!.showLoading(false)
                    leavePayMoney(payBodyEntry)
                }
            }
        }
        mPayBottomDialog.show()
    }

    private fun aliPayStartPay(context: Context?, clientBody: String?) {
        // payV2 blocks until the user finishes, so it runs on a new thread. aliPaySendMessage is
        // therefore called from that background thread.
        Thread {
            // The context must be a BaseActivity, because the cast fails otherwise.
            val activity = context as BaseActivity
            // 构造PayTask 对象
            val alipay = PayTask(activity as Activity)
            // 调用支付接口，获取支付结果
            val result = alipay.payV2(clientBody, true)
            // The raw result from payV2 is passed to the view unparsed.
            mRootView?.aliPaySendMessage(result)
        }.start()
    }

    private fun wxStartPay(entry: WxPayEntry) {
        val mWxAPI = WXAPIFactory.createWXAPI(mRootView?.payContext(), null)
        // registerApp runs before sendReq, on a fresh API instance for each payment.
        mWxAPI.registerApp("YOUR_WX_APP_ID")
        mWxAPI.sendReq(wxFormatEntry(entry))
    }

    /**
     * Copies the server's prepay fields one to one into a PayReq. `package` needs backticks
     * because it is a Kotlin keyword.
     */
    private fun wxFormatEntry(entry: WxPayEntry): PayReq {
        val req = PayReq()
        req.appId = entry.appid
        req.nonceStr = entry.noncestr
        req.sign = entry.sign
        req.prepayId = entry.prepayid
        req.timeStamp = entry.timestamp
        req.partnerId = entry.partnerid
        req.packageValue = entry.`package`
        return req
    }
}
