/*
 * Shows one page-by-page list of orders for a fixed sevType and state, fetched through
 * DealPresenter ten at a time. Three paths start over at page 1 and set isRefresh: the first lazy
 * load, pull-to-refresh and a reload asked for by the parent. Scrolling to the end moves pageNum
 * up by one instead. Replies reach myOrderSuccess or myOrderFail, which hand paging to
 * AdapterUtils. A refresh replaces the list and sends per-status counts to the parent
 * DealFragment's tabs, while later pages are appended.
 */
package com.garteza.logistics.ui.fragment

import android.content.Context
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.garteza.logistics.R
import com.garteza.logistics.base.BaseFragment
import com.garteza.logistics.entry.body.DealBodyEntry
import com.garteza.logistics.entry.net.OrderData
import com.garteza.logistics.entry.net.OrderList
import com.garteza.logistics.mvp.contract.DealContract
import com.garteza.logistics.mvp.presenter.DealPresenter
import com.garteza.logistics.ui.activity.DealDetailActivity
import com.garteza.logistics.ui.activity.MainActivity
import com.garteza.logistics.ui.adapter.DealAdapter
import com.garteza.logistics.ui.decoration.RvItemDecoration
import com.garteza.logistics.ui.listener.IRvView
import com.garteza.logistics.utils.AdapterUtils
import com.garteza.logistics.view.SysFreshView
import com.garteza.logistics.view.stateview.EmptyView

import kotlinx.android.synthetic.main.fragment_deal_sub.*

import org.jetbrains.anko.startActivity

class DealSubFragment() :
    BaseFragment(),
    DealContract.View {
    // Kept in the arguments, so that the fragment the system recreates has it too.
    constructor(sevType: String, state: String?) : this() { arguments = Bundle().apply { putString("sevType", sevType); putString("state", state) } }
    /**
     * Read once, lazily; the !! means a fragment built with the no-arg constructor and no
     * arguments throws on first use.
     */
    val sevType by lazy { arguments!!.getString("sevType")!! }
    val state by lazy { arguments!!.getString("state") }
    /**
     * Decides in myOrderSuccess whether a reply replaces the list and updates the tab counts or is
     * appended; only a successful refresh reply clears it.
     */
    private var isRefresh = false
    private val mPresenter by lazy { DealPresenter() }
    private lateinit var mAdapter: DealAdapter

    /**
     * Holds seven counts, whose index order is the tab index passed to
     * DealFragment.setTabAccountNum.
     */
    private val accountNum = arrayListOf<Int?>()
    private var pageNum = 1

    override fun initView() {
        initRvList()
        mPresenter.attachView(this)
        mFreshView.setOnRefreshListener {
            isRefresh = true
            pageNum = 1
            // Load-more is switched off while page 1 reloads, so a scroll cannot raise pageNum in
            // the meantime.
            mAdapter.data.clear()
            mAdapter.notifyDataSetChanged()
            mAdapter.setEnableLoadMore(false)
            request()
        }
    }

    private fun initRvList() {
        val mData = arrayListOf<OrderData>()

        mAdapter = DealAdapter(mData)
        mAdapter.setOnLoadMoreListener({
            // A failed page is undone in myOrderFail, where AdapterUtils.loadMoreFail returns the
            // page number to keep.
            pageNum++
            request()
        })
        // Load-more fires once the last item comes near, one item ahead of the end.
        mAdapter.setPreLoadNumber(1)
        val mLayoutManager = LinearLayoutManager(context)
        mRvList.layoutManager = mLayoutManager
        mRvList.setHasFixedSize(true)
        mRvList.addItemDecoration(RvItemDecoration(context!!))
        mAdapter.bindToRecyclerView(mRvList)
        mAdapter.disableLoadMoreIfNotFullPage()
        mAdapter.setOnItemClickListener { adapter, v, position ->
            context!!.startActivity<DealDetailActivity>("id" to mAdapter.data[position].orderId)
            setEnterAnimal(animal_right)
        }
    }

    /**
     * Called by the parent fragment; unlike pull-to-refresh it shows the loading state and leaves
     * load-more as it is.
     */
    fun parentRequestData() {
        pageNum = 1
        isRefresh = true
        mAdapter.data.clear()
        mAdapter.notifyDataSetChanged()
        showLoading(true)
        request()
    }

    private fun request() {
        // Each request sends state, sevType and the current pageNum with a page size of 10.
        mPresenter.myOrder(DealBodyEntry(state, sevType, pageNum, 10))
    }

    override fun pageLayoutId() = R.layout.fragment_deal_sub


    override fun lazyLoad() {
        isRefresh = true
        showLoading(true)
        request()
    }

    override fun myOrderSuccess(data: OrderList) {
        mFreshView.finishRefresh()
        AdapterUtils.loadMoreSuccess(mAdapter, isRefresh, data.total, data.data) {
            if (isRefresh) {
                setTabAccountNum(data)
                // Scrolling to the top before setNewData keeps the refreshed list from opening at
                // an old scroll offset.
                mRvList.scrollToPosition(0)
                mAdapter.setNewData(it)
                isRefresh = false
            } else {
                mAdapter.addData(it)
            }
        }
        // Setting the empty view after each success replaces any retry view left by an earlier
        // failure.
        mAdapter.setEmptyView(EmptyView(context).setEmptyTitle(R.drawable.empty_list, getString(R.string.empty_deal)))
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (context as MainActivity).setLoadType(IRvView())
    }

    private fun setTabAccountNum(data: OrderList?) {
        accountNum.clear()
        accountNum.apply {
            // Null data or null counts are passed on to the tabs as null.
            add(data?.totalCount)
            add(data?.notEffectiveCount)
            add(data?.conductCount)
            add(data?.completeCount)
            add(data?.terminatedCount)
            add(data?.cancelledCount)
            add(data?.disputeCount)
        }.forEachIndexed { index, i ->
            (parentFragment as DealFragment).setTabAccountNum(index, i)
        }
    }

    override fun myOrderFail(msg: String) {
        mFreshView.finishRefresh()
        pageNum = AdapterUtils.loadMoreFail(mAdapter, pageNum)
        // The retry repeats the request with whatever pageNum loadMoreFail left.
        mAdapter.setEmptyView(initRetryView(msg) {
            request()
        })
        mAdapter.notifyDataSetChanged()
    }
}
