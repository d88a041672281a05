/*
 * Builds the action area shown under one process entry of a deal chat, stacking buttons vertically
 * according to the deal state and that process's account list. initView is the single entry point:
 * it records the process index and then calls the judge helpers in a fixed order, each of which
 * may add one button, one two-button row, or nothing. Every click is forwarded to the
 * IChatPayClickListener set through setChatViewClickListener, together with the stored process
 * index. All single buttons go through layoutMargin after being added, which gives them their
 * spacing, height and text style.
 */
package com.garteza.logistics.view

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.garteza.logistics.R
import com.garteza.logistics.entry.BillClickEntry
import com.garteza.logistics.entry.net.Account
import com.garteza.logistics.entry.net.DealDetailEntry
import com.garteza.logistics.entry.net.DealProcess
import com.garteza.logistics.extensions.dp2px
import com.garteza.logistics.utils.DealStateUtils

class ChatBottomPayView(context: Context) : LinearLayout(context) {

    /**
     * Click lambdas read this at click time, so a listener set after initView still receives
     * clicks.
     */
    private var mListener: IChatPayClickListener? = null
    /**
     * Index of the process in the deal's processList, set by initView and passed back with every
     * listener callback.
     */
    private var currentPosInProcessList = 0

    interface IChatPayClickListener {
        //支付
        fun payClick(listId: List<String>, index: Int, accountList: List<BillClickEntry>)

        //协议支付
        fun agreementPayClick(listId: List<String>, index: Int)

        //一键跟单
        fun followService(serviceState: Int, orderProcessId: Int, index: Int)

        //确认完成
        fun makeSureProcess(
            isKHQR: Boolean,
            orderId: String,
            orderProcessId: Int,
            index: Int
        )

        //确认退款
        fun makeSureMoneyClick(processId: Int, index: Int)

        //延时收货
        fun extendTime(orderProcessId: Int, index: Int)

        fun leaveMsgClick(orderProcessId: Int, orderId: String, index: Int)
    }

    /**
     * Vertical orientation means buttons appear top to bottom in the order the helpers add them.
     */
    init {
        orientation = VERTICAL
        setBackgroundColor(Color.parseColor("#FFF5E6"))
        val paddingLeft = dp2px(getContext(), 15f).toInt()
        val paddingRight = dp2px(getContext(), 19f).toInt()
        val paddingBottom = dp2px(getContext(), 12f).toInt()
        setPadding(paddingLeft, 0, paddingRight, paddingBottom)
    }

    fun setChatViewClickListener(listener: IChatPayClickListener) {
        mListener = listener
    }

    /**
     * Adds children and never removes existing ones, so it expects a fresh view; calling it twice
     * would stack a second set of buttons.
     */
    fun initView(
        state: String,
        mDealEntry: DealDetailEntry,
        index: Int,
        txStatus: String?
    ) {
        currentPosInProcessList = index
        // Throws if processList is null or index is outside its range.
        val process = mDealEntry.processList!![index]
        val hasBeenExtended = mDealEntry.isHasBeenExtended
        // State "7" is handled as the end state; every other state takes the in-progress path.
        when (state) {
            "7" -> {
                //完成的中间那个留言按钮，没有不显示
                var hasLeaveMsgButton = false
                // The message button in the end state needs all three conditions:
                // DealStateUtils.isSureConfirm holds, txStatus is not "2", and the process code is
                // "KHQR".
                if (DealStateUtils.isSureConfirm(process) &&
                    txStatus != "2" && process.processCode == "KHQR"
                ) {
                    hasLeaveMsgButton = true
                    judgeMsgBtn(process!!)
                }
                initEndStateView(process, hasLeaveMsgButton)
            }

            else -> {
                // In-progress states always get the message button first, above any refund, pay,
                // follow or confirm button.
                judgeMsgBtn(process!!)
                initIngStateView(state, hasBeenExtended, process, mDealEntry!!)
            }
        }
        startLayoutAnimation()
    }

    /**
     * Button order is refund, then pay, then follow (state "8" only), then confirm; the refund and
     * pay checks are skipped when the process has no accounts.
     */
    private fun initIngStateView(
        state: String,
        isHasBeenExtended: Boolean?,
        mProcessEntry: DealProcess,
        mDealEntry: DealDetailEntry
    ) {
        //非结束状态判断是否有退款
        if (!mProcessEntry.account.isNullOrEmpty()) {
            judgeHasReturnMoneyBtn(mProcessEntry!!)
            judgeHasPayBtn(mProcessEntry)
        }
        if ("8" == state) {
            judgeFollowOrderBtn(mDealEntry, mProcessEntry)
        }
        judgeMakeSureGoodsBtn(isHasBeenExtended, mProcessEntry)

    }

    //是否展示跟单相关按钮
    private fun judgeFollowOrderBtn(
        mDealEntry: DealDetailEntry,
        mProcessEntry: DealProcess
    ) {
        // The three DealStateUtils checks are tried in turn and at most one branch adds a view;
        // followService receives 1, 2 or 3 to say which branch was clicked.
        if (DealStateUtils.serviceIsNotBuy(mDealEntry)) {
            //展示是否跟单
            initOneButton("一键跟单").setOnClickListener {
                mListener?.followService(
                    1,
                    mProcessEntry.orderProcessId,
                    currentPosInProcessList
                )
            }
        } else if (DealStateUtils.serviceIsBuyNotOpen(mDealEntry)) {
            //已跟单未开启
            val view = ImgBtnView(context)
            view.setBtnBg(R.drawable.selector_enable_btn)
            view.setBtnImg(R.drawable.service_open)
            view.btnBtnTxt("开启一键跟单")
            view.setOnClickListener {
                mListener?.followService(
                    2,
                    mProcessEntry.orderProcessId,
                    currentPosInProcessList
                )
            }
            // ImgBtnView is added before layoutMargin because layoutMargin reads the layout params
            // that addView assigns.
            addView(view)
            layoutMargin(view, 12f)
        } else if (DealStateUtils.serviceIsOpen(mDealEntry)) {
            //已跟单已开启
            val view = ImgBtnView(context)
            view.setBtnBg(R.drawable.shape_yellow_btn)
            view.setBtnImg(R.drawable.service_end)
            view.btnBtnTxt("结束跟单")
            view.setOnClickListener {
                mListener?.followService(
                    3,
                    mProcessEntry.orderProcessId,
                    currentPosInProcessList
                )
            }
            addView(view)
            layoutMargin(view, 12f)
        }
    }


    /**
     * 是否支持确认完成/签收
     */
    private fun judgeMakeSureGoodsBtn(isHasBeenExtended: Boolean?, mProcessEntry: DealProcess) {
        // When canExtendedSureConfirm is false, a single confirm button is shown; when true, a row
        // pairs an extend-receipt button with the confirm button. Both confirm paths pass whether
        // processCode equals "KHQR".
        if (DealStateUtils.canSureConfirm(mProcessEntry)) {
            val extendedSureConfirm = DealStateUtils.canExtendedSureConfirm(isHasBeenExtended)
            if (!extendedSureConfirm) {
                val view = TextView(context)
                view.text = "确认完成"
                view.setTextColor(Color.WHITE)
                view.setBackgroundResource(R.drawable.shape_yellow_btn)
                view.setOnClickListener {
                    mListener?.makeSureProcess(
                        mProcessEntry.processCode == "KHQR",
                        mProcessEntry.orderId,
                        mProcessEntry.orderProcessId,
                        currentPosInProcessList
                    )
                }
                addView(view)
                layoutMargin(view, 12f)
            } else {
                val view = ChatPayBtnView(context)
                view.setFirstBtnStyle(
                    "延长收货时间",
                    Color.WHITE,
                    R.drawable.shape_yellow_btn
                )
                view.setSecondBtnStyle("确认完成", Color.WHITE, R.drawable.shape_yellow_btn)
                view.setFirstBtnClick {
                    mListener?.extendTime(mProcessEntry.orderProcessId, currentPosInProcessList)
                }
                view.setSecondBtnClick {
                    mListener?.makeSureProcess(
                        mProcessEntry.processCode == "KHQR",
                        mProcessEntry.orderId,
                        mProcessEntry.orderProcessId,
                        currentPosInProcessList
                    )
                }
                // The two-button row gets no layoutMargin, so it keeps its own inflated spacing
                // and height.
                addView(view)
            }
        }

    }

    //判断是否支持留言/上传附件
    private fun judgeMsgBtn(mProcessEntry: DealProcess) {
        val view = TextView(context)

        view.text = "留言/上传附件"
        view.setBackgroundResource(R.drawable.shape_btn_yellow_white)
        view.setTextColor(resources.getColor(R.color.main_msg_color))
        view.setOnClickListener {
            mListener?.leaveMsgClick(
                mProcessEntry.orderProcessId,
                mProcessEntry.orderId, currentPosInProcessList
            )
        }
        addView(view)
        layoutMargin(view, 12f)
    }

    //显示支付按钮
    private fun judgeHasPayBtn(mProcessEntry: DealProcess) {
        //所有需要去支付的account 的id list
        val agreementBillIds = ArrayList<String>()
        val payBillIds = ArrayList<String>()
        val listData = ArrayList<BillClickEntry>()
        // Only accounts that pass canPay are collected. Those that also pass canAgreementPay go
        // into both id lists, so agreementBillIds is always a subset of payBillIds.
        for (mAccountEntry in mProcessEntry.account!!) {
            val canPay = DealStateUtils.canPay(mAccountEntry)
            if (canPay) {
                //当前可支付的cost
                val canAgreementPay = DealStateUtils.canAgreementPay(mAccountEntry)
                if (canAgreementPay) {
                    //协议支付
                    agreementBillIds.add(mAccountEntry.id)
                }
                // pos is the entry's index within listData, not within the account list. For
                // accounts A (payable, agreement), B (not payable) and C (payable), A gets pos 0
                // and C gets pos 1. A null fee becomes 0.0.
                val entry = BillClickEntry(
                    parentPos = currentPosInProcessList, pos = listData.size, state = mAccountEntry.status,
                    money = mAccountEntry.fee?:0.0,
                    orderProcessId = mAccountEntry.processId,
                    accountId = mAccountEntry.id,
                    accountType = mAccountEntry.accountType,
                    laterPay = mAccountEntry.laterPay,
                    processName = mAccountEntry.processName,
                    accountTypeTxt = mAccountEntry.accountTypeText
                )
                listData.add(entry)
                //所有进度需要去支付的accountId
                payBillIds.add(mAccountEntry.id)
            }
        }
        // With the example above, agreementBillIds = [A] and payBillIds = [A, C], so the
        // two-button row is shown. If no payable account passes canAgreementPay, a single pay
        // button is shown instead; if none is payable, nothing is added.
        if (agreementBillIds.size > 0) {
            initTwoPayButton(agreementBillIds, payBillIds, listData)
        } else if (payBillIds.size > 0) {
            initOnePayButton(payBillIds, listData)
        }
    }


    //是否隐藏
    private fun initEndStateView(mProcessEntry: DealProcess, isVisible: Boolean) {
        // The whole view is hidden when there is no message button and either there are no
        // accounts or no account has status "5". A refund button added just above can therefore
        // end up inside a hidden view.
        if (mProcessEntry.account.isNullOrEmpty()) {

            if (!isVisible) {
                visibility = GONE
            }
        } else {
            judgeHasReturnMoneyBtn(mProcessEntry)
            val payStateCosts =
                mProcessEntry.account!!.filter { it.status == "5" }
            if (payStateCosts.isEmpty() && !isVisible) {
                visibility = GONE
            }
        }
    }

    private fun judgeHasReturnMoneyBtn(mProcessEntry: DealProcess) {
        // At most one refund button is added; the loop stops at the first account that passes
        // canReturn.
        for (mAccountEntry in mProcessEntry.account!!) {
            val canReturn = DealStateUtils.canReturn(mAccountEntry)
            if (canReturn) {
                initSureReturnMoneyView(mProcessEntry.orderProcessId)
                break
            }
        }
    }

    //常规支付按钮
    private fun initOnePayButton(payBillIds: List<String>, listData: List<BillClickEntry>) {
        initOneButton("支付").setOnClickListener {
            mListener?.payClick(payBillIds, currentPosInProcessList, listData)
        }
    }

    //创建每个button
    private fun initOneButton(txt: String): TextView {
        val view = TextView(context)
        view.text = txt
        view.setTextColor(Color.WHITE)
        view.setBackgroundResource(R.drawable.shape_yellow_btn)
        addView(view)
        //y_margin_12
        layoutMargin(view, 12f)
        return view
    }

    //两个按钮左一使用协议付款，支付，bill是支付id的数组
    private fun initTwoPayButton(
        agreementBillIds: List<String>,
        payBillIds: List<String>,
        listData: List<BillClickEntry>
    ) {
        val view = ChatPayBtnView(context)
        view.setFirstBtnStyle("使用协议付款", Color.WHITE, R.drawable.shape_yellow_btn)
        view.setSecondBtnStyle("付款", Color.WHITE, R.drawable.shape_yellow_btn)
        view.setFirstBtnClick {
            mListener?.agreementPayClick(agreementBillIds, currentPosInProcessList)
        }
        view.setSecondBtnClick {
            mListener?.payClick(payBillIds, currentPosInProcessList, listData)
        }
        addView(view)
    }

    //确认退款
    private fun initSureReturnMoneyView(processId: Int) {
        val view = TextView(context)
        view.text = "确认退款金额"
        view.setTextColor(resources.getColor(R.color.white))
        view.setBackgroundResource(R.drawable.shape_yellow_btn)
        view.setTextColor(Color.WHITE)
        view.setOnClickListener {
            mListener?.makeSureMoneyClick(processId, currentPosInProcessList)
        }
        addView(view)
        layoutMargin(view, 12f)
    }

    //统一设置layoutParams,tv到顶的距离，单位dp
    private fun layoutMargin(view: View, top: Float) {
        val dp2px = dp2px(context, top)
        val layoutParams = view.layoutParams as LayoutParams
        // Removing the state list animator stops the default press elevation animation on the
        // buttons.
        view.stateListAnimator =null
        layoutParams.topMargin = dp2px.toInt()
        layoutParams.height = dp2px(context, 34f).toInt()
        view.layoutParams = layoutParams
        if (view is TextView) {
            view.gravity = Gravity.CENTER
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
        }
    }


}
