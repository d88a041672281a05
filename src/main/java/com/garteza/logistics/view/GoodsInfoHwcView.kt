/*
 * Inflates view_goods_info_hwc into itself in both constructors. It offers setters that write
 * formatted quantities, unit prices and amounts into two groups of child views, one for plan
 * values and one for HeDan values. It also offers click hooks for the agreement-code text and the
 * goods-info button.
 */
package com.garteza.logistics.view

import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.garteza.logistics.R
import com.garteza.logistics.utils.StrUtils

class GoodsInfoHwcView : LinearLayout {
    constructor(context: Context) :  super(context){
        LayoutInflater.from(context).inflate(R.layout.view_goods_info_hwc,this)
    }
    constructor(context: Context, attr: AttributeSet) :  super(context, attr){
        LayoutInflater.from(context).inflate(R.layout.view_goods_info_hwc,this)
    }

    /**
     * A null number shows as "0". The price and both amounts are formatted with
     * StrUtils.convertDoubleToString. The unit goes as given onto the count and with a "/" in
     * front onto the price, so "kg" becomes "/kg" and null becomes empty. The price also gets "￥"
     * in front.
     */
    fun setPlanInfo(num:Int?, price:Double?, unitText:String?, yjMoney:Double?, ssMoney:Double?){
        val price=StrUtils.convertDoubleToString(price)
        findViewById<ProductNumView>(R.id.mPlanNum).setContent("${num?:"0"}")
        findViewById<ProductNumView>(R.id.mPlanNum).setUnitTxt(unitText)
        findViewById<ProductNumView>(R.id.mPlanPrice).setContent(price)
        findViewById<ProductNumView>(R.id.mPlanPrice).setUnitTxt(unitText?.let { "/$it" } ?: "")
        findViewById<ProductNumView>(R.id.mPlanPrice).setFirstUnitTxt("￥")
        findViewById<TextView>(R.id.tvPlanMoney).setText(StrUtils.convertDoubleToString(yjMoney))
        findViewById<TextView>(R.id.tvBillMoney).setText(StrUtils.convertDoubleToString(ssMoney))
    }

    /**
     * Uses the same formatting as setPlanInfo for the HeDan views, with a single amount and no
     * bill amount.
     */
    fun setHeDanInfo(num:Int?, price:Double?, unitText:String?, yjMoney:Double?){
        val price=StrUtils.convertDoubleToString(price)
        findViewById<ProductNumView>(R.id.mHdNum).setContent("${num?:"0"}")
        findViewById<ProductNumView>(R.id.mHdNum).setUnitTxt(unitText)
        findViewById<ProductNumView>(R.id.mHdPrice).setContent(price)
        findViewById<ProductNumView>(R.id.mHdPrice).setUnitTxt(unitText?.let { "/$it" } ?: "")
        findViewById<ProductNumView>(R.id.mHdPrice).setFirstUnitTxt("￥")
        findViewById<TextView>(R.id.tvHeDanMoney).setText(StrUtils.convertDoubleToString(yjMoney))
    }

    /**
     * Html renders the underline tag, and a null code is replaced by fixed placeholder text.
     */
    fun setElectronicCode(code: String?) {
        findViewById<TextView>(R.id.tvCode).text =
            Html.fromHtml("<u>电子协议编号：${code ?: "空"}</u>")
    }

    fun setElectronicNumClick(click: () -> Unit){
        findViewById<TextView>(R.id.tvCode).setOnClickListener {
            click()
        }
    }

    /**
     * GONE removes tvGoodsInfo from the layout entirely. A handler set by setBottomInfoAndClick
     * stays attached but cannot be tapped.
     */
    fun setBillDetailBtnHide(){
        findViewById<TextView>(R.id.tvGoodsInfo).setVisibility(View.GONE)
    }

    // 设置点击事件
    fun setBottomInfoAndClick(goods: () -> Unit) {
        findViewById<TextView>(R.id.tvGoodsInfo).setOnClickListener {
            goods()
        }
    }


}
