/*
 * Shows the invitees from the "data" extra whose autStatus is "T", along with their count. If the
 * filtered list is empty, an empty-state message is shown instead of the RecyclerView.
 */
package com.garteza.logistics.ui.activity

import androidx.recyclerview.widget.LinearLayoutManager

import com.garteza.logistics.R
import com.garteza.logistics.base.BaseActivity
import com.garteza.logistics.entry.InviteFriendsEntry
import com.garteza.logistics.ui.adapter.SuccessInviteAdapter
import com.garteza.logistics.ui.decoration.InviteDecoration

import kotlinx.android.synthetic.main.activity_success_invite.*

class SuccessInviteActivity : BaseActivity() {

    private val mData: MutableList<InviteFriendsEntry> by lazy { mutableListOf<InviteFriendsEntry>() }

    // Created lazily on its first use at bindToRecyclerView, after mData has been filled.
    private val mAdapter: SuccessInviteAdapter by lazy { SuccessInviteAdapter(mData = mData) }

    override fun layoutId(): Int {
        return R.layout.activity_success_invite
    }

    override fun initData() {
        animalType = animal_right
    }

    override fun initView() {
        val listExtra = intent.getSerializableExtra("data") as List<InviteFriendsEntry>
        val successList = listExtra.filter {
            it.autStatus == "T"
        }
        // Returning here leaves the list, adapter and count unset.
        if (successList.isEmpty()) {
            mStateView.showEmpty("暂无成功邀请")
            return
        }
        mData.addAll(successList)
        mRvList.layoutManager = LinearLayoutManager(this)
        mRvList.addItemDecoration(InviteDecoration(this))
        mAdapter.bindToRecyclerView(mRvList)
        // Counts only the filtered entries: 5 passed in with 3 marked "T" shows 3.
        tvInviteNum.text = successList.size.toString()
        mStateView.showContent()
    }
}
