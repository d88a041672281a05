/*
 * Shows the YsJobDtosEntry list passed in the "data" extra in a vertical RecyclerView, using
 * FollowOrderListAdapter and FollowDecoration.
 */
package com.garteza.logistics.ui.activity

import androidx.recyclerview.widget.LinearLayoutManager

import com.garteza.logistics.R
import com.garteza.logistics.base.BaseActivity
import com.garteza.logistics.entry.net.YsJobDtosEntry
import com.garteza.logistics.ui.adapter.FollowOrderListAdapter
import com.garteza.logistics.ui.decoration.FollowDecoration

import kotlinx.android.synthetic.main.activity_follow_order_list.*

class FollowOrderListActivity : BaseActivity() {
    // Starts with an empty ArrayList that initData replaces with the passed list through
    // setNewData.
    private val mAdapter by lazy { FollowOrderListAdapter(ArrayList()) }

    override fun layoutId(): Int = R.layout.activity_follow_order_list

    override fun initData() {
        // The cast throws if the extra is missing, and the element type is not checked at runtime.
        val list = intent.getSerializableExtra("data") as List<YsJobDtosEntry>
        mAdapter.setNewData(list)
        mRvList.addItemDecoration(FollowDecoration(this))
        mRvList.layoutManager = LinearLayoutManager(this)
        mRvList.adapter = mAdapter
    }

    override fun initView() {
    }

}
