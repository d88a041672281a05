/*
 * A horizontal LinearLayout that branches on an account's status string, with constants for the
 * processing (1) and finished (0) states.
 */
package com.garteza.logistics.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

import com.garteza.logistics.R
import com.garteza.logistics.entry.net.Account

class ProcessPayStateView : LinearLayout {
    companion object {
        const val state_processing = 1// 进行中
        const val state_finish = 0// 结束
    }

    constructor(context: Context) : super(context) {
        // Both constructors force horizontal orientation; for XML inflation this runs after super,
        // so it overrides any orientation attribute.
        orientation = HORIZONTAL

    }

    constructor(context: Context, attr: AttributeSet) : super(context, attr) {
        orientation = HORIZONTAL
    }

    fun setStyleByPayState(state: Int, account: Account?) {
        when (account?.status) {
            "1" -> {
                // 进行中
            }
            "2" -> {
            }
            "0" -> {
            }
            else -> {
            }
        }
    }

    private fun initStateOne(account: Account?) {
        val txt_statu = TextView(context)
        val txt_status = TextView(context)
        if (account?.status == "1" || account?.status == "2" || account?.status == "0") {
            txt_statu.text = "额外付款"
            txt_status.text = account?.fee?.toString() ?: "0.0"
            // Statuses "2" and "0" turn both labels green, while "1" keeps the default color; a
            // null fee shows "0.0".
            if (account?.status != "1") {
                txt_statu.setTextColor(resources.getColor(R.color.chat_green_txt))
                txt_status.setTextColor(resources.getColor(R.color.chat_green_txt))
            }
        }

        when (account?.status) {
            "1" -> {
            }

            "0" -> {
            }
        }
    }


}
