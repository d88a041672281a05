/*
 * Shows whether a payment succeeded, using the isPaySuccess, payNum and money extras from the
 * launching intent. When the amount is not zero, the second button asks PayListPresenter for the
 * record that matches payNum. payListSuccess then closes the checkout screens and opens
 * PayDetailActivity for the first match. Otherwise that button is hidden and disabled, and the
 * payment number row is removed. Leaving through back or the deal button closes the same checkout
 * screens through AppManager. Only after a successful payment does it also post an EventBusEntry
 * on the default bus.
 */
package com.garteza.logistics.ui.activity

import android.view.View
import com.garteza.logistics.AppManager
import com.garteza.logistics.R
import com.garteza.logistics.base.BaseActivity
import com.garteza.logistics.entry.body.EventBusEntry
import com.garteza.logistics.entry.body.PayListBodyEntry
import com.garteza.logistics.entry.net.PayItemEntry
import com.garteza.logistics.entry.net.PayListEntry
import com.garteza.logistics.mvp.contract.PayListContract
import com.garteza.logistics.mvp.presenter.PayListPresenter
import kotlinx.android.synthetic.main.activity_pay_result.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity

class PayResultActivity : BaseActivity(), PayListContract.View {
    /**
     * Read once in initData. It picks the icon, text and colour, and decides whether either
     * EventBus message is posted.
     */
    private var isPaySuccess = false
    private var payNum: String? = null
    private val mPresenter by lazy { PayListPresenter() }
    override fun layoutId() = R.layout.activity_pay_result
    override fun initData() {
        setAnimalType(animal_alpha)
        isPaySuccess = intent.getBooleanExtra("isPaySuccess", false)
        payNum = intent.getStringExtra("payNum")
        var money: String? = intent.getStringExtra("money")
        btnDeal.setOnClickListener {
            onBackPressed()

        }


        // strip the currency sign before parsing the amount
        money = money?.replace("\uffe5", "")?.trim()

        // Only a parsed amount other than zero enables the lookup; a missing amount or one such as
        // "0.00" takes the else branch.
        if (money != null && money.toDouble() != 0.0) {
            // The view is attached only in this branch, before the button can trigger any payList
            // call.
            mPresenter.attachView(this)
            btnPayPage.setOnClickListener {
                showLoading(true)
                // Only payId is set; the page fields keep whatever defaults PayListBodyEntry gives
                // them.
                mPresenter.payList(PayListBodyEntry(payId = payNum))
            }
        } else {
            btnDeal.text = "返回"
            btnPayPage.visibility = View.INVISIBLE
            btnPayPage.isEnabled = false
            tvPayNum.visibility = View.GONE
        }

        if (isPaySuccess) {
            imgPayResult.setBackgroundResource(R.drawable.right_select)
            tvPayResult.text = "支付成功"
            tvPayResult.setTextColor(resources.getColor(R.color.chat_green_txt))
        } else {
            imgPayResult.setBackgroundResource(R.drawable.pay_fail)
            tvPayResult.text = "支付失败"
            tvPayResult.setTextColor(resources.getColor(R.color.important_color))
        }

        tvMoney.text = "金额：\uffe5$money"
        tvPayNum.text = "支付编号：$payNum"
    }

    /**
     * Reached only when the lookup returns a record. It closes the checkout screens and posts
     * "payDetail" if the payment succeeded. It then opens PayDetailActivity with the record and
     * payNum, and finishes itself.
     */
    private fun backPayDetailPage(payItemEntry: PayItemEntry) {
        AppManager.getAppManager().finishActivity(CloseAccountActivity::class.java)
        AppManager.getAppManager().finishActivity(FollowCloseAccountActivity::class.java)
        AppManager.getAppManager().finishActivity(DealDetailActivity::class.java)
        AppManager.getAppManager().finishActivity(BillDetailActivity::class.java)
        if (isPaySuccess) {
            EventBus.getDefault().post(EventBusEntry().apply {
                msg = "payDetail"
            })
        }
        startActivity<PayDetailActivity>("data" to payItemEntry, "id" to payNum)
        setEnterAnimal(animal_right)
        finish()
    }

    /**
     * This closes the same checkout screens.
     */
    private fun backDealListPage() {
        AppManager.getAppManager().finishActivity(CloseAccountActivity::class.java)
        AppManager.getAppManager().finishActivity(FollowCloseAccountActivity::class.java)
        AppManager.getAppManager().finishActivity(DealDetailActivity::class.java)
        AppManager.getAppManager().finishActivity(BillDetailActivity::class.java)
        // A failed payment only closes the screens, with no event posted.
        if (isPaySuccess) {
            EventBus.getDefault().post(EventBusEntry().apply {
                msg = "payDeal"
            })
        }
    }

    override fun initView() {

    }

    override fun onBackPressed() {
        // Runs before super.onBackPressed, so the screens are closed before this activity goes.
        // The deal button also reaches this path.
        backDealListPage()
        super.onBackPressed()
    }

    override fun payListSuccess(entry: PayListEntry) {
        val pageInfo = entry.pageInfo
        val list = pageInfo?.list
        // Only the first record is used; a missing or empty list shows a toast instead of
        // navigating.
        if (list != null && list.isNotEmpty())
            backPayDetailPage(list[0])
        else toastMsg("未查询到支付详情")

    }

    override fun payListFail(msg: String) {
        // The screen stays open after a failed lookup, so the button can be pressed again.
        toastMsg(msg)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs even when attachView was skipped in the zero-amount branch.
        mPresenter.detachView()
    }
}
