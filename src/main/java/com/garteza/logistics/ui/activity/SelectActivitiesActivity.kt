/*
 * Shows a list of entries passed in through the intent, lets the user pick one, and returns the
 * choice to the caller with result code 201. setFormatData orders the entries into mData, which
 * the adapter displays. Tapping the "not choose" view returns type "noUse", while tapping an item
 * with status "1" returns type "use" together with that entry.
 */
package com.garteza.logistics.ui.activity

import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.garteza.logistics.R
import com.garteza.logistics.base.BaseActivity
import com.garteza.logistics.entry.ActivityEntry
import com.garteza.logistics.ui.adapter.ActivityAdapter
import kotlinx.android.synthetic.main.activity_select_activities.*
import java.io.Serializable

class SelectActivitiesActivity : BaseActivity() {

    private val mData by lazy { mutableListOf<ActivityEntry>() }
    private val mAdapter by lazy { ActivityAdapter(mData) }

    override fun layoutId(): Int {
        return R.layout.activity_select_activities
    }

    override fun initData() {
        animalType = animal_right
    }

    override fun initView() {
        val list = intent.getStringArrayListExtra("data")
        setFormatData(list as List<ActivityEntry>)
        mRvList.layoutManager = LinearLayoutManager(this)
        mAdapter.bindToRecyclerView(mRvList)
        // Returning here leaves both click listeners unset, so an empty list offers no way to send
        // a result.
        if (mData.isEmpty()) {
            mStateView.showEmpty("暂无可用优惠券")
            return
        }
        tvNotChoose.setOnClickListener {
            val intent = Intent()
            intent.putExtra("type", "noUse")
            setResult(201, intent)
            onBackPressed()
        }
        mAdapter.setOnItemClickListener { _, _, position ->
            //限制可用
            if (mData[position].status != "1") {
                return@setOnItemClickListener
            }
            val intent = Intent()
            intent.putExtra("type", "use")
            // The caller gets the chosen entry under "data" as a Serializable extra.
            intent.putExtra("data", mData[position] as Serializable)
            setResult(201, intent)
            onBackPressed()
        }
    }

    /**
     * Puts itemType 0 entries first and itemType 1 entries second, keeping the input order within
     * each group; for example [A(type 1), B(type 0)] becomes [B, separator, A]. Entries with any
     * other itemType are dropped.
     */
    private fun setFormatData(data: List<ActivityEntry>) {
        val unUseList = data.filter { it.itemType == 0 }
        val useList = data.filter { it.itemType == 1 }

        mData.clear()
        mData.addAll(unUseList)
        // separator entry between the two groups
        if (useList.isNotEmpty() && unUseList.isNotEmpty()) {
            mData.add(ActivityEntry(status = "-1"))
        }
        mData.addAll(useList)
    }

}
