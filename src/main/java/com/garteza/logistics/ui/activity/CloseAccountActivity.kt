/*
 * Checkout screen for a set of selected bills: it sums their amounts, lets the user pick a coupon,
 * and starts payment for the payable amount. initExtra reads the bill list and ids from the intent
 * and asks CloseAccountPresenter for coupons. The coupon reply and the result from
 * SelectActivitiesActivity both recompute what tvMoney shows. btnNext either pays a zero-amount
 * coupon order directly or loads balance info and opens PayBottomDialog through PayPresenter.
 * Results arrive as presenter callbacks, as a map posted to mHandler, or as an EventBus flag read
 * in onResume, and all of them end in startPayResultActivity.
 */
package com.garteza.logistics.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Message

import androidx.recyclerview.widget.LinearLayoutManager

import com.garteza.logistics.R
import com.garteza.logistics.base.BaseActivity
import com.garteza.logistics.entry.ActivityByIdEntry
import com.garteza.logistics.entry.ActivityEntry
import com.garteza.logistics.entry.BillClickEntry
import com.garteza.logistics.entry.body.ActivityPayBodyEntry
import com.garteza.logistics.entry.body.EventBusEntry
import com.garteza.logistics.entry.body.PayBodyEntry
import com.garteza.logistics.mvp.contract.CloseAccountContract
import com.garteza.logistics.mvp.contract.PayContract
import com.garteza.logistics.mvp.presenter.CloseAccountPresenter
import com.garteza.logistics.mvp.presenter.PayPresenter
import com.garteza.logistics.ui.adapter.CloseAccountAdapter
import com.garteza.logistics.ui.decoration.ActivityDecoration
import com.garteza.logistics.utils.StrUtils
import com.garteza.logistics.view.PayBottomDialog

import java.math.BigDecimal

import kotlinx.android.synthetic.main.activity_close_account.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult

/**
 * 结算
 */
class CloseAccountActivity : BaseActivity(), CloseAccountContract.View, PayContract.View {

    /**
     * Bill ids from the "ids" extra. They are sent to the coupon lookup and to every pay body, and
     * btnNext does nothing while this is null.
     */
    private var listIds: List<String>? = null
    /**
     * Id of the chosen coupon, or null when none is selected. It is sent as couponId and in
     * ActivityPayBodyEntry.
     */
    private var activityId: Long? = null
    /**
     * Order number from getout_trade_no, forwarded to the result screen as "payNum". It stays null
     * if no number has been reported yet.
     */
    private var payId: String? = null
    /**
     * The adapter is built with this same list, so the bills added in initExtra are the ones it
     * shows.
     */
    private val mData by lazy { mutableListOf<BillClickEntry>() }
    private val mAdapter: CloseAccountAdapter by lazy { CloseAccountAdapter(mData = mData) }
    private val mPresenter by lazy { CloseAccountPresenter() }
    private val mPayPresenter by lazy { PayPresenter() }
    private var mActivityEntry: ActivityByIdEntry? = null
    /**
     * Sum of all bill amounts. initValueView adds to it starting from zero, so that method must
     * run only once.
     */
    private var totalMoney: BigDecimal = BigDecimal(0)
    /**
     * Becomes true only when a coupon is returned in onActivityResult. It enables the zero-amount
     * payment path in btnNext.
     */
    private var isUseActivity = false
    private val mExtraData by lazy { mutableListOf<ActivityEntry>() }
    /**
     * Set by onMoonEvent and consumed and cleared in onResume, so navigation waits until this
     * screen is visible again.
     */
    private var flagWxPay: String? = null
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * payment maps posted from other threads are handled there.
     */
    @SuppressLint("HandlerLeak")
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            msg.obj?.let {
                // A resultStatus of "6001" only shows a toast and keeps this screen. Any other
                // status, including a missing key, opens the failure result.
                val resultInfo = it as Map<*, *>
                val resultStatus = resultInfo["resultStatus"]
                // 判断resultStatus 为"9000"则代表支付成功
                when {
                    resultStatus == "9000" -> startPayResultActivity(true)
                    resultStatus == "6001" -> toastMsg("支付取消")
                    else -> startPayResultActivity(false)
                }
            }
        }
    }
    private val mPayBottomDialog by lazy { PayBottomDialog(this, false) }

    override fun layoutId(): Int =R.layout.activity_close_account


    override fun initData() {
        setAnimalType(animal_right)
        // Registration is paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this)
        mPresenter.attachView(this)
        mPayPresenter.attachView(this)

        // Loading stays visible until getActivitySuccess or getActivityFail shows the content.
        mStateView.showLoading()
    }

    override fun initView() {

        // Must run before initValueView, because the totals are computed from the bills copied
        // here.
        initExtra()
        initClickView()

        mRvList.layoutManager = LinearLayoutManager(this)
        mRvList.addItemDecoration(ActivityDecoration(this))
        mAdapter.bindToRecyclerView(mRvList)

        initValueView()
    }


    private fun initExtra() {
        listIds = intent.getStringArrayListExtra("ids")
        // If either extra is missing or empty, the screen backs out and no coupon request is made.
        val mData = intent.getSerializableExtra("data") as MutableCollection<BillClickEntry>?
        if (mData.isNullOrEmpty() || listIds.isNullOrEmpty()) onBackPressed()
        else {
            this.mData.addAll(mData)
            // The cast holds because getStringArrayListExtra returns an ArrayList.
            mPresenter.checkActivityByAccountId(listIds as ArrayList<String>)
        }
    }

    private fun initValueView() {
        tvAccountNum.text = "${mData.size}"
        mData.forEach {
            // Each amount is parsed from its string form, which keeps decimal sums exact. For
            // example, 0.1 and 0.2 add up to 0.3, not 0.30000000000000004.
            totalMoney = totalMoney.add(BigDecimal("${it.money}"))
        }

        val money = StrUtils.convertDoubleToString(totalMoney.toDouble())
        tvTotalMoeny.text = money
        tvSecondTotalMoney.text = money
        tvDiscountsMoney.text = "￥0"
        tvMoney.text = money
    }


    private fun initClickView() {
        // Returns when there is no coupon data, or when both lists are present and empty.
        rlActivity.setOnClickListener {
            //                以下2个都为空，证明没有任何优惠券，不能点击
            if (mActivityEntry == null ||
                (mActivityEntry!!.matchCouponList != null && mActivityEntry!!.matchCouponList!!.isEmpty()) &&
                (mActivityEntry!!.unMatchCouponList != null && mActivityEntry!!.unMatchCouponList!!.isEmpty())
            ) return@setOnClickListener

            // Rebuilt on every click so repeated opens do not duplicate entries. Matching coupons
            // come first, then the non-matching ones marked with status "0".
            mExtraData.clear()
//                符合
            if (mActivityEntry?.matchCouponList != null) mExtraData.addAll(mActivityEntry!!.matchCouponList!!)
//                不符合
            if (mActivityEntry?.unMatchCouponList != null)
                mActivityEntry?.unMatchCouponList!!.forEach {
                    it.status = "0"
                    mExtraData.add(it)
                }


            // Request code 200. onActivityResult accepts only the pair 200/201.
            startActivityForResult<SelectActivitiesActivity>(200, "data" to mExtraData)
        }

        llXy.setOnClickListener {
            // Toggles the agreement check and enables btnNext only while it is checked.
            mCheckView.setViewSelect(!mCheckView.getCheckState())
            btnNext.isEnabled = mCheckView.getCheckState()
        }
        //        协议
        tvAgreement.setOnClickListener {
            startActivity<WebViewActivity>("url" to "https://app.example/trading.html?type=1")
            setEnterAnimal(animal_bottom)
        }

        btnNext.setOnClickListener {
            listIds ?: return@setOnClickListener

            if (isUseActivity) {
                // Parses the displayed payable amount, so tvMoney must hold a plain number. A zero
                // total with a coupon skips the balance check and the dialog.
                if (tvMoney.text.toString().toDouble() == 0.toDouble()) {
                    val mEntry = ActivityPayBodyEntry(listIds!!, activityId)
                    showLoading(true)
                    mPayPresenter.activityPay(mEntry)
                    return@setOnClickListener
                }
            }


            showLoading(true)
            // Uses 0 when the stored user has no id. The reply comes back in leaveMoneySuccess.
            mPayPresenter.leaveMoneyInfo(StrUtils.readUserInfoCookie().id ?: 0)
        }
    }

    override fun getActivitySuccess(data: ActivityByIdEntry?) {
        mActivityEntry = data
        // Shows the count of usable coupons and resets the payable amount to the full total.
        setNotUseActivityMoneyValue()
        mStateView.showContent()
    }

    override fun getActivityFail(title: String?) {
        mStateView.showContent()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == 201 && requestCode == 200) {
            data ?: return

            // "noUse" clears the coupon. Any other type expects an ActivityEntry in "data".
            if (data.getStringExtra("type") == "noUse") {
                isUseActivity = false
                activityId = null
                setNotUseActivityMoneyValue()
                tvDiscountsMoney.text = "￥0"
            } else {
                isUseActivity = true
                val model = data.getSerializableExtra("data") as ActivityEntry
                setUseActivityMoneyValue(model)
            }
        }
    }

    //    未选择优惠价时，展示 默认值
    private fun setNotUseActivityMoneyValue() {
        val num: String
        val info: String
        if (mActivityEntry?.matchCouponList == null || mActivityEntry?.matchCouponList.isNullOrEmpty()) {
            num = "0 张"
            info = "暂无可用"
        } else {
            num = "${mActivityEntry!!.matchCouponList!!.size} 张"
            info = "有优惠券可用"
            // The highlight colour is set only when coupons are available.
            tvActivityInfo.setTextColor(resources.getColor(R.color.main_msg_color))
        }

        tvActivityNum.text = num
        tvActivityInfo.text = info

        tvMoney.text = StrUtils.convertDoubleToString(totalMoney.toDouble())
    }

    //    选择优惠券时，展示相关优惠值
    private fun setUseActivityMoneyValue(model: ActivityEntry) {
        activityId = model.id

        tvActivityInfo.text = "满￥${model.criteria}减${model.price}"

        val discount = "￥${StrUtils.convertDoubleToString(model.price)}"

        tvDiscountsMoney.text = discount

        // The payable amount is the total minus the coupon price, or 0 when the price is equal or
        // larger. For example, 100 − 20 = 80, while a total of 15 with a price of 20 gives 0.
        var Money = BigDecimal(0)
//        优惠减价
        if (totalMoney.toDouble() > (model.price ?: 0.0))
            Money = BigDecimal(totalMoney.toString()).subtract(BigDecimal((model.price ?: 0.0).toString()))

        tvMoney.text = StrUtils.convertDoubleToString(Money.toDouble())
    }

    /**
     * 保存支付订单号
     */
    override fun getout_trade_no(payId: String?) {
        this.payId = payId
    }

    /**
     * 活动支付成功
     */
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
        val msg = Message()
        // mHandler reads the "resultStatus" key from this map.
        msg.obj = payResult
        mHandler.sendMessage(msg)
    }

    //    微信支付完成后，按照生命周期根据标识触发跳转
    override fun onResume() {
        super.onResume()
        if (flagWxPay != null) {
            when (flagWxPay) {
                "支付成功" -> startPayResultActivity(true)
                "支付失败" -> startPayResultActivity(false)
            }
            // Cleared so a later resume does not repeat the navigation.
            flagWxPay = null
        }

    }

    //     接受EventBus发布的相应消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMoonEvent(message: EventBusEntry) {
        // Only these two messages set the flag. Any other msg is ignored.
        if ("微信支付成功" == message.msg) {
            flagWxPay = "支付成功"
        } else if ("微信支付失败" == message.msg) {
            flagWxPay = "支付失败"
        }
    }


    /**
     * 显示支付信息
     */
    override fun leaveMoneySuccess(money: String) {
        // listIds was already checked in btnNext. The amount sent is the displayed payable amount,
        // and couponId is null when no coupon is chosen.
        val mEntry = PayBodyEntry(listIds!!, tvMoney.text.toString(), couponId = activityId)
        mPayPresenter.showPayDialog(mPayBottomDialog, mEntry, money)
    }

    /**
     * 使用平台余额付款成功
     */
    override fun leaveMoneyPaySuccess() {
        startPayResultActivity(true)
    }


    override fun payContext(): Context = this


    private fun startPayResultActivity(isSuccess: Boolean) {
        // "money" is the payable text as shown, so it includes any coupon discount.
        startActivity<PayResultActivity>(
            "money" to tvMoney.text.toString().trim(),
            "payNum" to payId,
            "isPaySuccess" to isSuccess
        )
        setEnterAnimal(animal_right)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Presenters are detached so late callbacks do not reach a destroyed view.
        mPresenter.detachView()
        mPayPresenter.detachView()
        EventBus.getDefault().unregister(this)
    }
}
