/*
 * Shows a paged list of leave-fund records with income and outgo totals, filtered by an
 * amount/type popup and a date-range popup. One shared LeaveFundsBodyEntry holds the filters and
 * paging; request() copies pageNum into it and hands it to the presenter, which answers through
 * moneyDetailSuccess or moneyDetailFail. Both popups write their choices into that body and set a
 * flag when confirmed, and the reload waits until the popup is dismissed. Any fresh query runs
 * resetAdapter() before request(), so the next success replaces the list instead of appending to
 * it.
 */
package com.garteza.logistics.ui.fragment

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.garteza.logistics.R
import com.garteza.logistics.base.BaseFragment
import com.garteza.logistics.entry.body.LeaveFundsBodyEntry
import com.garteza.logistics.entry.net.FundsAmount
import com.garteza.logistics.entry.net.LeaveFundsListEntry
import com.garteza.logistics.mvp.contract.LeaveMoneyListContract
import com.garteza.logistics.mvp.presenter.LeaveMoneyListPresenter
import com.garteza.logistics.ui.activity.MoneyDetailActivity
import com.garteza.logistics.ui.adapter.LeaveMoneyAdapter
import com.garteza.logistics.ui.listener.IMoneyState
import com.garteza.logistics.ui.listener.PopupCallBack
import com.garteza.logistics.utils.AdapterUtils
import com.garteza.logistics.view.LeaveMoneyPopView
import com.garteza.logistics.view.MoneyTimePopupView
import com.garteza.logistics.view.stateview.EmptyView
import com.lxj.xpopup.XPopup

import kotlinx.android.synthetic.main.fragment_leave_money_list.*

import org.jetbrains.anko.startActivity

class LeaveMoneyListFragment : BaseFragment(), LeaveMoneyListContract.View, BaseQuickAdapter.OnItemClickListener {
    override fun pageLayoutId(): Int = R.layout.fragment_leave_money_list

    /**
     * Created on first use and attached in initView, before lazyLoad or any refresh can call
     * request().
     */
    private val mPresenter: LeaveMoneyListPresenter by lazy { LeaveMoneyListPresenter() }

    override fun initView() {
        mPresenter.attachView(this)
        setStateLoadType(mStateView)
        initRvList()
        initClickView()
    }

    private fun initClickView() {
        llScreening.setOnClickListener {
            // The popup is built on the first tap and reused afterwards, so its callback and
            // confirm handler are registered only once.
            if (mLeaveMoneyPopView == null) {
                mLeaveMoneyPopView = XPopup.Builder(context)
                    .atView(line)
                    .dismissOnTouchOutside(true)
                    .setPopupCallback(object : PopupCallBack() {
                        override fun beforeShow() {
                            // Highlights the filter button while the popup is open.
                            setPopupBtnStyle(true, tvScreening, imgScreening)
                        }

                        override fun onDismiss() {
                            // Reload only after the popup confirmed new conditions
                            if (isScreeningClick) {
                                showLoading(true)
                                request()
                                // The flag is cleared so a later dismiss without a confirm does
                                // not reload.
                                isScreeningClick = false
                            }
                            // After closing, the button stays highlighted only while the popup
                            // reports active conditions.
                            setPopupBtnStyle(
                                mLeaveMoneyPopView!!.hasConditions(),
                                tvScreening,
                                imgScreening
                            )
                        }
                    })
                    .asCustom(LeaveMoneyPopView(context!!)) as LeaveMoneyPopView
                // Confirming copies the new conditions and empties the list, but the request
                // itself is deferred to onDismiss.
                mLeaveMoneyPopView!!.setBtnClick {
                    isScreeningClick = true
                    resetPopupScreeningClick(it)
                }
            }
            // The popup is reloaded from the shared body each time, so it opens showing the
            // filters now in force.
            mLeaveMoneyPopView!!.setParams(mBodyEntry)
            mLeaveMoneyPopView!!.show()
        }

        llTime.setOnClickListener {
            if (mMoneyTimePopupView == null) {
                mMoneyTimePopupView = XPopup.Builder(context)
                    .atView(line)
                    .setPopupCallback(object : PopupCallBack() {
                        override fun beforeShow() {
                            setPopupBtnStyle(true, tvTime, imgTime)
                        }

                        override fun onDismiss() {
                            // Reload only after the popup confirmed a new time range
                            if (isTimeScreeningClick) {
                                showLoading(true)
                                request()
                                isTimeScreeningClick = false
                            }
                            // The time button stays highlighted while either date bound is set.
                            setPopupBtnStyle(
                                mBodyEntry.prefixDate != null || mBodyEntry.suffixDate != null,
                                tvTime, imgTime
                            )
                        }
                    })
                    .asCustom(MoneyTimePopupView(context!!)) as MoneyTimePopupView

                // Either bound may be null, meaning that side of the range is open.
                mMoneyTimePopupView!!.setBtnClick { start, end ->
                    isTimeScreeningClick = true
                    resetPopupTimeClick(start, end)
                }
            }

            // The popup opens with the current date bounds from the shared body.
            mMoneyTimePopupView!!.setParams(mBodyEntry.prefixDate, mBodyEntry.suffixDate)
            mMoneyTimePopupView!!.show()
        }
    }

    override fun lazyLoad() {
        mStateView.showLoading()
        request()
    }

    private fun initRvList() {
        mRvList.layoutManager = LinearLayoutManager(context)
        mRvList.adapter = mAdapter
        // Each load-more raises pageNum before request() copies it into the body, e.g. page 1
        // becomes page 2 with the same filters.
        mAdapter.setOnLoadMoreListener({
            pageNum++
            request()
        }, mRvList)
        mAdapter.onItemClickListener = this
        // Pull-to-refresh goes back to page 1 and sets isRefresh, so the result replaces the rows
        // rather than adding to them.
        mFreshView.setOnRefreshListener {
            resetAdapter()
            request()
        }
    }

    private val mAdapter: LeaveMoneyAdapter by lazy { LeaveMoneyAdapter(data = ArrayList()) }
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Opens the detail screen with the tapped row as "data" and the leave type as "type".
        context!!.startActivity<MoneyDetailActivity>(
            "type" to IMoneyState.typeLeave, "data" to mAdapter.data[position]
        )
        setEnterAnimal(animal_right)
    }


    private var pageNum = 1
    /**
     * Set by resetAdapter() and cleared by the next successful load.
     */
    private var isRefresh = false
    /**
     * pageNum is declared above, so the first body starts at page 1; request() rewrites pageNum
     * before every call anyway.
     */
    private var mBodyEntry = LeaveFundsBodyEntry(pageSize = 10, pageNum = pageNum)
    /**
     * The same body object is reused on every call, so filters and dates carry over from page to
     * page.
     */
    private fun request() {
        mBodyEntry.pageNum = pageNum
        mPresenter.requestMoneyDetail(mBodyEntry)
    }

    var isScreeningClick = false
    var isTimeScreeningClick = false
    var mMoneyTimePopupView: MoneyTimePopupView? = null
    var mLeaveMoneyPopView: LeaveMoneyPopView? = null

    /**
     * Only the four amount and type fields are copied; the dates and paging in the shared body are
     * left as they are.
     */
    private fun resetPopupScreeningClick(bodyEntry: LeaveFundsBodyEntry) {
        resetAdapter()
        mBodyEntry.minAmount = bodyEntry.minAmount
        mBodyEntry.maxAmount = bodyEntry.maxAmount
        mBodyEntry.acctType = bodyEntry.acctType
        mBodyEntry.feeType = bodyEntry.feeType
    }

    /**
     * Each bound is written as given, so a null from the popup clears the earlier date.
     */
    private fun resetPopupTimeClick(startTime: String?, endTime: String?) {
        resetAdapter()
        if (startTime != null) {
            mBodyEntry.prefixDate = startTime
        } else {
            mBodyEntry.prefixDate = null
        }
        if (endTime != null) {
            mBodyEntry.suffixDate = endTime
        } else {
            mBodyEntry.suffixDate = null
        }
        // The button label shows the popup's own text for the chosen range.
        tvTime.text = mMoneyTimePopupView!!.getSelectTime()
    }


    /**
     * When isShow is true the label is selected, drawn in logo_color and paired with the up arrow;
     * otherwise it uses c6 and the down arrow.
     */
    private fun setPopupBtnStyle(isShow: Boolean, textView: TextView, imageView: ImageView) {
        textView.isSelected = isShow
        if (!isShow) {
            textView.setTextColor(resources.getColor(R.color.c6))
            imageView.setBackgroundResource(R.drawable.arrow_down_gray)
        } else {
            textView.setTextColor(resources.getColor(R.color.logo_color))
            imageView.setBackgroundResource(R.drawable.arrow_up_green)
        }
    }

    /**
     * Clears the rows at once and turns load-more off, so scrolling cannot request another page
     * while the page-1 reload is pending.
     */
    private fun resetAdapter() {
        isRefresh = true
        pageNum = 1
        mAdapter.data.clear()
        mAdapter.notifyDataSetChanged()
        mAdapter.setEnableLoadMore(false)
    }

    override fun moneyDetailSuccess(
        fundsAmount: FundsAmount?,
        total: Int, data: List<LeaveFundsListEntry>
    ) {

        // A missing totals object shows both sums as "0", and a missing single total also counts
        // as 0.
        if (fundsAmount == null) {
            tvShouRu.text = "0"
            tvZhiChu.text = "0"
        } else {
            tvShouRu.text = (fundsAmount.totalIncome ?: 0).toString()
            tvZhiChu.text = (fundsAmount.totalOutgo ?: 0).toString()
        }
        mStateView.showContent()
        mFreshView.finishRefresh()
        // The block passed here swaps in the new rows after a refresh and resets the paging state,
        // or appends the rows for a later page.
        AdapterUtils.loadMoreSuccess(mAdapter, isRefresh, total, data) {
            if (isRefresh) {
                pageNum = 1
                isRefresh = false
                mAdapter.setNewData(data)
            } else {
                mAdapter.addData(data)
            }
        }
        // The empty view is set again after every success, so an empty result shows the no-records
        // message.
        mAdapter.emptyView = EmptyView(context)
            .setEmptyTitle(R.drawable.empty_list, "未查询到余额记录")
    }

    override fun moneyDetailFail(msg: String) {
        mStateView.showContent()
        mFreshView.finishRefresh()
        // pageNum is replaced by the value AdapterUtils returns, and the retry below sends that
        // page again with the current filters.
        pageNum = AdapterUtils.loadMoreFail(mAdapter, pageNum)
        // The retry view calls request() directly, without resetAdapter(), so isRefresh and the
        // rows already shown stay as they are.
        mAdapter.emptyView = initRetryView(msg) { request() }
        mAdapter.notifyDataSetChanged()
    }
}
