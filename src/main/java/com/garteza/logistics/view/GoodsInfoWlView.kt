/*
 * Shows a plan section and a HeDan section of goods, each with a HuoGui count, volume, weight, box
 * count and money, filled from nullable values by setPlanInfo and setHeDanInfo. Both constructors
 * inflate the same layout into this view, and the setters then reach its child views through
 * synthetic references. In either section the HuoGui row is filled only when the transport mode
 * equals "HYZG". setHeDanInfo can also hide its whole section, and callers can hide the
 * tvGoodsInfo button or attach a click callback to it.
 */
package com.garteza.logistics.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.garteza.logistics.R
import com.garteza.logistics.utils.StrUtils
import kotlinx.android.synthetic.main.view_goods_info_wl.view.*

class GoodsInfoWlView : RelativeLayout {

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.view_goods_info_wl, this)
    }

    constructor(context: Context, attrs: AttributeSet) : super(
        context,
        attrs
    ) {
        LayoutInflater.from(context).inflate(R.layout.view_goods_info_wl, this)
    }

    fun setPlanInfo(
        tranMedl: String?,
        hyUnitText: String?,
        cusNum: Int?,
        volume: Double?,
        weight: Double?,
        box: Int?,
        money: Double?,
        ssMoney: Double?
    ) {
        // Both a null mode and any value other than "HYZG" hide the HuoGui row and its divider
        // line.
        if (null == tranMedl || tranMedl != "HYZG") {
            mPlanHuoGui.visibility = View.GONE
            mHuoGuiLine.visibility = View.GONE
        } else {
            mPlanHuoGui.setUnitTxt(hyUnitText)
            mPlanHuoGui.setContent((cusNum ?: 0).toString())
        }
        mPlanVolume.setContent(StrUtils.convertDoubleToString(volume))
        mPlanWeight.setContent(StrUtils.convertDoubleToString(weight))
        // A null box count shows "0", while a null volume, weight or money is handed to StrUtils
        // as null.
        mPlanBox.setContent((box ?: 0).toString())
        tvPlanMoney.text = StrUtils.convertDoubleToString(money)
        tvBillMoney.text = StrUtils.convertDoubleToString(ssMoney)
    }


    fun setHeDanInfo(
        tranMedl: String?,
        hyUnitText: String?,
        depotNum: Int?,
        volume: Double?,
        weight: Double?,
        box: Int?,
        money: Double?
    ) {
        // The HeDan section and its line are hidden only when all five values are null; tranMedl
        // and hyUnitText are not checked, so a call where only money is 12.5 still shows the
        // section.
        if (null == depotNum && null == volume && null == weight && null == box && null == money) {
            findViewById<RelativeLayout>(R.id.rlHeDan).visibility = View.GONE
            findViewById<LinearLayout>(R.id.llHeDan).visibility = View.GONE
        } else {
            if (null == tranMedl || tranMedl != "HYZG") {
                mHdHuoGui.visibility = View.GONE
                mHdHuoGuiLine.visibility = View.GONE
            } else {
                mHdHuoGui.setUnitTxt(hyUnitText)
                mHdHuoGui.setContent((depotNum ?: 0).toString())
            }
            mHdVolume.setContent(StrUtils.convertDoubleToString(volume))
            mHdWeight.setContent(StrUtils.convertDoubleToString(weight))
            // Unlike the plan box, the HeDan box count goes through the double formatter, and a
            // null count is passed on as null.
            mHdBox.setContent(StrUtils.convertDoubleToString(box?.toDouble()))
            tvHeDanMoney.text = StrUtils.convertDoubleToString(money)
        }
    }

    fun setBillDetailBtnHide() {
        tvGoodsInfo.visibility = View.GONE
    }

    // The callback runs on each click of tvGoodsInfo, and calling this again replaces the earlier
    // listener.
    fun setBottomInfoAndClick(goods: () -> Unit) {
        tvGoodsInfo.setOnClickListener {
            goods.invoke()
        }
    }
}
