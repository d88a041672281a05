/*
 * Shows a paged list of frozen-fund records with income and outgo totals above it. The presenter
 * is attached in initView, and its callbacks fill the adapter. Every request sends the single
 * shared mBodyEntry, with its page number taken from pageNum. The amount/type popup and the time
 * popup edit that body. Each popup triggers a new request only when it is dismissed after its
 * confirm button was pressed. Pull-to-refresh and load-more also go through request(). The
 * isRefresh flag decides whether results replace the list or are appended to it.
 */
package com.garteza.logistics.ui.fragment

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.garteza.logistics.R
import com.garteza.logistics.base.BaseFragment
import com.garteza.logistics.entry.body.FrozenFundsBodyEntry
import com.garteza.logistics.entry.net.FrozenFundsListEntry
import com.garteza.logistics.entry.net.FundsAmount
import com.garteza.logistics.mvp.contract.FrozenMoneyListContract
import com.garteza.logistics.mvp.presenter.FrozenMoneyListPresente
import com.garteza.logistics.ui.activity.MoneyDetailActivity
import com.garteza.logistics.ui.adapter.FrozenMoneyAdapter
import com.garteza.logistics.ui.listener.IMoneyState
import com.garteza.logistics.ui.listener.PopupCallBack
import com.garteza.logistics.utils.AdapterUtils
import com.garteza.logistics.view.FrozenMoneyPopView
import com.garteza.logistics.view.MoneyTimePopupView
import com.garteza.logistics.view.stateview.EmptyView
import com.lxj.xpopup.XPopup
import kotlinx.android.synthetic.main.fragment_frozen_money_list.*
import org.jetbrains.anko.startActivity

/**
 * 冻结资金列表
 */
class FrozenMoneyListFragment : BaseFragment(), FrozenMoneyListContract.View,
    BaseQuickAdapter.OnItemClickListener {

    /**
     * Attached to this view in initView before any request, so that frozenMoneyDetailSuccess or
     * frozenMoneyDetailFail can be called back.
     */
    private val mPresenter by lazy { FrozenMoneyListPresente() }
    private val mAdapter by lazy { FrozenMoneyAdapter(data = mutableListOf()) }

    /**
     * Set by resetAdapter and cleared on success, so the next successful response replaces the
     * list instead of appending to it.
     */
    private var isRefresh = false

    //筛选条点击
    var isScreeningClick = false
    /**
     * Set by the time popup's button and consumed in onDismiss, so closing the popup without
     * confirming sends no request.
     */
    var isTimeScreeningClick = false
    /**
     * Both popups are built on the first tap and reused afterwards, so the state inside them
     * persists between openings.
     */
    var mCashTypePopView: FrozenMoneyPopView? = null
    var mMoneyTimePopupView: MoneyTimePopupView? = null


    /**
     * One-based page counter, copied into mBodyEntry by request(). Load-more increments it and
     * resetAdapter sets it back to 1.
     */
    private var pageNum = 1
    // 每页 10 条，从当前页码开始
    var mBodyEntry = FrozenFundsBodyEntry(pageSize = 10, pageNum = pageNum)

    override fun pageLayoutId() = R.layout.fragment_frozen_money_list

    /**
     * Attaches the presenter first, so the callbacks have a view before lazyLoad or any listener
     * calls request().
     */
    override fun initView() {
        mPresenter.attachView(this)
        setStateLoadType(mStateView)

        initRvList()
        initClickView()
    }

    private fun initClickView() {

        llScreening.setOnClickListener {

            if (mCashTypePopView == null) {
                mCashTypePopView = XPopup.Builder(context)
                    .atView(line)
                    .setPopupCallback(object : PopupCallBack() {
                        override fun onDismiss() {

                            // The button handler has already reset the list to page 1 and copied
                            // the filters, so here only the request is sent.
                            if (isScreeningClick) {
                                showLoading(true)
                                request()
                                isScreeningClick = false
                            }
                            // The label stays highlighted after closing while the popup reports
                            // active conditions.
                            setPopupBtnStyle(mCashTypePopView!!.hasConditions(), tvScreening, imgScreening)
                        }

                        override fun beforeShow() {
                            setPopupBtnStyle(true, tvScreening, imgScreening)
                        }
                    })
                    .asCustom(FrozenMoneyPopView(context!!)) as FrozenMoneyPopView

                // The button passes the chosen filters, which are applied to mBodyEntry now. The
                // request itself waits for onDismiss.
                mCashTypePopView!!.setBtnClick {

                    isScreeningClick = true
                    resetScreeningClick(it)
                }
            }

            // Loads the current filters each time, so the popup reflects the last applied values.
            mCashTypePopView!!.setParams(mBodyEntry)
            mCashTypePopView!!.show()
        }

        llTime.setOnClickListener {

            if (mMoneyTimePopupView == null) {
                mMoneyTimePopupView = XPopup.Builder(context)
                    .atView(line)
                    .setPopupCallback(object : PopupCallBack() {
                        override fun onDismiss() {
                            if (isTimeScreeningClick) {
                                isTimeScreeningClick = false
                                showLoading(true)
                                request()
                            }
                            // The time label stays highlighted while either date bound is set.
                            setPopupBtnStyle(mBodyEntry.prefixDate != null
                                    || mBodyEntry.suffixDate != null, tvTime, imgTime)
                        }

                        override fun beforeShow() {
                            setPopupBtnStyle(true, tvTime, imgTime)
                        }
                    })
                    .asCustom(MoneyTimePopupView(context!!)) as MoneyTimePopupView

                mMoneyTimePopupView!!.setBtnClick { start, end ->

                    isTimeScreeningClick = true
                    resetPopupTimeClick(start, end)
                }
            }

            mMoneyTimePopupView!!.setParams(mBodyEntry.prefixDate, mBodyEntry.suffixDate)
            mMoneyTimePopupView!!.show()
        }

    }

    override fun lazyLoad() {
        mStateView.showLoading()
        request()
    }

    fun request() {
        // The filters already sit in mBodyEntry, so only the page number must be refreshed before
        // sending.
        mBodyEntry.pageNum = pageNum
        mPresenter.requestFrozenMoney(mBodyEntry)
    }

    fun resetScreeningClick(bodyEntry: FrozenFundsBodyEntry) {

        // Clears the list before the filters change, so rows from the old filter never mix with
        // the new results.
        resetAdapter()

        // Copies only the amount range and the two type fields; dates, page size and page number
        // are left unchanged.
        mBodyEntry.apply {
            this.minAmount = bodyEntry.minAmount
            this.maxAmount = bodyEntry.maxAmount
            this.acctType = bodyEntry.acctType
            this.feeType = bodyEntry.feeType
        }
    }

    fun resetPopupTimeClick(startTime: String?, endTime: String?) {

        resetAdapter()

        // A null start or end clears that bound, so dates removed in the popup are also dropped
        // from the next request.
        if (startTime != null) {
            mBodyEntry.apply { prefixDate = startTime }
        } else {
            mBodyEntry.prefixDate = null
        }

        if (endTime != null) {
            mBodyEntry.apply { suffixDate = endTime }
        } else {
            mBodyEntry.suffixDate = null
        }

        // The label shows the popup's own text for the chosen range.
        tvTime.text = mMoneyTimePopupView!!.getSelectTime()
    }

    fun setPopupBtnStyle(isShow: Boolean, textView: TextView, imageView: ImageView) {

        // With true, the label is green and the arrow points up; with false, the label is gray and
        // the arrow points down.
        textView.isSelected = isShow

        if (!isShow) {
            textView.setTextColor(resources.getColor(R.color.c6))
            imageView.setBackgroundResource(R.drawable.arrow_down_gray)
        } else {
            textView.setTextColor(resources.getColor(R.color.logo_color))
            imageView.setBackgroundResource(R.drawable.arrow_up_green)
        }
    }

    private fun initRvList() {
        mRvList.layoutManager = LinearLayoutManager(context)
        mRvList.adapter = mAdapter

        // Requests the next page, for example pageNum 1 becomes 2. The failure callback stores
        // whatever AdapterUtils.loadMoreFail returns for the page.
        mAdapter.setOnLoadMoreListener({
            pageNum++
            request()
        }, mRvList)

        mAdapter.onItemClickListener = this

        // Clears the list and returns to page 1, keeping all current filters.
        mFreshView.setOnRefreshListener {

            resetAdapter()

            request()
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {

        // Passes the tapped record and the frozen-type marker to the detail screen.
        context!!.startActivity<MoneyDetailActivity>("type" to IMoneyState.typeFrozen, "data" to mAdapter.data[position])
        setEnterAnimal(animal_right)
    }

    private fun resetAdapter() {
        isRefresh = true
        pageNum = 1
        // Empties the list at once and disables load-more, so no next-page request starts while
        // the page-1 request is pending.
        mAdapter.data.clear()
        mAdapter.notifyDataSetChanged()
        mAdapter.setEnableLoadMore(false)
    }

    /**
     * 网络请求成功
     */
    override fun frozenMoneyDetailSuccess(
        fundsAmount: FundsAmount?,
        total: Int?,
        data: List<FrozenFundsListEntry>
    ) {

        // A missing summary shows zeros, and so does a missing total inside a present summary.
        if (fundsAmount == null) {
            tvShouRu.text = "0"
            tvZhiChu.text = "0"
        } else {
            tvShouRu.text = (fundsAmount.totalIncome ?: 0).toString()
            tvZhiChu.text = (fundsAmount.totalOutgo ?: 0).toString()
        }

        mStateView.showContent()
        mFreshView.finishRefresh()


        // The block replaces the data after a reset and appends it for later pages.
        AdapterUtils.loadMoreSuccess(mAdapter, isRefresh, total, data) {

            if (isRefresh) {
                pageNum = 1
                isRefresh = false

                mAdapter.setNewData(data)
            } else {
                mAdapter.addData(data)
            }
        }


        mAdapter.emptyView = EmptyView(context).setEmptyTitle(R.drawable.empty_list, "未查询到冻结记录")
    }

    /**
     * 网络请求失败
     */
    override fun frozenMoneyDetailFail(msg: String) {
        mFreshView.finishRefresh()
        // Keeps the page number returned by loadMoreFail, so a retry asks for that page.
        pageNum = AdapterUtils.loadMoreFail(mAdapter, pageNum)
        // Retry calls request() again with the same filters and page number.
        mAdapter.emptyView = initRetryView(msg) {
            request()
        }
        mAdapter.notifyDataSetChanged()
    }

}
