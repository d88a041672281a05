/*
 * Shows one platform product's follow-order service and submits a one-year purchase of it.
 * initData reads the service id and attaches the presenter. initView then shows the loading state
 * and asks the presenter for the detail. The presenter answers through requestFollowDetailSuccess,
 * which fills the views and stores the product in mEntry. The pay button builds a
 * SubmitFollowOrderBodyEntry from mEntry and the signed-in user, and either a successful submit or
 * an already handled service opens FollowCloseAccountActivity and closes this screen. The
 * agreement checkbox decides whether the pay button is enabled.
 */
package com.garteza.logistics.ui.activity

import android.view.View

import com.garteza.logistics.R
import com.garteza.logistics.base.BaseActivity
import com.garteza.logistics.entry.body.SubmitFollowOrderBodyEntry
import com.garteza.logistics.entry.net.DealServiceDetailEntry
import com.garteza.logistics.entry.net.FollowOrderPayDetailEntry
import com.garteza.logistics.entry.net.PlatformProduct
import com.garteza.logistics.entry.net.SubmitFollowOrderEntry
import com.garteza.logistics.mvp.contract.FollowOrderPayContract
import com.garteza.logistics.mvp.presenter.FollowOrderPayPresenter
import com.garteza.logistics.ui.listener.ILoadView
import com.garteza.logistics.utils.StrUtils
import com.garteza.logistics.utils.TimeUtils

import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import kotlinx.android.synthetic.main.activity_follow_order_pay.*
import org.jetbrains.anko.startActivity

class FollowOrderPayActivity : BaseActivity(), FollowOrderPayContract.View, View.OnClickListener {
    override fun layoutId(): Int = R.layout.activity_follow_order_pay

    private val mPresenter: FollowOrderPayPresenter by lazy { FollowOrderPayPresenter() }

    private var serviceId: String? = null

    override fun initData() {
        // The id arrives as an Int extra and is kept as text, so a missing extra becomes "-1" and
        // serviceId is never null after this.
        serviceId = intent.getIntExtra("serviceId", -1).toString()
        mPresenter.attachView(this)
        setLoadType(mStateView as ILoadView)
    }

    override fun initView() {
        mStateView.showLoading()
        // This must run after initData so that serviceId is read and the view is attached before
        // the request goes out.
        mPresenter.requestFollowOrderDetail(serviceId ?: "")
        imgAgreement.setOnClickListener(this)
        tvAgreement.setOnClickListener(this)
        tvAgreement1.setOnClickListener(this)
        btnPay.setOnClickListener(this)
    }

    /**
     * 请求跟单产品详情成功
     */
    override fun requestFollowDetailSuccess(data: FollowOrderPayDetailEntry?) {
        // A null data and a null platformProduct both lead to the empty state, which leaves the
        // views and mEntry untouched.
        if (null == data?.platformProduct) {
            mStateView.showEmpty("\u6570\u636e\u5f02\u5e38..")
        } else {
            val product = data.platformProduct
            // The pay click reads this, and the dcPrice passed on after a successful submit also
            // comes from it.
            mEntry = product
            tvServiceName.text = product.serviceName ?: "--"
            tvProInfo.text = product.serverInfo ?: "--"
            tvDcPrice.text = StrUtils.convertDoubleToString(product.dcPrice)
            tvServiceArea.text = product.sevTypeText ?: "--"
            tvPrice.text = StrUtils.convertDoubleToString(product.price)

            // The shown period runs from now to the same calendar moment one year later; a start
            // on a leap day ends on the 28th.
            val calendar = Calendar.getInstance()
            val proTime = TimeUtils.calendarFormatTime(calendar)
            calendar.add(Calendar.YEAR, 1)
            val endTime = TimeUtils.calendarFormatTime(calendar)
            tvServiceTime.text = "$proTime - $endTime"
            tvPayMoney.text = StrUtils.convertDoubleToString(product.price)
            mStateView.showContent()
        }
    }

    private var mEntry: PlatformProduct? = null

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btnPay -> {
                // 提交跟单服务
                showLoading(true)
                val userId = StrUtils.readUserInfoCookie().id
                // mEntry must already be set by a successful detail request, or these !! reads
                // throw.
                val ylfwId = mEntry!!.id

                // This is built from the text of price, not dcPrice, so a price of 99.5 becomes
                // BigDecimal 99.5 and fills two places of the body below.
                val dcPrice: BigDecimal = BigDecimal(mEntry!!.price.toString())
                val unit = mEntry!!.unit
                val startTime: String = StrUtils.formatDetailTime(Date().time)
                val calendar = Calendar.getInstance()
                calendar.add(Calendar.YEAR, 1)
                // This repeats the one-year span shown in the detail, formatted down to seconds.
                val endTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(calendar.time)

                val entry = SubmitFollowOrderBodyEntry(
                    userId, ylfwId, dcPrice, unit,
                    startTime, endTime, dcPrice
                )
                mPresenter.requestSubmitFollowOrder(entry)
            }

            R.id.tvAgreement, R.id.imgAgreement -> {
                // The check state flips first and the button then follows the new state, so an
                // unchecked agreement disables paying.
                imgAgreement.setViewSelect(!imgAgreement.getCheckState())
                btnPay.isEnabled = imgAgreement.getCheckState()
            }

            R.id.tvAgreement1 -> {
                startActivity<WebViewActivity>(

                    "url" to "https://h.freight-app.example/trading.html?type=1"

                )
                setEnterAnimal(animal_bottom)
            }
        }
    }

    /**
     * 服务单提交成功
     */
    override fun requestSubmitFollowOrder(entry: SubmitFollowOrderEntry) {
        // dcPrice is null here when no product was loaded.
        startActivity<FollowCloseAccountActivity>("data" to entry, "dcPrice" to mEntry?.dcPrice)
        setEnterAnimal(animal_right)
        finish()
    }

    /**
     * 服务已处理
     */
    override fun requestDealServiceSuc(entry: DealServiceDetailEntry) {
        startActivity<FollowCloseAccountActivity>("data" to entry.ysServiceOrderDto)
        setEnterAnimal(animal_right)
        finish()
    }
}
