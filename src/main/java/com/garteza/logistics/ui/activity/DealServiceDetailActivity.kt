/*
 * Shows the detail and payment state of one service order. initData reads the order passed in the
 * "data" extra, shows a loading state and asks the presenter for details by the order's id. The
 * presenter answers through requestDealServiceSuc, which fills the views and reveals the content,
 * or requestDealServiceFail, which shows a retry state. The pay button only takes effect after the
 * agreement box is ticked, and it forwards the same order entry to the checkout screen.
 */
package com.garteza.logistics.ui.activity

import android.graphics.Color
import android.view.View

import com.garteza.logistics.R
import com.garteza.logistics.base.BaseActivity
import com.garteza.logistics.entry.net.DealServiceDetailEntry
import com.garteza.logistics.entry.net.SubmitFollowOrderEntry
import com.garteza.logistics.mvp.contract.DealServiceDetailContract
import com.garteza.logistics.mvp.presenter.DealServiceDetailPresenter
import com.garteza.logistics.utils.StrUtils

import kotlinx.android.synthetic.main.activity_deal_service_detail.*
import org.jetbrains.anko.startActivity

class DealServiceDetailActivity : BaseActivity(),
        DealServiceDetailContract.View, View.OnClickListener {

    private val mPresenter by lazy {
        DealServiceDetailPresenter()
    }

    private var mSubmitOrderEntry: SubmitFollowOrderEntry? = null

    override fun layoutId(): Int {
        return R.layout.activity_deal_service_detail
    }

    override fun initData() {
        // The nullable cast yields null when the extra is absent, so the request below may go out
        // with a null id.
        mSubmitOrderEntry = intent.getSerializableExtra("data") as SubmitFollowOrderEntry?
        setLoadType(mStateView)
        mStateView.showLoading()

        // The view is attached before the request so the presenter's result callbacks have a view
        // to report to.
        mPresenter.attachView(this)
        mPresenter.requestDealServiceDetail(mSubmitOrderEntry?.id)
    }

    override fun initView() {
        imgAgreement.setOnClickListener(this)
        tvAgreement.setOnClickListener(this)
        btnWebAgreement.setOnClickListener(this)
        btnPay.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.imgAgreement, R.id.tvAgreement -> {
                // Each tap on either the icon or its label flips the check state, and the pay
                // button is then enabled to match the new state, so unchecking disables payment
                // again.
                imgAgreement.setViewSelect(!imgAgreement.getCheckState())
                btnPay.isEnabled = imgAgreement.getCheckState()
            }
            R.id.btnWebAgreement -> {
                startActivity<WebViewActivity>("url" to "https://h.shipping-host.example/trading.html?type=1")
                setEnterAnimal(animal_bottom)
            }
            R.id.btnPay -> {
                // The same order entry received in initData is forwarded unchanged, null included.
                startActivity<FollowCloseAccountActivity>("data" to mSubmitOrderEntry)
                setEnterAnimal(animal_right)
            }
        }
    }

    override fun requestDealServiceSuc(entry: DealServiceDetailEntry) {
        tvCreateTime.text = StrUtils.formatDetailTime(entry.ysService?.createTime)
        tvOrderNum.text = entry.ysServiceOrderDto?.id ?: "--"

        val status = entry.ysServiceOrderDto?.status
        val statusText = entry.ysServiceOrderDto?.statusText ?: "--"

        // Only status "0" keeps the pay bar visible
        var textColor: Int
        // A null status or any value other than "0" and "1" falls to the else branch, which hides
        // the bar and uses the third colour.
        when (status) {
            "0" -> {
                rlBottom.visibility = View.VISIBLE
                textColor = Color.parseColor("#FFB100")
            }
            "1" -> {
                rlBottom.visibility = View.GONE
                textColor = Color.parseColor("#8FC31F")
            }
            else -> {
                rlBottom.visibility = View.GONE
                textColor = Color.parseColor("#FA6400")
            }
        }

        // The fee appears both here after the status text and in the two amount fields below.
        tvPayState.text = "$statusText ￥${StrUtils.convertDoubleToString(entry.ysServiceOrderDto?.fee)}"
        tvPayState.setTextColor(textColor)

        tvPayTime.text = StrUtils.formatDetailTime(entry.ysServiceOrderDto?.createTime)
        tvServiceName.text = entry.ysServiceOrderDto?.serviceName
        tvNum.text = StrUtils.convertIntToString(entry.ysServiceOrderDto?.num)
        tvServiceArea.text = entry.ysService?.sevTypeText
        // The period shown is always the literal 1 followed by the unit text; it does not use num.
        tvServiceYear.text = "1${entry.ysServiceOrderDto?.unitText}"
        tvServiceTime.text = StrUtils.formatDetailTime(entry.ysServiceOrderDto?.startTime) +
                " - " + StrUtils.formatDetailTime(entry.ysServiceOrderDto?.endTime)

        tvPrice.text = "￥${StrUtils.convertDoubleToString(entry.ysServiceOrderDto?.price)}"
        tvDcPrice.text = "￥${StrUtils.convertDoubleToString(entry.ysService?.dcPrice)}"
        tvPayMoney.text = "￥${StrUtils.convertDoubleToString(entry.ysServiceOrderDto?.fee)}"
        tvMoney.text = StrUtils.convertDoubleToString(entry.ysServiceOrderDto?.fee)

        // Content is revealed only after every field has been filled.
        mStateView.showContent()
    }

    override fun requestDealServiceFail(msg: String) {
        // The loading view is replaced by a retry state carrying the presenter's message.
        mStateView.showRetry(msg)
    }

    override fun onDestroy() {
        super.onDestroy()

        // Releases the view that was attached in initData.
        mPresenter.detachView()
    }
}
