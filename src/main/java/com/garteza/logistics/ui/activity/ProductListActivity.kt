/*
 * Lists products of one service type in pages of ten, with pull-to-refresh and load-more. Each
 * request goes through ProductPresenter, which answers through productListSuccess or
 * productListFail. pageNum and isRefresh carry state across these calls and decide whether results
 * replace or extend the list.
 */
package com.garteza.logistics.ui.activity

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.garteza.logistics.MyApp
import com.garteza.logistics.R
import com.garteza.logistics.base.BaseActivity
import com.garteza.logistics.entry.body.ProductBodyEntry
import com.garteza.logistics.entry.net.ProductListEntry
import com.garteza.logistics.mvp.contract.ProductContract
import com.garteza.logistics.mvp.presenter.ProductPresenter
import com.garteza.logistics.ui.adapter.ProductListAdapter
import com.garteza.logistics.ui.decoration.RvItemDecoration
import com.garteza.logistics.ui.listener.IRvView
import com.garteza.logistics.utils.AdapterUtils
import com.garteza.logistics.view.stateview.EmptyView
import kotlinx.android.synthetic.main.activity_product_list.*
import org.jetbrains.anko.startActivity

class ProductListActivity : BaseActivity(), ProductContract.View {

    private val mPresenter: ProductPresenter by lazy { ProductPresenter() }
    private lateinit var mListAdapter: ProductListAdapter
    private lateinit var emptyView: View
    /**
     * One-based page index: load-more raises it and refresh resets it.
     */
    private var pageNum = 1
    /**
     * Set only by pull-to-refresh and cleared on the next success, so that response replaces the
     * list instead of appending to it.
     */
    private var isRefresh = false
    private var sevType: String? = "0"  //0 国际物流产品 1：法务财税产品 2：海外仓产品 其它：其他产品


    override fun layoutId(): Int {
        return R.layout.activity_product_list
    }

    override fun initData() {
        setLoadType(IRvView())
        setAnimalType(animal_right)

        mPresenter.attachView(this)

        // Replaces the "0" default, and becomes null when the extra is missing, which the title's
        // else branch labels as other products.
        sevType = intent.getStringExtra("sevType")

        mToolBarView.setCenterTitle(
            when (sevType) {
                "0" -> "国际物流产品"
                "1" -> "法务财税产品"
                "2" -> "海外仓产品"
                else -> "其他产品"
            }
        )


    }

    override fun initView() {

        // The list must be built first because initClickView and the refresh listener use the
        // lateinit adapter.
        initRvList()
        initClickView()

        showLoading(true)
        request()

        mFreshView.setOnRefreshListener {
            pageNum = 1
            mListAdapter.data.clear()
            mListAdapter.notifyDataSetChanged()
            // Load-more stays off while the refresh runs, so no page-2 request can race the new
            // page 1.
            mListAdapter.setEnableLoadMore(false)
            isRefresh = true
            request()
        }
    }

    private fun initRvList() {

        mListAdapter = ProductListAdapter(ArrayList())
        mListAdapter.setOnLoadMoreListener({
            pageNum += 1
            request()
        })
        rvList.layoutManager = LinearLayoutManager(this)
        mListAdapter.bindToRecyclerView(rvList)

        // Keeps the load-more footer from firing when the list does not fill the screen.
        mListAdapter.disableLoadMoreIfNotFullPage()
        rvList.addItemDecoration(RvItemDecoration(MyApp.context))

        emptyView = EmptyView(this).setEmptyTitle(R.drawable.empty_list, getString(R.string.empty_product))

    }


    private fun initClickView() {

        mListAdapter.setAdapterItemClick(object : ProductListAdapter.ItemChildClick {
            override fun itemChildClick(pos: Int) {

                // pos comes from the adapter's callback and indexes its current data.
                val itemData = mListAdapter.data[pos]

                startActivity<ProductDetailActivity>("id" to itemData.id)
                this@ProductListActivity.setEnterAnimal(animal_right)

            }
        })

        mListAdapter.setOnItemClickListener { adapter, view, position ->

            val itemData = mListAdapter.data[position]

            startActivity<ProductDetailActivity>("id" to itemData.id)
            this@ProductListActivity.setEnterAnimal(animal_right)
        }
    }

    private fun request() {

        val entry = ProductBodyEntry().apply {
            this.pageNum = this@ProductListActivity.pageNum
            this.pageSize = 10
            this.sevType = this@ProductListActivity.sevType
        }

        mPresenter.getProductList(entry)
    }

    /**
     * AdapterUtils receives the total and the page data, and the lambda chooses setNewData or
     * addData by isRefresh.
     */
    override fun productListSuccess(str: ProductListEntry) {

        mFreshView.finishRefresh()
        AdapterUtils.loadMoreSuccess(mListAdapter, isRefresh, str.total, str.data) {

            if (isRefresh) {
                mListAdapter.setNewData(it)
                isRefresh = false
            } else {
                mListAdapter.addData(it)
            }
        }
        // Attached after loading so it appears only when the adapter has no rows, and it replaces
        // any retry view left by an earlier failure.
        mListAdapter.emptyView = emptyView
    }

    override fun productListFail(msg: String) {
        mFreshView.finishRefresh()
        // A failed later page steps pageNum back and lets the load-more footer offer the retry.
        if (pageNum > 1) {
            pageNum = AdapterUtils.loadMoreFail(mListAdapter, pageNum)
            return
        }
        // A failed first page shows a retry view whose action repeats the request with pageNum
        // still 1.
        mListAdapter.emptyView = initRetryView(msg) { request() }
        mListAdapter.notifyDataSetChanged()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detached here so the presenter stops calling back into this destroyed view.
        mPresenter.detachView()
    }
}
