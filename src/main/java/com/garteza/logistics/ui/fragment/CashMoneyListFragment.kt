/*
 * Shows cash fund records in a paged list that two popups filter, one by amount and status and one
 * by date range. A single request body, mBodyEntry, holds the active filters and the page number,
 * and every load sends it to the presenter. The presenter answers through cashMoneySuccess or
 * cashMoneyFail. Pull-to-refresh and each applied filter first call resetAdapter, which sets
 * isRefresh so that the next success replaces the list instead of appending to it. Load-more only
 * advances pageNum. Each popup is built on its first tap and reused, and its dismiss callback
 * reloads only when its button was pressed.
 */
package com.garteza.logistics.ui.fragment

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.garteza.logistics.R
import com.garteza.logistics.base.BaseFragment
import com.garteza.logistics.entry.body.CashFundsBodyEntry
import com.garteza.logistics.entry.net.CashFundsListEntry
import com.garteza.logistics.mvp.contract.CashMoneyListContract
import com.garteza.logistics.mvp.presenter.CashMoneyListPresenter
import com.garteza.logistics.ui.activity.MoneyDetailActivity
import com.garteza.logistics.ui.adapter.CashMoneyAdapter
import com.garteza.logistics.ui.listener.IMoneyState
import com.garteza.logistics.ui.listener.PopupCallBack
import com.garteza.logistics.utils.AdapterUtils
import com.garteza.logistics.view.CashMoneyPopupView
import com.garteza.logistics.view.MoneyTimePopupView
import com.garteza.logistics.view.stateview.EmptyView
import com.lxj.xpopup.XPopup
import kotlinx.android.synthetic.main.fragment_cash_money_list.*
import org.jetbrains.anko.startActivity

class CashMoneyListFragment : BaseFragment(), CashMoneyListContract.View, BaseQuickAdapter.OnItemClickListener {
    private val mPresenter by lazy { CashMoneyListPresenter() }
    /**
     * True from resetAdapter until the next successful response, which then replaces the data
     * instead of adding to it.
     */
    private var isRefresh: Boolean = false
    internal var mCashTypePopView: CashMoneyPopupView? = null
    internal var mMoneyTimePopupView: MoneyTimePopupView? = null
    /**
     * Set by the time popup's button and cleared in onDismiss, so closing the popup without
     * applying a filter does not reload.
     */
    internal var isTimeScreeningClick: Boolean = false
    /**
     * Works like isTimeScreeningClick, but for the amount and status popup.
     */
    internal var isScreeningClick: Boolean = false
    private val mAdapter by lazy { CashMoneyAdapter(data = ArrayList()) }
    /**
     * Starts at 1. Load-more raises it, and a failed load replaces it with the value returned by
     * AdapterUtils.loadMoreFail.
     */
    private var pageNum: Int = 1
    /**
     * The page passed here is only the initial value, because request() overwrites pageNum on
     * every call.
     */
    internal var mBodyEntry: CashFundsBodyEntry = CashFundsBodyEntry(null, null, null, null, null, 10, pageNum)

    override fun pageLayoutId(): Int = R.layout.fragment_cash_money_list

    override fun initView() {
        mPresenter.attachView(this)
        setStateLoadType(mStateView)
        initRvList()
        initClickView()
    }

    private fun initClickView() {
        llScreening.setOnClickListener {
            // Built once; later taps reuse the same popup.
            if (mCashTypePopView == null) {
                mCashTypePopView = XPopup.Builder(context)
                        .atView(line)
                        .setPopupCallback(object : PopupCallBack() {
                            override fun beforeShow() {
                                setPopupBtnStyle(true, tvScreening, imgScreening)
                            }

                            override fun onDismiss() {
                                if (isScreeningClick) {
                                    showLoading(true)
                                    request()
                                    isScreeningClick = false
                                }
                                // After closing, the button stays highlighted only while the popup
                                // reports active conditions.
                                setPopupBtnStyle(mCashTypePopView!!.hasConditions(), tvScreening, imgScreening)
                            }
                        })
                        .asCustom(CashMoneyPopupView(context!!)) as CashMoneyPopupView
                mCashTypePopView!!.setBtnClick {
                    isScreeningClick = true
                    resetPopupScreeningClick(it)
                }
            }
            // Loads the current filters into the popup so it opens showing what is already
            // applied.
            mCashTypePopView!!.setParams(mBodyEntry)
            mCashTypePopView!!.show()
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
                                if (isTimeScreeningClick) {
                                    showLoading(true)
                                    request()
                                    isTimeScreeningClick = false
                                }
                                // The time button counts as active when either date bound is set.
                                val beScreening = mBodyEntry.prefixDate != null || mBodyEntry.suffixDate != null
                                setPopupBtnStyle(beScreening, tvTime, imgTime)
                            }
                        })
                        .asCustom(MoneyTimePopupView(context!!)) as MoneyTimePopupView
                mMoneyTimePopupView!!.setBtnClick { startTime, endTime ->
                    isTimeScreeningClick = true
                    resetPopupTimeClick(startTime, endTime)
                }
            }
            mMoneyTimePopupView!!.setParams(mBodyEntry.prefixDate, mBodyEntry.suffixDate)
            mMoneyTimePopupView!!.show()
        }
    }

    /**
     * This is the only place pageNum is copied into the body, so every load must go through here.
     */
    internal fun request() {
        mBodyEntry.pageNum = pageNum
        mPresenter.requestCashMoney(mBodyEntry)
    }

    /**
     * The first load shows the full-page loading state rather than the dialog used for filter
     * reloads.
     */
    override fun lazyLoad() {
        mStateView.showLoading()
        request()
    }

    private fun initRvList() {
        //RecyclerView
        mRvList.layoutManager = LinearLayoutManager(context)
        mRvList.adapter = mAdapter
        //Listener 初始化
        mAdapter.setOnLoadMoreListener({
            // With pageNum at 1, the first load-more requests page 2.
            pageNum += 1
            request()
        }, mRvList)
        mAdapter.onItemClickListener = this
        // Refresh goes back to page 1 through resetAdapter before requesting.
        mFreshView.setOnRefreshListener {
            resetAdapter()
            request()
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
        // Sends the tapped record, taken from the adapter's data at the clicked position, together
        // with the cash type to the detail screen.
        context!!.startActivity<MoneyDetailActivity>(
                "type" to IMoneyState.typeCash,
                "data" to mAdapter.data[position])
        setEnterAnimal(animal_right)
    }

    private fun resetAdapter() {
        isRefresh = true
        pageNum = 1
        mAdapter.data.clear()
        mAdapter.notifyDataSetChanged()
        // Turns off load-more while the emptied list reloads from page 1.
        mAdapter.setEnableLoadMore(false)
    }

    internal fun resetPopupScreeningClick(bodyEntry: CashFundsBodyEntry) {
        resetAdapter()
        //筛选
        mBodyEntry.maxAmount = bodyEntry.maxAmount
        mBodyEntry.minAmount = bodyEntry.minAmount
        mBodyEntry.status = bodyEntry.status
    }

    internal fun resetPopupTimeClick(startTime: String?, endTime: String?) {
        resetAdapter()
        //时间
        mBodyEntry.prefixDate = startTime
        // The amount and status filters are left untouched here.
        mBodyEntry.suffixDate = endTime
        // The time button's label shows the range as formatted by the popup.
        tvTime.text = mMoneyTimePopupView!!.getSelectTime()
    }

    /**
     * Passing true marks the button selected with the brand colour and an up arrow. Passing false
     * gives grey text and a down arrow.
     */
    internal fun setPopupBtnStyle(isShow: Boolean, textView: TextView, imageView: ImageView) {
        textView.isSelected = isShow
        if (!isShow) {
            textView.setTextColor(resources.getColor(R.color.c6))
            imageView.setBackgroundResource(R.drawable.arrow_down_gray)
        } else {
            textView.setTextColor(resources.getColor(R.color.logo_color))
            imageView.setBackgroundResource(R.drawable.arrow_up_green)
        }
    }

    override fun cashMoneySuccess(total: Int, data: List<CashFundsListEntry>) {
        mFreshView.finishRefresh()
        // AdapterUtils handles the load-more state using total, and the lambda inserts the rows.
        AdapterUtils.loadMoreSuccess(mAdapter, isRefresh, total, data) {
            if (isRefresh) {
                // For a refresh, pageNum is set back to 1 and isRefresh is cleared before the new
                // data replaces the list.
                pageNum = 1
                isRefresh = false
                mAdapter.setNewData(data)
            } else {
                mAdapter.addData(data)
            }
        }
        // Set after every success so that an empty result shows this message instead of a retry
        // view left by an earlier failure.
        mAdapter.emptyView = EmptyView(context).setEmptyTitle(R.drawable.empty_list, "未查询到提现记录")
    }

    override fun cashMoneyFail(msg: String) {
        mFreshView.finishRefresh()
        // AdapterUtils.loadMoreFail decides which page number is kept after the failed request.
        pageNum = AdapterUtils.loadMoreFail(mAdapter, pageNum)
        // Retry calls request() again with the pageNum kept above.
        mAdapter.emptyView = initRetryView(msg) { request() }
        mAdapter.notifyDataSetChanged()
    }

}
