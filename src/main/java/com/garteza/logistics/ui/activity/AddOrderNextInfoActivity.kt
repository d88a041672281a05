/*
 * Second step of placing an order: it reads a product and a partly filled order body from the
 * intent, marks which quantity field the product's unit requires, keeps a live price from the
 * product's tiered price list, and on Next checks the quantity against the product's min and max,
 * then saves through the presenter. The unit flags set in initUnitValue decide which input drives
 * the price, which bounds are checked and which stars show. initData must run before initView,
 * because the depot and goCust setup read the lateinit product entry. The presenter calls
 * saveOrderSuccess back, which opens the result page with the new order id.
 */
package com.garteza.logistics.ui.activity

import android.graphics.Color
import android.text.InputType
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View

import com.garteza.logistics.R
import com.garteza.logistics.base.BaseActivity
import com.garteza.logistics.entry.body.SaveOrderBodyEntry
import com.garteza.logistics.entry.net.Price
import com.garteza.logistics.entry.net.ProductDetailEntry
import com.garteza.logistics.mvp.contract.SaveOrderContract
import com.garteza.logistics.mvp.presenter.SaveOrderPresenter
import com.garteza.logistics.utils.StrUtils
import com.garteza.logistics.view.AddOrderInputView

import java.math.BigDecimal

import kotlinx.android.synthetic.main.activity_add_order_next_info.*
import org.jetbrains.anko.internals.AnkoInternals

/**
 *
 * Description: 下单流程页面
 *
 */
class AddOrderNextInfoActivity : BaseActivity(), SaveOrderContract.View {


    /**
     * Attached in initData; its saveOrder result comes back through saveOrderSuccess.
     */
    private val mPresenter by lazy { SaveOrderPresenter() }
    /**
     * Source of the unit text, tranMedl, goCust flag, min/max amounts, price tiers and depot
     * details used across the page.
     */
    private lateinit var mProductEntry: ProductDetailEntry
    /**
     * True while the Yes choice is active; both choice handlers return at once when tapped while
     * already active, so repeat taps do nothing.
     */
    private var isSelectYes = true

    /**
     * Order body from the previous step; Next fills its quantity and fee fields and passes it to
     * saveOrder.
     */
    private lateinit var mOrderBodyEntry: SaveOrderBodyEntry
    /**
     * The when in initUnitValue sets at most one of the weight, volume and box flags, while
     * isHyHgUnit is set separately for HYZG, so it can be true together with one of them.
     */
    private var isWeightUnit = false
    private var isVolumeUnit = false
    private var isHyHgUnit = false
    private var isBoxCountUnit = false

    //控制是否可点击
    private var goCust = true

    /**
     * Both extras are cast with as, so a missing or wrongly typed extra throws here.
     */
    override fun initData() {
        mProductEntry = intent.getSerializableExtra("data") as ProductDetailEntry
        mOrderBodyEntry = intent.getSerializableExtra("bodyEntry") as SaveOrderBodyEntry
        mPresenter.attachView(this)
        initUnitValue()
    }

    //初始化单位
    private fun initUnitValue() {
        // The unit is lowercased and the first match wins, e.g. "KG" sets isWeightUnit and "M³"
        // sets isVolumeUnit; any other unit, or null, leaves all three flags false, so none of
        // their bound checks run.
        when {
            mProductEntry.unitText?.toLowerCase() == "kg" -> this.isWeightUnit = true
            mProductEntry.unitText?.toLowerCase() == "cbm" -> this.isVolumeUnit = true
            mProductEntry.unitText?.toLowerCase() == "m³" -> this.isVolumeUnit = true
            mProductEntry.unitText?.toLowerCase() == "箱" -> this.isBoxCountUnit = true
            else -> {
            }
        }


        //HYZG表示货柜方式
        if (mProductEntry.tranMedl == "HYZG") {
            // Container mode shows only the star and unit on mHuoGuiView; a product with tranMedl
            // HYZG and unit kg keeps isWeightUnit too, so both weight and container bounds are
            // checked and calculatePrice prices by weight.
            this.isHyHgUnit = true
            mHuoGuiView.setStartVisible(isHyHgUnit)
            mHuoGuiView.setUnitTxt(mProductEntry.unitText)
        } else {
            // Outside container mode the container input is hidden and only the field matching the
            // unit gets its star.
            mHuoGuiView.visibility = View.GONE
            if (isWeightUnit) {
                mWeightView.setStartVisible(true)
            }
            if (isBoxCountUnit) {
                mCountView.setStartVisible(true)
            }
            if (isVolumeUnit) {
                mVolumeView.setStartVisible(true)
            }
        }


    }

    override fun initView() {
        val str = tvGoodsTitle.text.toString()
        //高亮显示货品
        val builder = SpannableStringBuilder(str)
        // Colors only the character at index 2; a title shorter than three characters makes
        // setSpan throw.
        builder.setSpan(ForegroundColorSpan(Color.parseColor("#F9696D")), 2, 3, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        tvGoodsTitle.text = builder


        // Box count and container count accept digits only; weight and volume keep the layout's
        // input type.
        mCountView.getEditTxtView().editText.inputType = InputType.TYPE_CLASS_NUMBER
        mHuoGuiView.getEditTxtView().editText.inputType = InputType.TYPE_CLASS_NUMBER
        initClickView()
        initSelectDepotView()
        initDepotView()
        initEditView()
    }

    /**
     * 到仓库
     *
     */
    private fun initSelectDepotView() {
        // Only "T" enables the No option; any other value, null included, greys out mSelectNo,
        // hides rlUn and makes its click handler return early.
        goCust = mProductEntry.goCust == "T"
        if (goCust.not()) {
            mSelectNo.setBackgroundResource(R.drawable.shape_dash_ccee)
            mSelectNo.setTextColor(Color.parseColor("#ffffff"))
            rlUn.visibility = View.GONE
        }
    }

    /**
     * 初始仓库信息
     */
    private fun initDepotView() {
        mServiceName.setInfo(mProductEntry.userName)
        mDepotAddr.setInfo(mProductEntry.depotAddr)
        mDepotName.setInfo(mProductEntry.depotContact)
        mDepotTel.setInfo(mProductEntry.depotTel)
        mDepotPostCode.setInfo(mProductEntry.depotPostCode)
    }

    /**
     * 编辑之后调用计算价格方法
     */
    private fun initEditView() {

        // Each listener recalculates only when its field is the pricing unit, so typing in the
        // other fields leaves tvDealMoney unchanged.
        mWeightView.getEditTxtView().setTxtChangedListener {
            if (isWeightUnit) {
                tvDealMoney.text = calculatePrice()
            }
        }

        mVolumeView.getEditTxtView().setTxtChangedListener {
            if (isVolumeUnit) {
                tvDealMoney.text = calculatePrice()
            }
        }

        mCountView.getEditTxtView().setTxtChangedListener {
            if (isBoxCountUnit) {
                tvDealMoney.text = calculatePrice()
            }
        }

        mHuoGuiView.getEditTxtView().setTxtChangedListener {
            if (isHyHgUnit) {
                tvDealMoney.text = calculatePrice()
            }
        }

    }

    /**
     * 下一步按钮点击
     */
    private fun initClickView() {
        btnNext.setOnClickListener {

            // Empty or unparsable inputs read as 0.0, so unused fields are stored as zero.
            val weight = formatTxtViewValue(mWeightView)
            val count = formatTxtViewValue(mCountView)
            val volume = formatTxtViewValue(mVolumeView)
            val hyHg = formatTxtViewValue(mHuoGuiView)

            //起订单位下限
            val startUnit = mProductEntry.minAmount ?: 0.0
            //起订单位上限
            val endUnit = mProductEntry.maxAmount ?: Double.MAX_VALUE
            // Kotlin string concatenation turns a null unitText into the text "null" after the
            // number.
            var showMin = StrUtils.convertDoubleToString(startUnit) + mProductEntry.unitText
            var showMax = StrUtils.convertDoubleToString(endUnit) + mProductEntry.unitText

            // All minimum checks run before any maximum check, and the first failure shows a toast
            // and returns without saving; e.g. minAmount 10 with unit kg and weight 8 stops here.
            if (isVolumeUnit && volume < startUnit) {
                toastMsg("不能低于最低起订量$showMin")
                return@setOnClickListener
            }

            if (isWeightUnit && weight < startUnit) {
                toastMsg("不能低于最低起订量$showMin")
                return@setOnClickListener
            }

            if (isBoxCountUnit && count < startUnit) {
                toastMsg("不能低于最低起订量$showMin")
                return@setOnClickListener
            }

            if (isHyHgUnit && hyHg < startUnit) {
                toastMsg("不能低于最低起订量$showMin")
                return@setOnClickListener
            }

            if (isVolumeUnit && volume > endUnit) {
                toastMsg("不能高于最大起订量$showMax")
                return@setOnClickListener
            }

            if (isWeightUnit && weight > endUnit) {
                toastMsg("不能高于最大起订量$showMax")
                return@setOnClickListener
            }

            if (isBoxCountUnit && count > endUnit) {
                toastMsg("不能高于最大起订量$showMax")
                return@setOnClickListener
            }

            if (isHyHgUnit && hyHg > endUnit) {
                toastMsg("不能高于最大起订量$showMax")
                return@setOnClickListener
            }

            //填入提交的信息
            mOrderBodyEntry.custTotalWeight = BigDecimal(StrUtils.convertDoubleToString(weight))
            // Every quantity is written, not only the one for the pricing unit.
            mOrderBodyEntry.custTotalBox = BigDecimal(StrUtils.convertDoubleToString(count))
            mOrderBodyEntry.custTotalVolume = BigDecimal(StrUtils.convertDoubleToString(volume))
            // BigDecimal(String) throws NumberFormatException if the shown price is not a plain
            // number, e.g. the layout's text when no listener has set it yet.
            mOrderBodyEntry.wantFee = BigDecimal(tvDealMoney.text.toString().trim())
            mOrderBodyEntry.custNum = BigDecimal(StrUtils.convertDoubleToString(hyHg))



            //跳转之前 保存订单 获取订单id
            mPresenter.saveOrder(mOrderBodyEntry)

        }

        // rlNo is only made transparent, not hidden, while the product info fades back in over 300
        // ms.
        mSelectYes.setOnClickListener {
            if (isSelectYes) {
                return@setOnClickListener
            }
            mSelectYes.setTextColor(resources.getColor(R.color.main_msg_color))
            mSelectYes.setBackgroundResource(R.drawable.shape_add_order_select)
            mSelectNo.setTextColor(resources.getColor(R.color.AAAAAA))
            mSelectNo.setBackgroundResource(R.drawable.shape_add_order_normal)
            rlNo.alpha = 0f
            llProductInfo.alpha = 0f
            llProductInfo.animate().alpha(1f).setDuration(300).start()
            isSelectYes = true
        }

        // The No choice can be taken only when goCust is true.
        mSelectNo.setOnClickListener {
            if (!isSelectYes) {
                return@setOnClickListener
            }
            if (!goCust) {
                return@setOnClickListener
            }

            llProductInfo.alpha = 0f
            rlNo.alpha = 0f
            rlNo.animate().alpha(1f).setDuration(300).start()
            mSelectNo.setTextColor(resources.getColor(R.color.main_msg_color))
            mSelectNo.setBackgroundResource(R.drawable.shape_add_order_select)
            mSelectYes.setTextColor(resources.getColor(R.color.AAAAAA))
            mSelectYes.setBackgroundResource(R.drawable.shape_add_order_normal)
            isSelectYes = false
        }
    }


    /**
     * 订单保存成功进入订单结果页面
     */
    override fun saveOrderSuccess(orderId: String) {
        // Passes the new order id and the price as currently shown; finish drops this page so Back
        // does not return to it.
        AnkoInternals.internalStartActivity(this, OrderResultActivity::class.java,
            arrayOf("id" to orderId, "money" to tvDealMoney.text.toString()))
        this.setEnterAnimal(animal_right)
        finish()
    }

    /**
     * The input is chosen in the order volume, weight, container, else box count; every branch
     * uses the same priceList.
     */
    private fun calculatePrice(): String {

        //当前输入的量
        var inputValue = 0.0

        //价格列表
        val shippingList: List<Price>?
        when {
            isVolumeUnit -> {
                shippingList = mProductEntry.priceList
                inputValue = formatTxtViewValue(mVolumeView)

            }
            isWeightUnit -> {
                shippingList = mProductEntry.priceList
                inputValue = formatTxtViewValue(mWeightView)
            }
            isHyHgUnit -> {
                inputValue = formatTxtViewValue(mHuoGuiView)
                shippingList = mProductEntry.priceList
            }
            else -> {
                shippingList = mProductEntry.priceList
                inputValue = formatTxtViewValue(mCountView)
            }
        }
        return calculatePrice(shippingList, inputValue)
    }

    companion object {
        /**
         * The matching tier's price times inputValue, floored to cents; HwcOrderActivity prices
         * its orders with it too.
         */
        fun calculatePrice(shippingList: List<Price>?, inputValue: Double): String {
            //运费价格
            var price = 0.0
            // Tiers are walked in order. The first tier catches inputs below its start, inputs in
            // an open-ended tier, or inputs up to and including its end. Later tiers match start
            // to just below end, or open-ended ones. The last tier also catches inputs at or above
            // its end. dc true selects dcPrice, and a missing price stops the walk at 0.0. E.g.
            // tiers 0–100 at 2.0, 100–500 at 1.5 and 500 up at 1.0: input 100 gives 2.0, and input
            // 300 gives 1.5.
            if (shippingList != null && shippingList.isNotEmpty()) {
                for (i in 0 until shippingList.size) {
                    val flatRate = shippingList[i]
                    if (i == 0) {
                        if (inputValue < (flatRate.startValue ?: 0.0)) {
                            //小于第一级uom的价格
                            price = if (flatRate.dc == true) {
                                flatRate.dcPrice ?: break
                            } else {
                                flatRate.price ?: break
                            }
                            break
                        }
                        if (inputValue >= (flatRate.startValue ?: 0.0) && flatRate.endValue == null) {
                            price = if (flatRate.dc == true) {
                                flatRate.dcPrice ?: break
                            } else {
                                flatRate.price ?: break
                            }
                            break
                        }
                        if (inputValue >= (flatRate.startValue ?: 0.0) && inputValue <= flatRate.endValue!!) {
                            price = if (flatRate.dc == true) {
                                flatRate.dcPrice ?: break
                            } else {
                                flatRate.price ?: break
                            }
                            break
                        }
                    } else {
                        if (inputValue >= (flatRate.startValue ?: 0.0) && flatRate.endValue == null) {
                            price = if (flatRate.dc == true) {
                                flatRate.dcPrice ?: break
                            } else {
                                flatRate.price ?: break
                            }
                            break
                        }
                        if (inputValue >= (flatRate.startValue ?: 0.0) && inputValue < flatRate.endValue!!) {
                            price = if (flatRate.dc == true) {
                                flatRate.dcPrice ?: break
                            } else {
                                flatRate.price ?: break
                            }
                            break
                        }
                    }

                    if (i == shippingList.size - 1 && (inputValue >= (flatRate.startValue
                            ?: 0.0) && inputValue >= (flatRate.endValue ?: 0.0))) {
                        price = if (flatRate.dc == true) {
                            flatRate.dcPrice ?: break
                        } else {
                            flatRate.price ?: break
                        }
                        break
                    }
                    // If no tier matched by the last entry, price stays 0.0 and the total is zero.
                    if (i == shippingList.size - 1) {
                        break
                    }
                }

                //计算费用
                val transformPrice = BigDecimal(price.toString())
                // Both doubles go through toString into BigDecimal, so the product is exact
                // decimal arithmetic, e.g. 1.5 × 3.333 = 4.9995, which ROUND_FLOOR cuts to 4.99.
                val calculate = transformPrice.multiply(BigDecimal(inputValue.toString()))
                val volumeScale = calculate.setScale(2, BigDecimal.ROUND_FLOOR)
                return StrUtils.convertDoubleToString(volumeScale.toDouble())
            }
            // A null or empty price list gives a price of zero.
            return StrUtils.convertDoubleToString(0.0)
        }
    }

    /**
     * 格式化返回double
     */
    private fun formatTxtViewValue(v: AddOrderInputView): Double {
        return if (v.getInputValue().isEmpty()) {
            0.0
        } else {
            v.getInputValue().toDoubleOrNull() ?: 0.0
        }

    }

    /**
     * Layout that provides the synthetic views used throughout.
     */
    override fun layoutId() = R.layout.activity_add_order_next_info


}
