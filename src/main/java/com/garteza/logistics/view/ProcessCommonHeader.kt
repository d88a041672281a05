/*
 * Fills a header card for one step of a deal's process. A processState of "7" gives a green
 * background and text color, and any other state gives yellow. The message is chosen by three
 * checks: whether the step has an automatic confirmation time, whether the state is "7", and
 * whether the deal's time has already been extended. The party named in the message is the buyer
 * when confirmType is "0" and the service company otherwise. The only constructor takes a Context,
 * so the view is built in code.
 */
package com.garteza.logistics.view

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.widget.FrameLayout

import com.garteza.logistics.R
import com.garteza.logistics.entry.net.DealDetailEntry
import com.garteza.logistics.entry.net.DealProcess
import com.garteza.logistics.utils.StrUtils
import kotlinx.android.synthetic.main.view_process_common.view.*

class ProcessCommonHeader : FrameLayout {
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.view_process_common, this)
    }

    fun setHeaderTitle(mDealEntry: DealDetailEntry, mProcessEntry: DealProcess, processState: String) {
        if ("7" == processState) {
            rlContainer.setBackgroundResource(R.drawable.shape_top_green_bg)
            tvCompany.setTextColor(resources.getColor(R.color.chat_green_txt))
        } else {
            rlContainer.setBackgroundResource(R.drawable.shape_top_yellow_bg)
            tvCompany.setTextColor(resources.getColor(R.color.main_msg_color))
        }

        //当前流转的人名称
        val name: String = if ("0".equals(mProcessEntry.confirmType)) {
            // A missing name becomes empty, so the quotes in the message enclose nothing.
            mDealEntry.buyerName ?: ""
        } else {
            mDealEntry.servCompanyName ?: ""
        }
        //信息标题
        val msg = if (mProcessEntry.isAutTime == true) {
            // 此订单将于6.24 12：00：00后自动确认
            if ("7" == processState) {
                "“${name}”已确认。"
            } else {
                // Only an explicit false takes this branch; a null flag falls to the plain
                // day-count message.
                if (mDealEntry.isHasBeenExtended == false) {
                    // The body text is gray and only the quoted phrases are recolored below.
                    tvCompany.setTextColor(resources.getColor(R.color.AAAAAA))
                    val str = "此订单将于${StrUtils.formatDetailTime(mProcessEntry.autoTime)} 自动确认，如果已签收，请点击“确认完成”，如需延长收货时间请点击“延长收货时间”，系统将自动延长7天收货时间。"
                    val ss = SpannableStringBuilder(str)
                    // The first and last pairs of curly quotes mark the two phrases to highlight.
                    val index1 = str.indexOf("“")
                    val index2 = str.indexOf("”")
                    val lastIndexOf = str.lastIndexOf("“")
                    var last2 = str.lastIndexOf("”")
                    //设置颜色
                    ss.setSpan(
                            ForegroundColorSpan(resources.getColor(R.color.main_msg_color)),
                            index1, index2,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

                    // Each span starts at the opening quote and ends before the closing quote, so
                    // the opening mark and the words are colored but the closing mark stays gray.
                    ss.setSpan(
                            ForegroundColorSpan(resources.getColor(R.color.main_msg_color)),
                            lastIndexOf, last2,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

                    // The builder is the message, so its color spans reach the TextView through
                    // setText.
                    ss
                } else {
                    "此订单将于将于${mProcessEntry.autoDay ?: 0}天后 （${StrUtils.formatDetailTime(mProcessEntry.autoTime)} ）自动确认"
                }
            }

        } else {
            // Without an automatic time (false or null), state "7" shows the confirmed message and
            // any other state shows a waiting message naming the party.
            if ("7" == processState) {
                "“${name}”已确认。"
            } else {
                "等待“${name}”确认。"
            }
        }
        // msg is either a plain String or the spanned builder, and both are accepted as a
        // CharSequence.
        tvCompany.setText(msg)
    }
}
