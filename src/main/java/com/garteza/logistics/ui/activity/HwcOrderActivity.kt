/*
 * Order form for one product passed in through the intent. It shows the product, takes a planned
 * quantity, and reprices that quantity on every edit from the product's price tiers. On submit it
 * checks the quantity against the product's minimum and maximum, then hands quantity and price to
 * the presenter. The agreement tick controls the submit button, and a successful save opens the
 * result page and closes this one. The presenter is attached in initData and detached in
 * onDestroy, so its callbacks reach this screen only while it is alive.
 */
package com.garteza.logistics.ui.activity

import android.text.InputType

import com.garteza.logistics.R
import com.garteza.logistics.base.BaseActivity
import com.garteza.logistics.entry.body.SaveOrderBodyEntry
import com.garteza.logistics.entry.net.ProductDetailEntry
import com.garteza.logistics.mvp.contract.SaveOrderContract
import com.garteza.logistics.mvp.presenter.SaveOrderPresenter
import com.garteza.logistics.utils.StrUtils

import java.math.BigDecimal

import kotlinx.android.synthetic.main.activity_hwc_order.*

import org.jetbrains.anko.startActivity

/**
 * 海外仓 / 法务财税 下单: the order form for every sevType other than "0" (AddOrderInfoActivity and
 * AddOrderNextInfoActivity take "0"). The planned quantity is priced by the product's tiers and saved
 * as custTotalBox with wantFee, which the deal and bill details show as 计划合单.
 */
class HwcOrderActivity : BaseActivity(), SaveOrderContract.View {

    /**
     * Created on first use, which is the attachView call in initData.
     */
    private val mPresenter by lazy { SaveOrderPresenter() }
    private lateinit var mProductEntry: ProductDetailEntry
    private lateinit var mOrderBodyEntry: SaveOrderBodyEntry
    private var isSelectAgreement = false

    override fun layoutId(): Int = R.layout.activity_hwc_order

    override fun initData() {
        // The caller must put a ProductDetailEntry under "data"; if the extra is missing or of
        // another type, the cast throws and the page cannot open.
        mProductEntry = intent.getSerializableExtra("data") as ProductDetailEntry
        // The body starts with only the product id; quantity and price are written into it at
        // submit.
        mOrderBodyEntry = SaveOrderBodyEntry(mProductEntry.id)
        mPresenter.attachView(this)
    }

    override fun initView() {
        initProductInfo()
        mNumView.setUnitTxt(mProductEntry.unitText)
        mNumView.setStartVisible(true)
        // Number class without the decimal flag, so the keyboard offers only whole numbers.
        mNumView.getEditTxtView().editText.inputType = InputType.TYPE_CLASS_NUMBER
        mNumView.getEditTxtView().setTxtChangedListener {
            tvDealMoney.text = calculatePrice()
        }
        // Prices the empty input once, which formatNum reads as 0.0.
        tvDealMoney.text = calculatePrice()
        initClickView()
    }

    /**
     * 初始化 产品信息, as ProductDetailActivity shows it
     */
    private fun initProductInfo() {
        mProductEntry.let {
            mProductInfoView.setCompany(it.userName, it.prodName)
            mProductInfoView.setNum(it.minAmount, it.unitText)
            mProductInfoView.setPriceList(it.priceList, it.unitText)
            // Only sevType "2" shows the warehouse country and address.
            if (it.sevType == "2") {
                mProductInfoView.setHwcCountry(it.toCountry, it.toCountryCode, it.toCountryText)
                mProductInfoView.setHwcCity(it.county, it.city, it.depotAddr, it.depotPostCode)
            }
        }
    }

    private fun initClickView() {
        //        货物信息 / 申报信息
        tvGoodsInfo.setOnClickListener {
            startActivity<AddGoodsActivity>()
            setEnterAnimal(animal_right)
        }

        llImgCheck.setOnClickListener {
            // Each tap flips the tick and sets the submit button's enabled state to match it.
            isSelectAgreement = !isSelectAgreement
            imgCheck.setViewSelect(isSelectAgreement)
            btnOrder.isEnabled = isSelectAgreement
        }
        tvAgreement.setOnClickListener {
            startActivity<WebViewActivity>("url" to "https://h.shipper.example/trading.html?type=1")
            setEnterAnimal(animal_bottom)
        }

        btnOrder.setOnClickListener {
            val num = formatNum()
            // A missing minimum means no lower bound, and a missing maximum means no upper bound.
            // For example, with minimum 10 and input 5, the toast shows and nothing is sent.
            val startUnit = mProductEntry.minAmount ?: 0.0
            val endUnit = mProductEntry.maxAmount ?: Double.MAX_VALUE
            if (num < startUnit) {
                toastMsg("不能低于最低起订量${StrUtils.convertDoubleToString(startUnit)}${mProductEntry.unitText}")
                return@setOnClickListener
            }
            if (num > endUnit) {
                toastMsg("不能高于最大起订量${StrUtils.convertDoubleToString(endUnit)}${mProductEntry.unitText}")
                return@setOnClickListener
            }

            // Built from a string, so the BigDecimal takes the decimal text rather than the
            // double's binary value.
            mOrderBodyEntry.custTotalBox = BigDecimal(StrUtils.convertDoubleToString(num))
            // The price is read back from the shown text, so that text must be a plain decimal
            // number or the BigDecimal constructor throws.
            mOrderBodyEntry.wantFee = BigDecimal(tvDealMoney.text.toString().trim())
            mPresenter.saveOrder(mOrderBodyEntry)
        }
    }

    /**
     * 订单保存成功进入订单结果页面; OrderResultActivity does not close this page, so it closes itself.
     */
    override fun saveOrderSuccess(orderId: String) {
        startActivity<OrderResultActivity>("id" to orderId, "money" to tvDealMoney.text.toString())
        setEnterAnimal(animal_right)
        finish()
    }

    /** Tier price × quantity, by AddOrderNextInfoActivity's tier rules. */
    private fun calculatePrice(): String = AddOrderNextInfoActivity.calculatePrice(mProductEntry.priceList, formatNum())

    /**
     * Empty or unparsable input counts as 0.0; for example, "12" gives 12.0 and "1a" gives 0.0.
     */
    private fun formatNum(): Double =
        if (mNumView.getInputValue().isEmpty()) 0.0 else mNumView.getInputValue().toDoubleOrNull() ?: 0.0

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
