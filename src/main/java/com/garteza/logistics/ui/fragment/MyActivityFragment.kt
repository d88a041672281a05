/*
 * Lists only the activities whose status equals the status string given when the fragment was
 * built. The lazy load, pull-to-refresh and retry all call getAllActivity, and getActivitySuccess
 * filters the full result on the device into mData. The adapter holds that same list, so rows
 * change by editing mData in place and then notifying the adapter.
 */
package com.garteza.logistics.ui.fragment

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.garteza.logistics.R
import com.garteza.logistics.base.BaseFragment
import com.garteza.logistics.entry.ActivityEntry
import com.garteza.logistics.mvp.contract.ActivityContract
import com.garteza.logistics.mvp.presenter.ActivityPresenter
import com.garteza.logistics.ui.adapter.ActivityAdapter
import com.garteza.logistics.view.stateview.EmptyView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_my_activity.*

class MyActivityFragment() : BaseFragment(), ActivityContract.View {
    // Kept in the arguments, so that the fragment the system recreates has it too.
    constructor(status: String) : this() { arguments = Bundle().apply { putString("status", status) } }
    // The fragment must be built with the status constructor: without a "status" argument the
    // first access throws.
    val status by lazy { arguments!!.getString("status")!! }
    override fun pageLayoutId(): Int {
        return R.layout.fragment_my_activity
    }

    private val mPresenter by lazy { ActivityPresenter() }
    // The adapter gets this instance, so clear and addAll followed by a notify change what it
    // shows, while assigning a new list would not.
    private val mData by lazy { mutableListOf<ActivityEntry>() }
    private val mAdapter by lazy {
        ActivityAdapter(mData)
    }

    override fun initView() {
        mPresenter.attachView(this)
        mFreshView.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                mPresenter.getAllActivity()
            }
        })
        mRvList.layoutManager = LinearLayoutManager(context)
        mAdapter.bindToRecyclerView(mRvList)
    }

    override fun lazyLoad() {
        showLoading()
        mPresenter.getAllActivity()
    }

    override fun getActivitySuccess(data: List<ActivityEntry>?) {
        mFreshView.finishRefresh()
        // A null or empty result clears the rows already shown and shows the empty view.
        if (data == null || data.isNullOrEmpty()) {
            mData.clear()
            mAdapter.notifyDataSetChanged()
            setEmptyView()
            return
        }
        // With status "1" and entries whose status is "1", "2" and "1", two entries are kept; an
        // entry with a null status never matches.
        var list=ArrayList<ActivityEntry>()
        data.forEach {
            if(status.equals(it.status)){
                list.add(it)
            }
        }
        mData.clear()
        mData.addAll(list)
        mAdapter.notifyDataSetChanged()
        // If the filter keeps nothing, this shows the empty text in place of a retry view from an
        // earlier failure.
        setEmptyView()
    }

    override fun getActivityFail(title: String?) {
        mFreshView.finishRefresh()
        // A null title shows as an empty message, and a retry shows the loading state and fetches
        // the whole list again.
        mAdapter.emptyView = initRetryView(title ?: "") {
            showLoading()
            mPresenter.getAllActivity()
        }
    }

    private fun setEmptyView() {
        var view = EmptyView(context)
        view.setEmptyTitle(null, "暂无优惠券")
        mAdapter.emptyView = view
    }

}
