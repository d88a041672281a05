/*
 * Shows one bill. It loads the bill's detail by the id passed in the intent, then fills a header
 * of amounts, a fragment chosen by the order's service type, and a list of account rows the user
 * can select for payment. BillDetailPresenter fetches the detail and calls back billDetailSuccess
 * or billDetailFail. AgreementPayPresenter sends agreement payments and refund confirmations, and
 * each of its success callbacks fetches the detail again. Tapping a payable row toggles it in
 * mSelectData, and checkSelectState turns that selection into the count, total and button states
 * of bottomPayView.
 */
package com.garteza.logistics.ui.activity

import android.os.Handler
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.garteza.logistics.R
import com.garteza.logistics.base.BaseActivity
import com.garteza.logistics.entry.BillClickEntry
import com.garteza.logistics.entry.BillDetailAccount
import com.garteza.logistics.entry.BillDetailEntry
import com.garteza.logistics.entry.body.BillDetailBodyEntry
import com.garteza.logistics.mvp.contract.AgreementPayContract
import com.garteza.logistics.mvp.contract.BillDetailContract
import com.garteza.logistics.mvp.presenter.AgreementPayPresenter
import com.garteza.logistics.mvp.presenter.BillDetailPresenter
import com.garteza.logistics.ui.adapter.BillDetailAdapter
import com.garteza.logistics.ui.fragment.BillOtherDetailFragment
import com.garteza.logistics.ui.fragment.BillWlDetailFragment
import com.garteza.logistics.utils.BillUtils
import com.garteza.logistics.utils.StrUtils
import com.garteza.logistics.view.HandlerDialog
import com.garteza.logistics.view.stateview.StateView
import java.math.BigDecimal
import kotlinx.android.synthetic.main.activity_bill_detail.*
import org.jetbrains.anko.startActivity

class BillDetailActivity : BaseActivity(), BillDetailContract.View,
    AgreementPayContract.View, BaseQuickAdapter.OnItemClickListener,
    BaseQuickAdapter.OnItemChildClickListener {
    private val mPresenter by lazy { BillDetailPresenter() }

    private val mPayPresenter by lazy { AgreementPayPresenter() }

    private lateinit var billId: String

    /**
     * Set only in billDetailSuccess, so replaceFragment, initOrderHeaderView and initRvData must
     * not run before a load has succeeded.
     */
    private lateinit var mBillDetailEntry: BillDetailEntry

    /**
     * The same list instance is handed to BillDetailAdapter in initView, so changing it and then
     * calling a notify method is how rows reach the screen.
     */
    private val mData by lazy { mutableListOf<BillDetailAccount>() }
    /**
     * Holds only rows accepted by onItemClick, so every entry here has state "0" or "2".
     */
    private val mSelectData by lazy { mutableListOf<BillClickEntry>() }

    private lateinit var mAdapter: BillDetailAdapter

    private var handler: Handler? = Handler()

    override fun layoutId(): Int = R.layout.activity_bill_detail

    override fun initData() {
        billId = intent.getStringExtra("id")
        setLoadType(mStateView)
        mPresenter.attachView(this)
        mPayPresenter.attachView(this)
        // Retrying calls the presenter directly, so unlike request() it does not switch the state
        // view to loading first.
        mStateView.setOnRetryClickListener(object : StateView.OnRetryClickListener {
            override fun onRetryClick() {
                mPresenter.billDetail(BillDetailBodyEntry(billId))
            }
        })
        request()
    }

    private fun request() {
        mStateView.showLoading()
        mPresenter.billDetail(BillDetailBodyEntry(billId))
    }

    override fun initView() {
        // mData is shared with the adapter rather than copied, which is why initRvData clears and
        // refills it in place.
        mAdapter = BillDetailAdapter(data = mData)
        rvList.layoutManager = LinearLayoutManager(this)
        rvList.adapter = mAdapter
        rvList.setHasFixedSize(true)
        // Nested scrolling is turned off so the list scrolls together with the page around it
        // instead of on its own.
        rvList.isNestedScrollingEnabled = false

        mAdapter.setOnItemClickListener(this)
        mAdapter.setOnItemChildClickListener(this)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val entry = mData[position]
        // Only accountType "0" rows with status "0" or "2" can be toggled; for example a row with
        // accountType "1" is ignored here and handled only through its child views.
        if (entry.accountType == "0" && (entry.status == "0" || entry.status == "2")) {
            val isSelect = entry.isSelect
            val clickEntry = BillClickEntry(
                parentPos = 0,
                pos = position,
                state = entry.status,
                money = entry.fee,
                orderProcessId = entry.processId,
                accountId = entry.id ?: "",
                accountType = entry.accountType,
                laterPay = entry.laterPay,
                processName = entry.processName,
                accountTypeTxt = entry.accountTypeName
            )
            // Removal finds the stored entry only if BillClickEntry equality treats this freshly
            // built copy as equal to the one added earlier.
            if (isSelect) {
                mSelectData.remove(clickEntry)
            } else {
                mSelectData.add(clickEntry)
            }
            // The row flag is flipped after mSelectData is updated, so the adapter redraw and the
            // totals both reflect the new selection.
            mData[position].isSelect = !isSelect
            mAdapter.notifyItemChanged(position)
            checkSelectState()
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val entry = mData[position]
        when (view.id) {
            R.id.btnAccountDetail -> {
                //查看各种费用详细
                startActivity<OtherMoneyDetailActivity>(
                    "id" to entry.processId,
                    "type" to entry.accountType
                )
                setEnterAnimal(animal_right)
            }

            // A refund can be confirmed only on accountType "1" rows with status "5"; the dialog's
            // right button sends processId to confirmMoney, and confirmMoneySuccess then reloads
            // the bill.
            R.id.tvBillStatus -> {
                //确定退款
                if (entry.accountType == "1" && entry.status == "5") {
                    val dialog = HandlerDialog(this)
                    dialog.setContent(
                        title = "提示",
                        content = "确认已收到服务商的退款",
                        btnLeft = "取消",
                        btnRight = "确认",
                        leftClick = {},
                        rightClick = {
                            showLoading(false)
                            mPayPresenter.confirmMoney(entry.processId)
                        }
                    )
                    dialog.show()
                }
            }
        }
    }

    private fun replaceFragment() {
        if (mBillDetailEntry.order != null) {
            // Service type "1" or "2" gets BillOtherDetailFragment, and any other value, including
            // a null prod or sevType, gets BillWlDetailFragment. Nothing is replaced when order is
            // null.
            when (mBillDetailEntry.order!!.prod?.sevType) {
                "1" -> {
                    supportFragmentManager.beginTransaction()
                        .replace(
                            R.id.mSevTypeFrame,
                            BillOtherDetailFragment(mBillDetailEntry.order!!)
                        )
                        .commit()
                }
                "2" -> {
                    supportFragmentManager.beginTransaction()
                        .replace(
                            R.id.mSevTypeFrame,
                            BillOtherDetailFragment(mBillDetailEntry.order!!)
                        )
                        .commit()
                }
                else -> {
                    supportFragmentManager.beginTransaction()
                        .replace(R.id.mSevTypeFrame, BillWlDetailFragment(mBillDetailEntry.order!!))
                        .commit()
                }
            }
        }
    }

    private fun initBottomPayView() {
        // This runs on every successful load, so the click handlers are registered again each time
        // and read the current mSelectData when tapped.
        bottomPayView.setAgreementClick {
            showLoading(false)
            val list = mutableListOf<String>()
            // Only the entries that enable the agreement button are sent for agreement payment.
            mSelectData.filter { it.canAgreementPay }.mapTo(list) {
                it.accountId
            }
            mPayPresenter.payment(list)
        }

        // All selected entries are passed on, both their ids alone and the full entries, so the
        // next screen receives the same selection twice.
        bottomPayView.setNowBtnClick {
            val idList = mutableListOf<String>()
            mSelectData.mapTo(idList) {
                it.accountId
            }
            startActivity<CloseAccountActivity>(
                "ids" to idList,
                "data" to mSelectData
            )
            setEnterAnimal(animal_right)
        }
    }

    private fun initOrderHeaderView() {
        //head显示
        if (mBillDetailEntry.order != null) {
            // A non-null, non-zero refundFee switches to the layout with the second row (llTwo)
            // and hides mBillMoneyThree; otherwise the single row with mBillMoneyThree is shown.
            val order = mBillDetailEntry.order!!
            tvBillNum.text = order.id ?: ""
            tvBillType.text = order.sevTypeText ?: "物流"
            //有退款金额
            if (order.refundFee != null && order.refundFee != 0.0) {
                llTwo.visibility = View.VISIBLE
                mBillMoneyThree.visibility = View.GONE
                mBillMoneyFirst.setTitleTxt("应付总金额")
                mBillMoneyFirst.setContent(false, order.impPayFee, R.color.logo_color)
                mBillMoneySecond.setTitleTxt("已支付金额")
                mBillMoneySecond.setContent(false, order.succFee, R.color.chat_green_txt)
                mBillMoneyFour.setTitleTxt("退款金额")
                mBillMoneyFour.setContent(false, order.refundFee, R.color.money_blue)
                // The first setContent argument is true when nothing is waiting to be paid,
                // meaning waitFee is null or exactly 0.0.
                val state = order.waitFee == null || order.waitFee == 0.0
                mBillMoneyFive.setTitleTxt("待支付金额")
                mBillMoneyFive.setContent(state, order.waitFee, R.color.main_msg_color)
            } else {
                llTwo.visibility = View.GONE
                mBillMoneyThree.visibility = View.VISIBLE
                mBillMoneyFirst.setTitleTxt("应付总金额")
                mBillMoneyFirst.setContent(false, order.impPayFee, R.color.logo_color)
                mBillMoneySecond.setTitleTxt("已支付金额")
                mBillMoneySecond.setContent(false, order.succFee, R.color.chat_green_txt)
                // Without a refund the flag also needs order status "1", so a zero waitFee on
                // another status still passes false.
                val state = order.status == "1" && (order.waitFee == null || order.waitFee == 0.0)
                mBillMoneyThree.setTitleTxt("待支付金额")
                mBillMoneyThree.setContent(state, order.waitFee, R.color.main_msg_color)
            }
        }
    }

    private fun initRvData() {
        mData.clear()
        mBillDetailEntry.listAccount?.let {
            mData.addAll(it)
        }
        mAdapter.notifyDataSetChanged()
    }

    /**
     * Recomputes the bottom bar from mSelectData alone, so it must run after every change to the
     * selection and after each reload.
     */
    private fun checkSelectState() {
        // Because onItemClick only adds status "0" or "2" rows, this filter currently keeps every
        // selected entry.
        val canOK = mSelectData.filter {
            it.state == "0" || it.state == "2"
        }
        val agree = mSelectData.filter { it.canAgreementPay }
        if (canOK.isNotEmpty()) {
            var money = BigDecimal(0)
            bottomPayView.setNowBtnEnable(true)
            canOK.forEach {
                // Each fee goes through its string form into BigDecimal so the sum avoids double
                // rounding; for example, fees 0.1 and 0.2 give 0.3 rather than
                // 0.30000000000000004.
                money = money.add(BigDecimal(it.money.toString()))
            }
            bottomPayView.setText(
                canOK.size.toString(),
                StrUtils.convertDoubleToString(money.toDouble())
            )
        } else {
            // When nothing payable is selected the count and total both read "0" and the pay-now
            // button is disabled.
            bottomPayView.setText("0", "0")
            bottomPayView.setNowBtnEnable(false)
        }

        if (agree.isNotEmpty()) {
            bottomPayView.setAgreementEnable(true)
        } else {
            bottomPayView.setAgreementEnable(false)
        }
    }

    override fun billDetailSuccess(data: BillDetailEntry?) {
        // A null result throws here. Assigning the field first is required because every following
        // step reads mBillDetailEntry.
        mBillDetailEntry = data!!
        tvExplain.text = BillUtils.getBillDetailTitle(data.listAccount, data.order)
        replaceFragment()
        initOrderHeaderView()
        initRvData()
        initBottomPayView()
        checkSelectState()

        // Content appears 300 ms after the views are filled; onDestroy removes this callback if
        // the screen closes first.
        handler!!.postDelayed({
            mStateView.showContent()
        }, 300)
    }

    override fun billDetailFail(msg: String?) {
        mStateView.showRetry(msg)
    }

    override fun paymentSuccess(isSuccess: Boolean) {
        //确认打款提交
        showLoading(false)
        // The bill is fetched again without showing the loading state view, so the current content
        // stays on screen until billDetailSuccess redraws it.
        mPresenter.billDetail(BillDetailBodyEntry(billId))
    }

    override fun confirmMoneySuccess(str: String) {
        //确认退款成功回调
        showLoading(false)
        mPresenter.billDetail(BillDetailBodyEntry(billId))
    }

    override fun onDestroy() {
        // Passing null removes every pending callback on this handler, including the delayed
        // showContent. The presenters are then detached before the base class is torn down.
        handler!!.removeCallbacksAndMessages(null)
        handler = null
        mPresenter.detachView()
        mPayPresenter.detachView()
        super.onDestroy()
    }
}
