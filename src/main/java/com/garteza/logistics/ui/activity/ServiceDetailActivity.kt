/*
 * Shows one service provider's details in list headers above a paged product list that can be
 * filtered by service type. initData reads fuId and country from the intent, attaches the
 * presenter and requests the detail. serviceDetailSuc fills the header and only then asks for the
 * first product page. serviceProductListSuc picks the count for the selected type and either
 * replaces or extends the adapter data. Pull-to-refresh and the type dialog both reset pageNum to
 * 1, set isRefresh and clear the adapter before requesting again, while load-more only advances
 * pageNum.
 */
package com.garteza.logistics.ui.activity

import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.garteza.logistics.R
import com.garteza.logistics.base.BaseActivity
import com.garteza.logistics.entry.body.ServiceDetailBodyEntry
import com.garteza.logistics.entry.body.ServiceProductBodyEntry
import com.garteza.logistics.entry.net.ProductEntry
import com.garteza.logistics.entry.net.ServiceDetailEntry
import com.garteza.logistics.entry.net.ServiceProductEntry
import com.garteza.logistics.mvp.contract.ServiceDetailContract
import com.garteza.logistics.mvp.presenter.ServiceDetailPresenter
import com.garteza.logistics.ui.adapter.FocusNoLayoutManager
import com.garteza.logistics.ui.adapter.ProductListAdapter
import com.garteza.logistics.utils.AdapterUtils
import com.garteza.logistics.utils.GlideUtils
import com.garteza.logistics.utils.StrUtils
import com.garteza.logistics.view.BottomSevTypeDialog
import com.garteza.logistics.view.BusinessDecoration

import kotlinx.android.synthetic.main.activity_service_detail.*
import org.jetbrains.anko.startActivity

class ServiceDetailActivity : BaseActivity(), ServiceDetailContract.View {

    private val mPresenter: ServiceDetailPresenter by lazy { ServiceDetailPresenter() }
    /**
     * Stays -1 when the intent has no "fuId" extra, and that value is still sent in both request
     * bodies.
     */
    private var fuId: Int = -1
    private var country: String? = null
    private lateinit var mHeaderView: View
    private lateinit var mCenterView: View
    /**
     * Both views are looked up from mCenterView in initView, so they stay null until then.
     */
    private var tvProductCount: TextView? = null
    var tvSevType: TextView? = null

    override fun layoutId(): Int {
        return R.layout.activity_service_detail
    }

    override fun initData() {
        fuId = intent.getIntExtra("fuId", -1)
        country = intent.getStringExtra("country")
        mPresenter.attachView(this)
        setLoadType(mStateView)
        setNeedHideLoads(false)
        mStateView.showLoading()
        // Retry restarts from the detail request, which in turn chains into the product list
        // request.
        mStateView.setOnRetryClickListener {
            request()
        }
        // Refresh empties the adapter at once so old rows disappear, and switches load-more off
        // while the list is empty and reloading.
        mFreshView.setOnRefreshListener {
            pageNum = 1
            isRefresh = true
            mAdapter.data.clear()
            mAdapter.notifyDataSetChanged()
            mAdapter.setEnableLoadMore(false)
            request()
        }
        request()
    }

    /**
     * Declared after initData but built lazily, so initData and initView can use it regardless of
     * field order.
     */
    private val mAdapter: ProductListAdapter by lazy {
        ProductListAdapter(arrayListOf())
    }

    override fun initView() {
        mHeaderView = View.inflate(this@ServiceDetailActivity, R.layout.item_service_detail_header, null)
        mCenterView = View.inflate(this@ServiceDetailActivity, R.layout.item_service_detail_center, null)
        tvSevType = mCenterView.findViewById(R.id.tvSevType)
        tvProductCount = mCenterView.findViewById(R.id.tvCount)
        mRvList.layoutManager = FocusNoLayoutManager(this@ServiceDetailActivity)
        mAdapter.bindToRecyclerView(mRvList)
        mAdapter.disableLoadMoreIfNotFullPage()
        mRvList.addItemDecoration(BusinessDecoration(this@ServiceDetailActivity))
        // Header order matters: the provider header sits above the center view holding the type
        // selector and count.
        mAdapter.addHeaderView(mHeaderView)
        mAdapter.addHeaderView(mCenterView)
        // position indexes mAdapter.data, and each item is cast to ProductEntry to read its id.
        mAdapter.setOnItemClickListener { _, _, position ->
            val entry = mAdapter.data[position] as ProductEntry
            startActivity<ProductDetailActivity>("id" to entry.id)
        }
        mAdapter.setOnLoadMoreListener({
            // The page number is raised before the request, so after page 1 the next load-more
            // asks for page 2.
            pageNum++
            requestProductList()
        })
    }

    private fun request() {
        mPresenter.serviceDetail(ServiceDetailBodyEntry(fuId))
    }

    private var isRefresh = false
    private var pageNum = 1

    /**
     * "0", "1" and "2" pick wlCount, csCount or hwcCount as the total; any other value leaves the
     * total at 0.
     */
    var sevType = "0"
    var mBottomDialog: BottomSevTypeDialog? = null

    private fun requestProductList() {
        mPresenter.serviceProductList(ServiceProductBodyEntry(id = fuId, sevType = sevType, pageNum = pageNum))
    }

    /**
     * Products are requested only after the detail succeeds, so the header is filled before the
     * first page arrives.
     */
    override fun serviceDetailSuc(str: ServiceDetailEntry) {
        initRvHeader(str)
        setNeedHideLoads(false)
        requestProductList()
    }

    private val handler = Handler()
    override fun serviceProductListSuc(str: ServiceProductEntry?) {
        val prodList = str?.prodList
        // First shows wlCount; when prodList is present this is overwritten by the selected type's
        // count, for example sevType "1" with csCount 12 shows 12 and passes totalCount 12.
        tvProductCount?.text = StrUtils.convertIntToString(str?.prodList?.wlCount)
        if (prodList != null) {
            var sevCount: Int? = 0
            when (sevType) {
                "0" -> {
                    sevCount = prodList.wlCount
                }
                "1" ->
                    sevCount = prodList.csCount
                "2" ->
                    sevCount = prodList.hwcCount
            }
            tvProductCount?.text = StrUtils.convertIntToString(sevCount)
            // The selected type's count is passed as totalCount for the load-more step. A refresh
            // replaces the list and any other page appends to it.
            AdapterUtils.loadMoreSuccess(mAdapter = mAdapter, totalCount = sevCount, isRefresh = isRefresh, list = prodList.data, addNewData = {
                if (isRefresh) {
                    pageNum = 1
                    isRefresh = false
                    mAdapter.setNewData(it)
                } else {
                    mAdapter.addData(it)
                }
            })

        }
        // Cleared even when prodList is null, so the next load-more appends instead of replacing.
        isRefresh = false
        // The content view appears 200 ms later through a Handler bound to the main looper.
        handler.postDelayed({
            mStateView.showContent()
        }, 200)
        mFreshView.finishRefresh()
    }

    private fun initRvHeader(entry: ServiceDetailEntry) {
        val imgService = mHeaderView.findViewById<ImageView>(R.id.imgService)
        val tvCompany = mHeaderView.findViewById<TextView>(R.id.tvCompany)
        val tvArea = mHeaderView.findViewById<TextView>(R.id.tvAddress)
        val tvType = mHeaderView.findViewById<TextView>(R.id.tvType)
        val tvServiceContent = mHeaderView.findViewById<TextView>(R.id.tvServiceContent)
        val imgCompanyLogo = mHeaderView.findViewById<ImageView>(R.id.mImgCompanyLogo)
        val tvWebUrl = mHeaderView.findViewById<TextView>(R.id.tvWebUrl)

        // Uses the first image's viewPath; a null or empty imgUrls list gives null, which is
        // passed on to loadImgWithPlace.
        val cpLogo = run {
            val cpLogo = entry.imgUrls
            (if (cpLogo.isNullOrEmpty()) null else entry.imgUrls!![0].viewPath)
        }
        GlideUtils.loadImgWithPlace(this, cpLogo, imgCompanyLogo, R.color.search_gray)


        val cpAvatar = entry.cpAvatar
        GlideUtils.loadImgWithPlace(this, cpAvatar, imgService, R.color.search_gray)
        val companyUrl = entry.web
        // Shows "- -" when the provider has no web address.
        tvWebUrl.text = companyUrl ?: "- -"
        tvType.text = entry.sevTypeText
        // City is always null here, so the area is the country plus a trailing space, or "--" with
        // no country.
        tvArea.text = setAddress(country, null)
        tvCompany.text = entry.cpCompanyName
        tvServiceContent.text = entry.cpDesc
        // The dialog is built on the first click and then reused, so its select listener is
        // attached only once.
        mCenterView.findViewById<TextView>(R.id.btnReplaceType)
                .setOnClickListener {
                    if (mBottomDialog == null) {
                        mBottomDialog = BottomSevTypeDialog(this@ServiceDetailActivity, false)
                        mBottomDialog!!.setServiceGone()
                        mBottomDialog!!.setItemSelectListener { txt, type ->
                            tvSevType?.text = txt + "  "
                            // A new type resets paging like a refresh, but also shows the loading
                            // view until the new list arrives.
                            sevType = type
                            pageNum = 1
                            isRefresh = true
                            mAdapter.data.clear()
                            mAdapter.notifyDataSetChanged()
                            mAdapter.setEnableLoadMore(false)
                            mStateView.showLoading()
                            requestProductList()
                        }

                    }
                    mBottomDialog!!.show()
                }
    }

    /**
     * Joins whichever parts are present, for example country "A" and city "B" gives "A B", and
     * both null gives "--".
     */
    private fun setAddress(country: String?, city: String?): String {
        return if (country == null && city == null) "--"
        else {
            var address = ""
            if (country != null) {
                address += "$country "
            }
            if (city != null) address += city

            address
        }
    }

    /**
     * Ends any pull-to-refresh and hides the loading state before showing the retry view with the
     * message.
     */
    override fun serviceFail(msg: String) {
        mFreshView.finishRefresh()
        hideLoad()
        mStateView.showRetry(msg)
    }


    override fun onDestroy() {
        super.onDestroy()
        // Detaches after super.onDestroy so the presenter no longer holds this view.
        mPresenter.detachView()
    }
}
