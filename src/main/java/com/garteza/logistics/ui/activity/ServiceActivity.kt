/*
 * Shows a paged list of services loaded through ServiceListPresenter, with pull-to-refresh,
 * load-more and a detail screen opened on tap. request() always asks for page pageNum at size 10,
 * and isRefresh tells the success callback whether to replace the list or append to it. The
 * presenter is attached in initData and detached in onDestroy.
 */
package com.garteza.logistics.ui.activity

import androidx.recyclerview.widget.LinearLayoutManager
import com.garteza.logistics.R
import com.garteza.logistics.base.BaseActivity
import com.garteza.logistics.entry.body.ServiceListBodyEntry
import com.garteza.logistics.entry.net.ServiceList
import com.garteza.logistics.entry.net.ServiceListEntry
import com.garteza.logistics.mvp.contract.ServiceListContract
import com.garteza.logistics.mvp.presenter.ServiceListPresenter
import com.garteza.logistics.ui.adapter.ServiceAdapter
import com.garteza.logistics.ui.decoration.RvItemDecoration
import com.garteza.logistics.ui.listener.IRvView
import com.garteza.logistics.utils.AdapterUtils
import com.garteza.logistics.view.stateview.EmptyView
import kotlinx.android.synthetic.main.activity_service.*
import org.jetbrains.anko.startActivity

class ServiceActivity : BaseActivity(), ServiceListContract.View {

    private val mPresenter by lazy { ServiceListPresenter() }

    private lateinit var mAdapter: ServiceAdapter
    private var mServiceEntry: ServiceListEntry? = null

    private var isRefresh = false
    private var pageNum = 1

    override fun layoutId(): Int {
        return R.layout.activity_service
    }

    override fun initData() {
        loadType = IRvView()
        mPresenter.attachView(this)
        showLoading(true)
        request()
    }

    private fun request() {
        mPresenter.serviceList(ServiceListBodyEntry(pageNum = pageNum, pageSize = 10))
    }

    override fun initView() {
        initRvList()
        mFreshView.setOnRefreshListener {
            isRefresh = true
            pageNum = 1
            // Clearing the data and turning off load-more during a refresh keeps load-more from
            // firing on old pages while page 1 reloads.
            mAdapter.data.clear()
            mAdapter.notifyDataSetChanged()
            mAdapter.setEnableLoadMore(false)
            request()
        }

    }

    private fun initRvList() {
        val list = ArrayList<ServiceList>()
        mAdapter = ServiceAdapter(data = list)

        mAdapter.setOnLoadMoreListener {
            // pageNum is raised before the request is sent, so a failed load-more has to correct
            // it afterwards.
            pageNum++
            request()
        }

        rvList.layoutManager = LinearLayoutManager(this)
        rvList.addItemDecoration(RvItemDecoration(this))
        mAdapter.bindToRecyclerView(rvList)
        mAdapter.disableLoadMoreIfNotFullPage()

        mAdapter.setOnItemClickListener { _, _, position ->
            val item = mAdapter.data[position]
            this.startActivity<ServiceDetailActivity>(
                "fuId" to item.fuId,
                "country" to item.countryText
            )
            enterAnimal = animal_right
        }
    }

    override fun serviceListSuccess(entry: ServiceListEntry) {
        mFreshView.finishRefresh()
        mServiceEntry = entry
        // AdapterUtils gets the server total and the new page. In the callback, a refresh replaces
        // the adapter data and clears isRefresh, so later pages are appended.
        AdapterUtils.loadMoreSuccess(mAdapter, isRefresh, entry.data?.total, entry.data?.list) { list ->
            if (isRefresh) {
                mAdapter.setNewData(list)
                isRefresh = false
            } else {
                mAdapter.addData(list)
            }

        }
        // The empty view is set again after each success and is shown whenever the adapter holds
        // no items.
        mAdapter.emptyView = EmptyView(this).setEmptyTitle(R.drawable.empty_list, getString(R.string.empty_service))
    }

    override fun serviceListFail(msg: String) {
        mFreshView.finishRefresh()
        // Only a failed load-more changes pageNum, which takes the value returned by loadMoreFail.
        // A failed refresh keeps pageNum at 1 and isRefresh true, so a retry still replaces the
        // data.
        if (!isRefresh) pageNum = AdapterUtils.loadMoreFail(mAdapter, pageNum)
        mAdapter.emptyView = initRetryView(msg) { request() }
        mAdapter.notifyDataSetChanged()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

}
