/*
 * Shows a paged list of products for a search whose criteria arrive in the launching intent as a
 * ProductBodyEntry, plus extras that only fill a summary header. initData reads the body, fills
 * the header picked by sevType, attaches the presenter and requests the first page. The presenter
 * answers through productListSuccess or productListFail. pageNum and isRefresh are shared by the
 * pull-to-refresh listener, the load-more listener and both callbacks: a refresh resets to page 1
 * and replaces the list, while load-more moves to the next page and appends. Tapping a row or its
 * child view opens ProductDetailActivity with the product id and the service type.
 */
package com.garteza.logistics.ui.activity

import android.annotation.SuppressLint
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.garteza.logistics.MyApp
import com.garteza.logistics.R
import com.garteza.logistics.base.BaseActivity
import com.garteza.logistics.entry.body.ProductBodyEntry
import com.garteza.logistics.entry.net.CountryEntry
import com.garteza.logistics.entry.net.ProductEntry
import com.garteza.logistics.entry.net.ProductListEntry
import com.garteza.logistics.mvp.contract.ProductContract
import com.garteza.logistics.mvp.presenter.ProductPresenter
import com.garteza.logistics.ui.adapter.ProductListAdapter
import com.garteza.logistics.ui.decoration.RvItemDecoration
import com.garteza.logistics.ui.listener.IRvView
import com.garteza.logistics.utils.AdapterUtils
import com.garteza.logistics.view.stateview.EmptyView

import kotlinx.android.synthetic.main.activity_search_result.*

import org.jetbrains.anko.startActivity

class SearchResultActivity : BaseActivity(), ProductContract.View {
    private val mPresenter: ProductPresenter by lazy {
        ProductPresenter()
    }

    private lateinit var mBodyEntry: ProductBodyEntry
    private var pageNum = 1
    private var isRefresh = false //是否是刷新数据

    override fun layoutId(): Int = R.layout.activity_search_result

    override fun initData() {
        // The extra must be present, because casting null to the non-null ProductBodyEntry throws.
        mBodyEntry = intent.getSerializableExtra("bodyEntry") as ProductBodyEntry
        val title = intent.getStringExtra("title")
        mToolBarView.setCenterTitle(title)
        showLoading(true)
        // Values "1" and "2" share one header; any other sevType leaves both header layouts
        // exactly as the layout file defines them.
        when (mBodyEntry.sevType) {
            "0" -> initWuLiuView()
            "1" -> initHwcView()
            "2" -> initHwcView()
        }
        setLoadType(IRvView())
        // The presenter is attached before the first request so the reply has a view to reach.
        mPresenter.attachView(this)
        request()
    }

    private fun initHwcView() {
        val country = intent.getSerializableExtra("country")
        val search = intent.getStringExtra("search")
        // The whole header is hidden only when both the country and the search text are missing;
        // if just one is missing, only its own row is hidden.
        if (country == null && search.isNullOrEmpty()) {
            llHwcSearch.visibility = View.GONE
            return
        }
        llHwcSearch.visibility = View.VISIBLE

        if (country == null) {
            rlHwcCountry.visibility = View.GONE
        } else {
            // getSerializableExtra returns Serializable, so this cast is needed to read the
            // CountryEntry fields.
            country as CountryEntry
            mCountry.setCountryInfo(country.itemName, country.itemValue, country.itemCode)
        }
        if (search.isNullOrEmpty()) {
            tvSearchHwc.visibility = View.GONE
        } else {
            tvSearchHwc.text = search
        }
    }

    @SuppressLint("SetTextI18n")
    private fun initWuLiuView() {
        val fromCountry = intent.getSerializableExtra("fromCountry") as CountryEntry?
        val toCountry = intent.getSerializableExtra("toCountry") as CountryEntry?
        val translateName = intent.getStringExtra("translateName")
        val content = intent.getStringExtra("content")

        // When there is nothing to show, initAllNullView has already hidden rlWuLiuSearch, and
        // returning here keeps it from being made visible again.
        if (initAllNullView(fromCountry, toCountry, translateName, content)) return

        rlWuLiuSearch.visibility = View.VISIBLE

        if (fromCountry != null) {
            mFromCountry.setCountryInfo(fromCountry.itemName, fromCountry.itemValue, fromCountry.itemCode)
        } else {
            llFrom.visibility = View.GONE
        }

        if (toCountry != null) {
            mToCountry.setCountryInfo(toCountry.itemName, toCountry.itemValue, toCountry.itemCode)
        } else {
            llTo.visibility = View.GONE
        }

        if (translateName.isNullOrEmpty()) {
            llTranslate.visibility = View.GONE
        } else {
            tvTranslate.text = translateName
        }

        if (content.isNullOrEmpty()) {
            tvSearchWl.visibility = View.GONE
        } else {
            tvSearchWl.text = "关键字: $content"
        }
    }

    override fun initView() {
        // initRvList creates the lateinit mListAdapter, so it must run before initClickView, which
        // registers listeners on it.
        initRvList()
        initClickView()
        mFreshView.setOnRefreshListener {
            // isRefresh makes the next success replace the list instead of appending to it.
            // Load-more stays off while the refresh is in flight, so a scroll cannot ask for page
            // 2 at the same time.
            pageNum = 1
            isRefresh = true
            mListAdapter.data.clear()
            mListAdapter.notifyDataSetChanged()
            mListAdapter.setEnableLoadMore(false)
            request()
        }
    }

    private fun initRvList() {
        val list = mutableListOf<ProductEntry>()
        mListAdapter = ProductListAdapter(list)
        mListAdapter.setOnLoadMoreListener {
            // The page number is increased before the request. If the request fails,
            // productListFail replaces it with the value returned by AdapterUtils.loadMoreFail.
            pageNum++
            request()
        }
        rvList.layoutManager = LinearLayoutManager(this)
        mListAdapter.bindToRecyclerView(rvList)
        mListAdapter.disableLoadMoreIfNotFullPage()
        rvList.addItemDecoration(RvItemDecoration(MyApp.context))
    }

    private fun request() {
        // This mutates the shared body entry, so every request, including retries, sends the
        // current pageNum with a fixed page size of 10.
        mBodyEntry.pageNum = pageNum
        mBodyEntry.pageSize = 10
        mPresenter.getProductList(mBodyEntry)
    }

    private lateinit var mListAdapter: ProductListAdapter
    override fun productListSuccess(productList: ProductListEntry) {
        mFreshView.finishRefresh()
        val data = productList.data
        // The lambda decides between replace and append. The first reply after a refresh calls
        // setNewData and clears isRefresh, so later pages are appended with addData.
        AdapterUtils.loadMoreSuccess(mListAdapter, isRefresh, productList.total, data) {
            if (isRefresh) {
                mListAdapter.setNewData(it)
                isRefresh = false
            } else {
                mListAdapter.addData(it)
            }
        }
        mListAdapter.emptyView = EmptyView(this)
            .setEmptyTitle(R.drawable.empty_search!!, getString(R.string.empty_search))
    }

    override fun productListFail(msg: String) {
        mFreshView.finishRefresh()
        pageNum = AdapterUtils.loadMoreFail(mListAdapter, pageNum)
        // The retry view sends the request again with whatever pageNum loadMoreFail left.
        mListAdapter.emptyView = initRetryView(msg) {
            request()
        }
        mListAdapter.notifyDataSetChanged()
    }

    private fun initClickView() {
        mListAdapter.setAdapterItemClick(object : ProductListAdapter.ItemChildClick {
            // pos indexes mListAdapter.data, so it refers to the list the adapter currently holds.
            override fun itemChildClick(pos: Int) {
                startActivity<ProductDetailActivity>(
                    "id" to mListAdapter.data[pos].id,
                    "type" to mBodyEntry.sevType
                )
                animalType = animal_right
            }
        })

        mListAdapter.setOnItemClickListener { _, view, i ->
            startActivity<ProductDetailActivity>(
                "id" to mListAdapter.data[i].id,
                "type" to mBodyEntry.sevType
            )
            animalType = animal_right
        }
    }

    /**
     * 是否直接隐藏布局
     */
    private fun initAllNullView(fromCountry: CountryEntry?, toCountry: CountryEntry?, translateName: String?, content: String?): Boolean {
        // Returns true only when both countries are null and translateName and content are both
        // null or empty. For example, null, null, "" and "abc" give false, so the header stays
        // visible with only the keyword row.
        var b = true
        if (fromCountry == null && toCountry == null) {
            if (translateName.isNullOrEmpty()) {
                if (!content.isNullOrEmpty()) {
                    b = false
                }
            } else {
                b = false
            }
        } else {
            b = false
        }

        if (b) rlWuLiuSearch.visibility = View.GONE
        return b
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the view that was attached in initData once the activity is destroyed.
        mPresenter.detachView()
    }
}
