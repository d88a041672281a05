/*
 * Shows the user's collected products as a paged list with pull-to-refresh and load-more. Each
 * page is fetched through CollectPresenter, which reports back through collectListSuccess,
 * collectListFail or cancelCollectSuccess. pageNum and isRefresh are shared by refresh, load-more,
 * onResume and these callbacks: setting isRefresh before fetching page 1 makes the next success
 * replace the rows, while other successes append. mDelPos holds the row whose delete request is
 * still pending. The presenter is attached in initData and detached in onDestroy.
 */
package com.garteza.logistics.ui.activity

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.garteza.logistics.R
import com.garteza.logistics.base.BaseActivity
import com.garteza.logistics.entry.body.CancelCollectBodyEntry
import com.garteza.logistics.entry.body.CollectBodyEntry
import com.garteza.logistics.entry.net.CollectListEntry
import com.garteza.logistics.mvp.contract.CollectContract
import com.garteza.logistics.mvp.presenter.CollectPresenter
import com.garteza.logistics.ui.adapter.CollectAdapter
import com.garteza.logistics.ui.decoration.RvItemDecoration
import com.garteza.logistics.ui.listener.IRvView
import com.garteza.logistics.utils.AdapterUtils
import com.garteza.logistics.view.stateview.EmptyView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import kotlinx.android.synthetic.main.activity_collect.*

import org.jetbrains.anko.startActivity

/**
 * 功能简述：收藏 - 界面
 */
class CollectActivity : BaseActivity(), BaseQuickAdapter.OnItemChildClickListener, CollectContract.View {
    private val mPresenter by lazy { CollectPresenter() }
    /**
     * Page index that starts at 1 and is sent with a page size of 10; load-more raises it before
     * each request.
     */
    private var pageNum = 1
    private lateinit var mAdapter: CollectAdapter
    /**
     * True while a page-1 fetch is pending; collectListSuccess then replaces the list instead of
     * appending, and clears the flag.
     */
    private var isRefresh = false
    /**
     * Row index of the pending delete, read when cancelCollectSuccess arrives.
     */
    private var mDelPos = 0
    override fun layoutId(): Int {
        return R.layout.activity_collect
    }

    override fun initData() {
        setLoadType(IRvView())
        mPresenter.attachView(this)
        showLoading(true)
    }

    override fun initView() {
        initRvList()
        mFreshView.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                isRefresh = true
                pageNum = 1
                // Clears the rows and turns load-more off before page 1 is fetched again.
                mAdapter.data.clear()
                mAdapter.notifyDataSetChanged()
                mAdapter.setEnableLoadMore(false)
                request()
            }
        })
    }

    private fun request() {
        mPresenter.collectList(CollectBodyEntry(pageNum, 10))
    }

    private fun initRvList() {
        mAdapter = CollectAdapter(mutableListOf())
        mAdapter.setOnLoadMoreListener(object :BaseQuickAdapter.RequestLoadMoreListener{
            override fun onLoadMoreRequested() {
                // For example, once page 1 is loaded, reaching the end of the list asks for page
                // 2.
                pageNum++
                request()
            }
        })
        mRvList.layoutManager = LinearLayoutManager(this@CollectActivity)
        mRvList.addItemDecoration(RvItemDecoration(this@CollectActivity))
        mAdapter.bindToRecyclerView(mRvList)
        mAdapter.disableLoadMoreIfNotFullPage()
        // Taps on child views of a row are routed to onItemChildClick.
        mAdapter.onItemChildClickListener = this
    }

    override fun onResume() {
        super.onResume()
        // Runs every time the screen comes back and reloads from page 1, so products
        // un-collected meanwhile leave the list.
        isRefresh = true
        pageNum = 1
        mAdapter.setNewData(ArrayList())
        request()
    }

    override fun collectListSuccess(entry: CollectListEntry) {
        mFreshView.finishRefresh()
        // pageInfo may be null; a null list or total is passed on to AdapterUtils unchanged.
        val productList = entry.pageInfo?.list
        // The lambda gets the page's items; AdapterUtils decides whether it runs.
        AdapterUtils.loadMoreSuccess(mAdapter, isRefresh, entry.pageInfo?.total, productList) {
            if (isRefresh) {
                mAdapter.setNewData(it)
                isRefresh = false
            }else {
                mAdapter.addData(it)
            }
        }
        // Set after each success so an empty result shows the empty-collection picture and text.
        mAdapter.emptyView = EmptyView(this@CollectActivity).setEmptyTitle(R.drawable.empty_collect, getString(R.string.empty_collect))
    }

    override fun collectListFail(msg: String) {
        mFreshView.finishRefresh()
        // Hands pageNum to AdapterUtils.loadMoreFail and keeps whatever page number it returns.
        pageNum = AdapterUtils.loadMoreFail(mAdapter, pageNum)
        // The retry view asks again for the current pageNum.
        mAdapter.emptyView = initRetryView(msg) {
            request()
        }
        mAdapter.notifyDataSetChanged()
    }

    override fun cancelCollectSuccess(title: String?) {
        toastMsg("删除成功")
        // Removes the row recorded in mDelPos when the delete was started.
        mAdapter.data.removeAt(mDelPos)
        mAdapter.notifyItemRemoved(mDelPos)
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (view.id) {
            R.id.ivIcon -> {
                // Tapping the icon opens ProductDetailActivity with the row's id under the key
                // "id".
                startActivity<ProductDetailActivity>("id" to mAdapter.data[position].id)
                enterAnimal = animal_right
            }  // 进入详情
            R.id.tvDel -> {
                mDelPos = position
                // Delete sends the row's productId as a one-element list; the row stays until the
                // presenter reports success.
                val list = arrayListOf(mAdapter.data[position].productId)
                mPresenter.cancelCollect(CancelCollectBodyEntry(list))
            } // 删除
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

}
