/*
 * Chat header view that inflates its layout at construction, so setInfo can fill the service
 * company name and the account's creation time.
 */
package com.garteza.logistics.view.chat

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.garteza.logistics.R
import com.garteza.logistics.entry.net.Account
import com.garteza.logistics.entry.net.DealDetailEntry
import com.garteza.logistics.utils.StrUtils
import kotlinx.android.synthetic.main.view_other_return_money_header.view.*

class OtherReturnMoneyHeaderView(context: Context) : LinearLayout(context){
    init {
        LayoutInflater.from(context).inflate(R.layout.view_other_return_money_header, this)
    }

    fun setInfo(mDealDetailEntry: DealDetailEntry, account: Account){
        tvCompany.text = mDealDetailEntry.servCompanyName
        // The time shown is the account's createTime formatted through StrUtils, not the deal
        // entry's time.
        tvTime.text = StrUtils.formatDetailTime(account.createTime)
    }
}
