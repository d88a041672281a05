/*
 * Binds one account of a bill order inside BillAdapter's nested list and styles its status cell by
 * status code, the same way BillDetailAdapter does. Only the status text is registered as a child
 * click, and BillAdapter forwards such taps only for accountType "1" with status "5".
 */
package com.garteza.logistics.ui.adapter

import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garteza.logistics.R
import com.garteza.logistics.entry.BillAccount
import com.garteza.logistics.utils.StrUtils

class BillRvSubAdapter(layoutResId: Int = R.layout.item_bill_sub,data : MutableList<BillAccount>?) : BaseQuickAdapter<BillAccount, BaseViewHolder>(layoutResId,data) {
    override fun convert(helper: BaseViewHolder, item: BillAccount) {

        helper.setText(R.id.tvOrderNo,item.accountId)
            .setText(R.id.tvNodeType,item.processName)
            .setText(R.id.tvPayType,item.accountTypeName)
            .setText(R.id.tvPrice,"￥"+StrUtils.convertDoubleToString(item.fee))
            .setText(R.id.tvBillStatus,item.statusText)
            .addOnClickListener(R.id.tvBillStatus)


        // These defaults hold unless a status branch overrides them. Only status "1" leaves the
        // image shown, and "5" and "6" keep the default text colour.
        var bg = R.drawable.selector_not_pay
        var isShowImg = true
        var textColor = R.color.chat_yellow_txt
        val container = helper.getView<LinearLayout>(R.id.Container)
        val tvBillStatus = helper.getView<TextView>(R.id.tvBillStatus)
        // Recycled rows may still be underlined from an earlier status "5" bind, so the flag is
        // cleared first.
        tvBillStatus.paintFlags = tvBillStatus.paintFlags and Paint.UNDERLINE_TEXT_FLAG.inv()
        when(item.status) {
            "0" -> {
                textColor = R.color.main_msg_color
                isShowImg = false
                bg = if (item.isSelect){
                    // 当前账单被选中
                    R.drawable.shape_bill_select_bg
                } else {
                    // 当前账单未被选中
                    R.drawable.selector_not_pay
                }
            }
            "1" -> {
                bg = R.drawable.shape_bg_green
                textColor = R.color.chat_green_txt
            }
            "2" -> {
                // Because BillAdapter calls notifyItemChanged on the tapped sub row after item
                // clicks, a changed isSelect is redrawn here as shape_bill_select_bg or
                // selector_not_pay.
                bg = if (item.isSelect){
                    // 当前账单被选中
                    R.drawable.shape_bill_select_bg
                } else {
                    // 当前账单未被选中
                    R.drawable.selector_not_pay
                }
                textColor = R.color.logo_color
                isShowImg = false
            }
            "6" -> {
                bg = R.drawable.shape_low_yellow_bg
                isShowImg = false
            }
            "5" -> {
                //等待确认 背景颜色
                bg = R.drawable.shape_bill_return
                //添加下划线
                val paint = tvBillStatus.paint
                // Setting flags wipes every other paint flag, which is why anti-aliasing is set
                // again right after.
                paint.flags = Paint.UNDERLINE_TEXT_FLAG
                //抗锯齿
                paint.isAntiAlias = true
                // Replaces the statusText bound above with a fixed label.
                tvBillStatus.text = "确认金额"
                isShowImg = false
            }
            else -> {
                textColor = R.color.main_msg_color
                isShowImg = false
            }
        }

        container.setBackgroundResource(bg)
        val imgItem = helper.getView<ImageView>(R.id.imgItem)
        if (isShowImg) {
            imgItem.visibility = View.VISIBLE
        } else {
            imgItem.visibility = View.GONE
        }
        tvBillStatus.setTextColor(this.mContext.resources.getColor(textColor))

    }
}
