/*
 * Shows a paged list of payment records in a pull-to-refresh RecyclerView, fetching pages of ten
 * through PayListPresenter. initData attaches the view, wires the list and sends the first
 * request. Load-more increments pageNum before requesting, while pull-to-refresh resets pageNum to
 * 1, clears the adapter and sets isRefresh. The presenter answers through payListSuccess or
 * payListFail, and isRefresh decides whether a returned page replaces or extends the adapter data.
 * Tapping a row opens PayDetailActivity with that row's id and record.
 */
package com.garteza.logistics.ui.activity

import androidx.recyclerview.widget.LinearLayoutManager
import com.garteza.logistics.R
import com.garteza.logistics.base.BaseActivity
import com.garteza.logistics.entry.body.PayListBodyEntry
import com.garteza.logistics.entry.net.PayListEntry
import com.garteza.logistics.mvp.contract.PayListContract
import com.garteza.logistics.mvp.presenter.PayListPresenter
import com.garteza.logistics.ui.adapter.PayAdapter
import com.garteza.logistics.ui.decoration.RvItemDecoration
import com.garteza.logistics.ui.listener.IRvView
import com.garteza.logistics.utils.AdapterUtils
import com.garteza.logistics.view.stateview.EmptyView
import kotlinx.android.synthetic.main.activity_pay_list.*
import org.jetbrains.anko.startActivity

class PayListActivity : BaseActivity(), PayListContract.View {
    private val mPresenter by lazy { PayListPresenter() }
    private var pageNum = 1
    private val mAdapter by lazy { PayAdapter(data = ArrayList()) }
    override fun layoutId() = R.layout.activity_pay_list
    /**
     * Set only by pull-to-refresh and cleared on the next successful page, so that page replaces
     * the data instead of being appended.
     */
    private var isRefresh = false
    override fun initData() {
        setLoadType(IRvView())
        mPresenter.attachView(this)
        showLoading(true)
        initRvList()
        request()
    }

    private fun initRvList() {
        // pageNum is incremented before the request, so page 1 is followed by 2, then 3; on
        // failure payListFail takes pageNum's new value from AdapterUtils.loadMoreFail.
        mAdapter.setOnLoadMoreListener { pageNum++;request() }
        rvList.layoutManager = LinearLayoutManager(this)
        rvList.addItemDecoration(RvItemDecoration(this))
        mAdapter.bindToRecyclerView(rvList)
        mAdapter.disableLoadMoreIfNotFullPage()
        mAdapter.setOnItemClickListener { _, _, i ->
            startActivity<PayDetailActivity>("id" to mAdapter.data[i].id, "data" to mAdapter.data[i])
            setEnterAnimal(animal_right)
        }

    }

    private fun request() {
        // Page size is fixed at 10, so pageNum 3 is sent as page 3 with size 10.
        mPresenter.payList(PayListBodyEntry(pageNum, 10))
    }


    override fun initView() {
        mFreshView.setOnRefreshListener {
            pageNum = 1
            isRefresh = true
            // The list is emptied and load-more is turned off before the request, so no further
            // page is requested while page 1 is loading.
            mAdapter.data.clear()
            mAdapter.notifyDataSetChanged()
            mAdapter.setEnableLoadMore(false)
            request()
        }
    }


    override fun payListSuccess(entry: PayListEntry) {
        mFreshView.finishRefresh()
        val pageInfo = entry.pageInfo
        val list = pageInfo?.list
        // Both total and list come from the nullable pageInfo. The lambda replaces the data when
        // refreshing and appends it otherwise.
        AdapterUtils.loadMoreSuccess(mAdapter, isRefresh, entry.pageInfo?.total, list) {
            if (isRefresh) {
                pageNum = 1
                isRefresh = false
                mAdapter.setNewData(it)
            } else {
                mAdapter.addData(it)
            }
        }

        // The empty view is set again after every success, so it applies whenever the adapter ends
        // up with no items.
        mAdapter.emptyView = EmptyView(this).setEmptyTitle(null, getString(R.string.empty_pay))
    }

    override fun payListFail(msg: String) {
        mFreshView.finishRefresh()
        pageNum = AdapterUtils.loadMoreFail(mAdapter, pageNum)
        // Retry calls request again with whatever pageNum loadMoreFail returned.
        mAdapter.emptyView = initRetryView(msg) { request() }
        mAdapter.notifyDataSetChanged()
    }
}
