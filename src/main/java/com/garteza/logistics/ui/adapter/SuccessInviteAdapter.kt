/*
 * Lists invited friends, showing name, phone, formatted registration time and a running number.
 */
package com.garteza.logistics.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garteza.logistics.R
import com.garteza.logistics.entry.InviteFriendsEntry
import com.garteza.logistics.utils.StrUtils

class SuccessInviteAdapter(val layoutId: Int= R.layout.item_success_invite,
                           val mData: MutableList<InviteFriendsEntry>):BaseQuickAdapter<InviteFriendsEntry,BaseViewHolder>(layoutId,mData) {

    override fun convert(helper: BaseViewHolder, item: InviteFriendsEntry) {

        // The running number is the adapter position plus one, so the first row reads "1." and the
        // fifth reads "5.".
        helper.setText(R.id.tvUserName,item.realName)
            .setText(R.id.tvPhone,item.phone)
            .setText(R.id.tvRegTime,StrUtils.formatTime(item.registerTime))
            .setText(R.id.tvId,"${helper.adapterPosition+1}.")

    }
}
