/*
 * Checkout for a service order. initExtra shows the order from the "data" extra and asks
 * CloseAccountPresenter for its coupons; the coupon screen (request 200, result 201) sets
 * activityId and the payable amount shown in tvMoney. btnNext fetches the balance through
 * PayPresenter, and leaveMoneySuccess opens the pay dialog with that amount. Results come back
 * three ways: Alipay through mHandler, WeChat through an EventBus flag read in onResume, balance
 * and other payments through callbacks; each ends in PayResultActivity.
 */
package com.garteza.logistics.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.view.View

import com.garteza.logistics.R
import com.garteza.logistics.base.BaseActivity
import com.garteza.logistics.entry.ActivityByIdEntry
import com.garteza.logistics.entry.ActivityEntry
import com.garteza.logistics.entry.body.EventBusEntry
import com.garteza.logistics.entry.body.FollowOrderPayBodyEntry
import com.garteza.logistics.entry.body.PayBodyEntry
import com.garteza.logistics.entry.net.SubmitFollowOrderEntry
import com.garteza.logistics.mvp.contract.CloseAccountContract
import com.garteza.logistics.mvp.contract.PayContract
import com.garteza.logistics.mvp.presenter.CloseAccountPresenter
import com.garteza.logistics.mvp.presenter.PayPresenter
import com.garteza.logistics.utils.StrUtils
import com.garteza.logistics.view.PayBottomDialog

import java.math.BigDecimal

import kotlinx.android.synthetic.main.activity_follow_close_account.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult

/**
 * 跟单服务结算: the service-order counterpart of CloseAccountActivity. "data" is the unpaid
 * SubmitFollowOrderEntry, "dcPrice" the product's discount price (only from FollowOrderPayActivity).
 */
class FollowCloseAccountActivity : BaseActivity(), CloseAccountContract.View, PayContract.View {

    /**
     * Set only once initExtra finds the "data" extra; btnNext and leaveMoneySuccess do nothing
     * while it is null.
     */
    private var mEntry: SubmitFollowOrderEntry? = null
    /**
     * The chosen coupon's id; null means no coupon, and the pay bodies carry null then.
     */
    private var activityId: Long? = null
    /**
     * The trade number the pay presenter reports; passed to the result screen and may still be
     * null there.
     */
    private var payId: String? = null
    private val mPresenter by lazy { CloseAccountPresenter() }
    private val mPayPresenter by lazy { PayPresenter() }
    private var mActivityEntry: ActivityByIdEntry? = null
    /**
     * The order fee before any coupon, held as BigDecimal so the coupon subtraction works on
     * decimal values.
     */
    private var totalMoney: BigDecimal = BigDecimal(0)
    /**
     * The list handed to the coupon screen, rebuilt on each tap.
     */
    private val mExtraData by lazy { mutableListOf<ActivityEntry>() }
    /**
     * Set by the WeChat event and consumed in the next onResume, so the result screen opens once
     * this activity is in front again.
     */
    private var flagWxPay: String? = null
    @SuppressLint("HandlerLeak")
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            msg.obj?.let {
                val resultStatus = (it as Map<*, *>)["resultStatus"]
                // 判断resultStatus 为"9000"则代表支付成功
                when (resultStatus) {
                    "9000" -> startPayResultActivity(true)
                    "6001" -> toastMsg("支付取消")
                    else -> startPayResultActivity(false)
                }
            }
        }
    }
    private val mPayBottomDialog by lazy { PayBottomDialog(this, false) }

    override fun layoutId(): Int = R.layout.activity_follow_close_account

    override fun initData() {
        setAnimalType(animal_right)
        // Registered here and unregistered in onDestroy, so WeChat results reach onMoonEvent for
        // the whole life of the screen.
        EventBus.getDefault().register(this)
        mPresenter.attachView(this)
        mPayPresenter.attachView(this)

        // Loading shows until the coupon query answers, whether it succeeds or fails.
        mStateView.showLoading()
    }

    override fun initView() {
        initExtra()
        initClickView()
    }

    private fun initExtra() {
        // Without the order there is nothing to pay, so the screen closes itself.
        val entry = intent.getSerializableExtra("data") as SubmitFollowOrderEntry?
        if (entry == null) {
            onBackPressed()
            return
        }
        mEntry = entry
        tvServiceName.text = entry.serviceName ?: "--"
        tvServiceTime.text = "${StrUtils.formatDetailTime(entry.startTime)} - ${StrUtils.formatDetailTime(entry.endTime)}"
        tvPrice.text = "￥${StrUtils.convertDoubleToString(entry.price)}"
        // When absent, the discount-price row is hidden.
        val dcPrice = intent.getSerializableExtra("dcPrice") as Double?
        if (dcPrice == null) llDcPrice.visibility = View.GONE
        else tvDcPrice.text = "￥${StrUtils.convertDoubleToString(dcPrice)}"

        // Built from the double's text so the BigDecimal keeps the decimal value, e.g. 99.9 stays
        // 99.9; a missing fee counts as 0.0.
        totalMoney = BigDecimal("${entry.fee ?: 0.0}")
        val money = StrUtils.convertDoubleToString(totalMoney.toDouble())
        tvTotalMoney.text = money
        // Starts with no coupon applied: discount 0 and payable equal to the total.
        tvDiscountsMoney.text = "￥0"
        tvMoney.text = money

        // The answer arrives in getActivitySuccess or getActivityFail.
        mPresenter.checkServiceActivityByAccountId(entry.id)
    }

    private fun initClickView() {
        rlActivity.setOnClickListener {
            //                以下2个都为空，证明没有任何优惠券，不能点击
            if (mActivityEntry == null ||
                mActivityEntry!!.matchCouponList.isNullOrEmpty() && mActivityEntry!!.unMatchCouponList.isNullOrEmpty()
            ) return@setOnClickListener

            // Matching coupons go first as they are; non-matching ones follow with status set to
            // "0", which changes those same objects inside mActivityEntry.
            mExtraData.clear()
            mActivityEntry?.matchCouponList?.let { mExtraData.addAll(it) }
            mActivityEntry?.unMatchCouponList?.forEach {
                it.status = "0"
                mExtraData.add(it)
            }
            // The choice returns to onActivityResult with request 200 and result 201.
            startActivityForResult<SelectActivitiesActivity>(200, "data" to mExtraData)
        }

        llXy.setOnClickListener {
            // The next button is enabled only while the agreement box is checked.
            mCheckView.setViewSelect(!mCheckView.getCheckState())
            btnNext.isEnabled = mCheckView.getCheckState()
        }
        //        协议
        tvAgreement.setOnClickListener {
            startActivity<WebViewActivity>("url" to "https://app.example/trading.html?type=1")
            setEnterAnimal(animal_bottom)
        }

        btnNext.setOnClickListener {
            mEntry ?: return@setOnClickListener
            showLoading(true)
            // Balance query for the logged-in user (id 0 when unknown); leaveMoneySuccess
            // continues with the balance.
            mPayPresenter.leaveMoneyInfo(StrUtils.readUserInfoCookie().id ?: 0)
        }
    }

    override fun getActivitySuccess(data: ActivityByIdEntry?) {
        mActivityEntry = data
        // Fills the coupon row and sets tvMoney to the full total.
        setNotUseActivityMoneyValue()
        mStateView.showContent()
    }

    override fun getActivityFail(title: String?) {
        // mActivityEntry stays null, so taps on the coupon row do nothing.
        mStateView.showContent()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other codes, or a cancelled coupon screen, keep the current choice.
        if (resultCode == 201 && requestCode == 200) {
            data ?: return
            // "noUse" clears the coupon and restores the full total; otherwise the "data" extra is
            // the chosen coupon.
            if (data.getStringExtra("type") == "noUse") {
                activityId = null
                tvDiscountsMoney.text = "￥0"
                setNotUseActivityMoneyValue()
            } else {
                setUseActivityMoneyValue(data.getSerializableExtra("data") as ActivityEntry)
            }
        }
    }

    //    未选择优惠价时，展示 默认值
    private fun setNotUseActivityMoneyValue() {
        // Only matching coupons count as available.
        if (mActivityEntry?.matchCouponList.isNullOrEmpty()) {
            tvActivityNum.text = "0 张"
            tvActivityInfo.text = "暂无可用"
        } else {
            tvActivityNum.text = "${mActivityEntry!!.matchCouponList!!.size} 张"
            tvActivityInfo.text = "有优惠券可用"
            tvActivityInfo.setTextColor(resources.getColor(R.color.main_msg_color))
        }
        tvMoney.text = StrUtils.convertDoubleToString(totalMoney.toDouble())
    }

    //    选择优惠券时，展示相关优惠值
    private fun setUseActivityMoneyValue(model: ActivityEntry) {
        activityId = model.id
        tvActivityInfo.text = "满￥${model.criteria}减${model.price}"
        tvDiscountsMoney.text = "￥${StrUtils.convertDoubleToString(model.price)}"

        // Payable is total minus coupon price, or 0 when the coupon is worth as much or more:
        // total 120 with coupon 20 gives 100; total 15 with coupon 20 gives 0.
        var money = BigDecimal(0)
        //        优惠减价
        if (totalMoney.toDouble() > (model.price ?: 0.0))
            money = totalMoney.subtract(BigDecimal((model.price ?: 0.0).toString()))
        tvMoney.text = StrUtils.convertDoubleToString(money.toDouble())
    }

    /**
     * 显示支付信息; the dialog's choice sets payType ("0" Alipay, "1" WeChat, "3" balance).
     */
    override fun leaveMoneySuccess(money: String) {
        val entry = mEntry ?: return
        // The amount sent is read back from tvMoney, so it is whatever the coupon step last
        // displayed.
        val fee = tvMoney.text.toString()
        // Both bodies carry the same order id, amount and coupon id; the balance goes along as
        // money.
        mPayPresenter.showFollowPayDialog(
            FollowOrderPayBodyEntry(entry.id, BigDecimal(fee), null, activityId),
            mPayBottomDialog,
            PayBodyEntry(listOfNotNull(entry.id), fee, couponId = activityId),
            money
        )
    }

    /**
     * 保存支付订单号
     */
    override fun getout_trade_no(payId: String?) {
        this.payId = payId
    }

    override fun activityPaySuccess(res: String) {
        startPayResultActivity(true)
    }

    override fun activityPayFail() {
        startPayResultActivity(false)
    }

    /**
     * 将支付宝支付结果发送到主线程处理
     */
    override fun aliPaySendMessage(payResult: MutableMap<String, String>) {
        // Hands the Alipay result to mHandler, which handles it on the main thread.
        val msg = Message()
        msg.obj = payResult
        mHandler.sendMessage(msg)
    }

    //    微信支付完成后，按照生命周期根据标识触发跳转
    override fun onResume() {
        super.onResume()
        // The flag is cleared after each check, so one WeChat result opens one result screen.
        when (flagWxPay) {
            "支付成功" -> startPayResultActivity(true)
            "支付失败" -> startPayResultActivity(false)
        }
        flagWxPay = null
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMoonEvent(message: EventBusEntry) {
        // Other messages on this bus are ignored.
        if ("微信支付成功" == message.msg) {
            flagWxPay = "支付成功"
        } else if ("微信支付失败" == message.msg) {
            flagWxPay = "支付失败"
        }
    }

    /**
     * 使用平台余额付款成功
     */
    override fun leaveMoneyPaySuccess() {
        startPayResultActivity(true)
    }

    override fun payContext(): Context = this

    private fun startPayResultActivity(isSuccess: Boolean) {
        // The result screen gets the payable amount as displayed, the trade number and the
        // outcome.
        startActivity<PayResultActivity>(
            "money" to tvMoney.text.toString().trim(),
            "payNum" to payId,
            "isPaySuccess" to isSuccess
        )
        setEnterAnimal(animal_right)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches both presenters attached in initData and unregisters from the bus joined there.
        mPresenter.detachView()
        mPayPresenter.detachView()
        EventBus.getDefault().unregister(this)
    }
}
