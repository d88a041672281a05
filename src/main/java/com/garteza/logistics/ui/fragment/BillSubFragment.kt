/*
 * Shows one status tab of bills: it loads orders ten at a time through BillPresenter, lets the
 * user select unpaid accounts, and sends them to agreement payment or to CloseAccountActivity. The
 * tab index pos picks the status from mBillStatus, and sevType and pageNum complete each request.
 * Every reload path sets isRefresh before request(), so billListSuccess replaces the list, clears
 * the selection and updates the parent's tab counts; otherwise it appends. mSelectData mirrors the
 * isSelect flags on the accounts, and checkSelectState rebuilds the bottom bar from it. Both
 * presenters are attached in initView and detached in onDestroy.
 */
package com.garteza.logistics.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.garteza.logistics.R
import com.garteza.logistics.base.BaseFragment
import com.garteza.logistics.entry.BillClickEntry
import com.garteza.logistics.entry.BillEntry
import com.garteza.logistics.entry.body.BillBodyEntry
import com.garteza.logistics.entry.body.PayBodyEntry
import com.garteza.logistics.mvp.contract.AgreementPayContract
import com.garteza.logistics.mvp.contract.BillContract
import com.garteza.logistics.mvp.presenter.AgreementPayPresenter
import com.garteza.logistics.mvp.presenter.BillPresenter
import com.garteza.logistics.ui.activity.BillDetailActivity
import com.garteza.logistics.ui.activity.CloseAccountActivity
import com.garteza.logistics.ui.activity.MainActivity
import com.garteza.logistics.ui.adapter.BillAdapter
import com.garteza.logistics.ui.decoration.RvItemDecoration
import com.garteza.logistics.ui.listener.IRvView
import com.garteza.logistics.utils.AdapterUtils
import com.garteza.logistics.utils.StrUtils
import com.garteza.logistics.view.HandlerDialog
import com.garteza.logistics.view.stateview.EmptyView

import java.math.BigDecimal

import kotlinx.android.synthetic.main.fragment_bill_sub.*
import org.jetbrains.anko.startActivity

class BillSubFragment() : BaseFragment(), BillAdapter.ItemClickListener,
    BillContract.View, AgreementPayContract.View {
    // Kept in the arguments, so that the fragment the system recreates has it too.
    constructor(pos: Int) : this() { arguments = Bundle().apply { putInt("pos", pos) } }
    /**
     * Indexes mBillStatus, so it must be 0 to 5; arguments!! throws if the no-argument constructor
     * was used without arguments.
     */
    val pos by lazy { arguments!!.getInt("pos") }
    override fun pageLayoutId(): Int = R.layout.fragment_bill_sub

    /**
     * Set once lazyLoad has issued the first request.
     */
    var isLoaded = false

    /**
     * Tells billListSuccess whether to replace the list and reset the selection or to append a
     * page; a replacing response clears it.
     */
    private var isRefresh = false
    private var mPayBodyEntry: PayBodyEntry? = null
    private val mAdapter = BillAdapter(data = ArrayList())
    /**
     * Removal in subAdapterItemClick builds a new BillClickEntry, so it finds the stored one only
     * through equals.
     */
    private val mSelectData: MutableList<BillClickEntry> by lazy { ArrayList<BillClickEntry>() }

    /**
     * One status per tab; index 0 is null and is matched in setTabAccountNum against a null or
     * empty server status.
     */
    private val mBillStatus by lazy { arrayListOf(null, "6", "5", "2", "1", "0") }
    private val mPresenter by lazy { BillPresenter() }
    private val mPayPresenter by lazy { AgreementPayPresenter() }
    override fun initView() {
        initRvList()
        mPresenter.attachView(this)
        mPayPresenter.attachView(this)
        initClickView()
    }

    /**
     * placeSevType only stores a new value, while replaceSevType also reloads from page 1.
     */
    private var sevType = "0"
    private var pageNum = 1

    /**
     * 替换运营模式
     * @sevType 运营模式
     */
    private fun replaceSevType(type: String) {
        sevType = type
        pageNum = 1
        isRefresh = true
        // The list is emptied in place and redrawn so old rows vanish before the loading dialog
        // appears.
        mAdapter.data.clear()
        mAdapter.notifyDataSetChanged()
        showLoading(true)
        request()
    }

    /**
     * 初始化运营模式
     */
    fun placeSevType(sevType: String) {
        // No request is sent here; the next request() picks up the new value.
        this.sevType = sevType
    }

    /**
     * 运营模式切换回调
     */
    fun parentFragmentRequest() {
        mAdapter.setNewData(ArrayList())
        // A plain background view replaces any previous empty or error view while the reload runs.
        mAdapter.emptyView = View(context).also {
            it.setBackgroundResource(R.color.fafafa)
        }
        isRefresh = true
        pageNum = 1
        showLoading(false)
        request()
    }

    fun request() {
        // Page size is 10; for example, pos 2 sends status "5" with the current sevType and page.
        mPresenter.billList(BillBodyEntry(mBillStatus[pos], sevType, pageNum, 10))
    }

    override fun lazyLoad() {
        isRefresh = true
        showLoading(true)
        request()
        isLoaded = true
    }

    private fun initRvList() {
        mRvList.layoutManager = LinearLayoutManager(context!!)
        // pageNum is advanced before the request; billListFail takes a new value back from
        // AdapterUtils.loadMoreFail.
        mAdapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            pageNum++
            request()
        })
        mAdapter.setChildClickListener(this)
        mAdapter.bindToRecyclerView(mRvList)
        mAdapter.disableLoadMoreIfNotFullPage()
        mRvList.addItemDecoration(RvItemDecoration(context!!))
        mAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
            context!!.startActivity<BillDetailActivity>("id" to mAdapter.data[position].orderId)
            enterAnimal = animal_right
        }
    }

    /**
     * 设置Tab
     */
    private fun setTabAccountNum(data: BillEntry?) {
        // For each tab index, every status entry is checked; an entry with status "5" writes its
        // statusNumber to tab 2, and one with null or "" writes to tab 0. The cast throws if the
        // parent is not BillFragment.
        data?.AccountStatusDto?.let { statusDto ->
            var pos = 0
            mBillStatus.forEach { status ->
                statusDto.forEach { statusVo ->
                    if (status == null && (statusVo.status == null || statusVo.status == "")) {
                        (parentFragment as BillFragment).setTabAccountNum(pos, statusVo.statusNumber)
                    } else if (status == statusVo.status) {
                        (parentFragment as BillFragment).setTabAccountNum(pos, statusVo.statusNumber)
                    }
                }
                pos++
            }
        }
    }

    private fun initClickView() {
        // Load-more is switched off while the first page reloads.
        mFreshView.setOnRefreshListener {
            isRefresh = true
            pageNum = 1
            mAdapter.data.clear()
            mAdapter.notifyDataSetChanged()
            mAdapter.setEnableLoadMore(false)
            request()
        }

        billBottom.setAgreementClick {
            showLoading(false)
            val ids = ArrayList<String>().also {
                // Only selected entries with canAgreementPay are sent; paymentSuccess then reloads
                // the tab.
                mSelectData.filter { it.canAgreementPay }.forEach { data ->
                    it.add(data.accountId)
                }
            }
            mPayPresenter.payment(ids)
        }
        billBottom.setNowBtnClick {
            // Every selected id is passed, and subAdapterItemClick only ever adds type "0"
            // accounts with status "0" or "2".
            val ids = ArrayList<String>().also { ids ->
                mSelectData.forEach {
                    ids.add(it.accountId)
                }
            }
            mPayBodyEntry?.apply {
                mPayBodyEntry = null
            }
            context!!.startActivity<CloseAccountActivity>("ids" to ids, "data" to mSelectData)
            enterAnimal =  animal_right
        }
    }

    private fun checkSelectState() {
        // Fees are summed as BigDecimal built from their string form, so 0.1 and 0.2 give exactly
        // 0.3 rather than a double rounding error.
        val readyBill = mSelectData.filter { it.state == "0" || it.state == "2" }
        val agreementBill = mSelectData.filter { it.canAgreementPay }
        var countMoney = BigDecimal(0)
        if (readyBill.isNotEmpty()) {
            billBottom.setNowBtnEnable(true)
            readyBill.forEach {
                val money = it.money
                countMoney = countMoney.add(BigDecimal(money.toString()))
            }
            billBottom.setText(
                readyBill.size.toString(),
                StrUtils.convertDoubleToString(countMoney.toDouble())
            )
        } else {
            // With nothing ready, the bar shows zero count and zero money and the pay-now button
            // is disabled.
            billBottom.setText("0", "0")
            billBottom.setNowBtnEnable(false)
        }
        if (agreementBill.isNotEmpty()) {
            billBottom.setAgreementEnable(true)
        } else {
            billBottom.setAgreementEnable(false)
        }
    }

    /**
     * Throws ClassCastException if the host activity is not MainActivity.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (context as MainActivity).setLoadType(IRvView())
    }

    /**
     * 子项点击事件
     */
    override fun subAdapterItemClick(parentPos: Int, pos: Int) {
        // The label lets the inner scope write back to the order's own accounts list.
        with(mAdapter.data[parentPos]) order@{
            with(accounts!![pos]) {
                // Only unpaid accounts of type "0" toggle selection; any other account opens the
                // order's detail page.
                if (this.accountType == "0" && (this.status == "0" || this.status == "2")) {
                    val clickEntry = BillClickEntry(
                        parentPos, pos, this.status, this.fee ?: 0.0, this.orderProcessId,
                        this.accountId ?: "", this.accountType, this.laterPay, this.processName, this.accountTypeName
                    )
                    // The flag is read before it is flipped below, so it decides between add and
                    // remove.
                    if (this.isSelect) {
                        mSelectData.remove(clickEntry)
                    } else {
                        mSelectData.add(clickEntry)
                    }
                    this@order.accounts!![pos].isSelect = !this.isSelect


                    // The bottom bar is recomputed after every toggle.
                    checkSelectState()
                } else {
                    context!!.startActivity<BillDetailActivity>("id" to this@order.orderId)
                    enterAnimal = animal_right
                }
            }
        }
    }

    override fun subAdapterItemChildClick(parentPos: Int, pos: Int) {
        val dialog = HandlerDialog(context!!)
        // Cancel does nothing; confirm shows loading and sends the account's orderProcessId, and
        // confirmMoneySuccess reloads the tab.
        dialog.setContent("提示", "确认已收到服务商的退款", "取消", "确认", {

        }) {
            showLoading(false)
            val entry = mAdapter.data[parentPos].accounts!![pos]
            mPayPresenter.confirmMoney(entry.orderProcessId)
        }
        dialog.show()
    }

    override fun billListSuccess(data: BillEntry?) {
        mFreshView.finishRefresh()
        // data!! throws if a success arrives with no body.
        val list = data!!.OrderAccount?.list
        AdapterUtils.loadMoreSuccess(mAdapter, isRefresh, data.OrderAccount?.total, list) {
            // A replacing page brings fresh account objects, so old selections are dropped and the
            // tab counts and scroll position are reset.
            if (isRefresh) {
                setTabAccountNum(data)
                mRvList.scrollToPosition(0)
                mAdapter.setNewData(it)
                mSelectData.clear()
                checkSelectState()
                isRefresh = false
            } else {
                mAdapter.addData(it)
            }
        }
        // Set after every success, replacing the blank placeholder from parentFragmentRequest.
        mAdapter.emptyView = EmptyView(context!!).setEmptyTitle(
            R.drawable.empty_list,
            getString(R.string.empty_bill)
        )
    }

    override fun paymentSuccess(isSuccess: Boolean) {
        showLoading(false)
        // Reloads the same sevType from page 1 so paid bills show their new status.
        replaceSevType(sevType)
    }

    override fun confirmMoneySuccess(str: String) {
        showLoading(false)
        replaceSevType(sevType)
    }

    override fun billListFail(msg: String) {
        // The selection is cleared both in mSelectData and in the accounts' isSelect flags, so the
        // two stay in step.
        mSelectData.clear()
        mAdapter.data.forEach { order -> order.accounts?.forEach { it.isSelect = false } }
        checkSelectState()
        mFreshView.finishRefresh()
        pageNum = AdapterUtils.loadMoreFail(mAdapter, pageNum)
        // Retry asks again for this tab's status and the current sevType.
        mAdapter.emptyView = initRetryView(msg) { mPresenter.billList(BillBodyEntry(mBillStatus[pos], sevType)) }
        mAdapter.notifyDataSetChanged()
    }

    override fun onDestroy() {
        // Presenters are detached before super.onDestroy so no callback reaches the destroyed
        // views.
        mPresenter.detachView()
        mPayPresenter.detachView()
        super.onDestroy()
    }
}
