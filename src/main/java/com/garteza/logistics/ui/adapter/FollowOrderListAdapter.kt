/*
 * Fills one row per follow-up job with its id, the user and follower names, three formatted
 * timestamps, the reason and the remark. Null names, reason or remark are shown as "--". The data
 * list comes first in the constructor because the layout id has a default.
 */
package com.garteza.logistics.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garteza.logistics.R
import com.garteza.logistics.entry.net.YsJobDtosEntry
import com.garteza.logistics.utils.StrUtils

class FollowOrderListAdapter(data: MutableList<YsJobDtosEntry>, layoutId: Int = R.layout.item_follow_order_list) : BaseQuickAdapter<YsJobDtosEntry,BaseViewHolder>(layoutId, data) {
    override fun convert(helper: BaseViewHolder, item: YsJobDtosEntry) {
        // The job id goes through a string template, so a null id appears as "null" rather than
        // "--".
        helper.setText(R.id.tvServiceNum, "服务编号：${item.jobId}")
            .setText(R.id.tvCreateTime, StrUtils.formatDetailTime(item.createTime))
            .setText(R.id.tvUserName, item.userName ?: "--")
            .setText(R.id.tvFollowName, item.puserName ?: "--")
            .setText(R.id.tvOrderTime, StrUtils.formatDetailTime(item.doTime))
            .setText(R.id.tvCompleteTime, StrUtils.formatDetailTime(item.statusTime))
            .setText(R.id.tvReason, item.content ?: "--")
            .setText(R.id.tvRemark, item.remark ?: "--")
    }
}
