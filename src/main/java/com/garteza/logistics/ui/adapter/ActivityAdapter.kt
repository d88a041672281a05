/*
 * Binds coupon entries in three layouts: usable and unusable coupons share item_activity, while
 * line entries get their own layout and no data. Usable coupons get one fixed background. Unusable
 * coupons pick a background by status. Both kinds then fill the same text fields and register the
 * detail button for child clicks.
 */
package com.garteza.logistics.ui.adapter

import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garteza.logistics.R
import com.garteza.logistics.entry.ActivityEntry
import com.garteza.logistics.utils.StrUtils

/**
 *  优惠卷界面adapter
 */
class ActivityAdapter(data:List<ActivityEntry>) : BaseMultiItemQuickAdapter<ActivityEntry, BaseViewHolder>(data){
    init {
        addItemType(ActivityEntry.Item_Enable, R.layout.item_activity)
        addItemType(ActivityEntry.Item_Disable, R.layout.item_activity)
        addItemType(ActivityEntry.Item_Line, R.layout.item_activity_line)
    }
    override fun convert(helper: BaseViewHolder, item: ActivityEntry) {
        val rlMain = helper.getView<LinearLayout>(R.id.rlMain)
        when(item.itemType){
            ActivityEntry.Item_Enable ->{
                rlMain.setBackgroundResource(R.drawable.activity_canuse)
                setValue(helper, item)
            }
            ActivityEntry.Item_Disable -> {
                // Status "0" picks the cannottuse drawable, "3" the expire drawable, and "2" or
                // "4" the used drawable. Any other status sets nothing, so the row keeps the
                // background it had when it was last bound.
                when(item.status){
                    "0"-> rlMain.setBackgroundResource(R.drawable.activity_cannottuse)
                    "3"-> rlMain.setBackgroundResource(R.drawable.activity_expire)
                    "2","4"-> rlMain.setBackgroundResource(R.drawable.activity_used)
                }
                setValue(helper, item)
            }
            ActivityEntry.Item_Line -> {

            }
        }
    }

    private fun setValue(helper: BaseViewHolder,item: ActivityEntry){
        // The amount goes through convertDoubleToString, and the date range joins the formatted
        // start and end times with a hyphen.
        helper.setText(R.id.tvMoney,StrUtils.convertDoubleToString(item.price))
                .setText(R.id.tvName,item.typeText)
                .setText(R.id.tvMoneyUse,"满￥${item.criteria}可用")
                .setText(R.id.tvRange,"范围：${item.sevTypeText}")
                .setText(R.id.tvDate,"${StrUtils.formatTime(item.startTime)}-${StrUtils.formatTime(item.endTime)}")
                .addOnClickListener(R.id.tvDetail)
    }
}
