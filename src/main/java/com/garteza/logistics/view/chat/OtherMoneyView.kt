/*
 * Builds one deal's fee entries at runtime as a vertical stack of child views. initView passes
 * each account to setInfo, which adds either a refund header/footer pair or a normal header/footer
 * pair. When DealStateUtils.serviceIsOpen is true, initView also appends a FollowOrderView.
 * layoutMargin gives each child its top spacing. Child clicks go to the listener together with the
 * indexInList saved by initView. The listener is read only when a click happens, so
 * setBtnClickListener may be called before or after initView.
 */
package com.garteza.logistics.view.chat

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.garteza.logistics.entry.net.Account
import com.garteza.logistics.entry.net.DealDetailEntry
import com.garteza.logistics.extensions.dp2px
import com.garteza.logistics.utils.DealStateUtils
import com.garteza.logistics.view.FollowOrderView

class OtherMoneyView : LinearLayout {

    /**
     * Both constructors set the same light background, vertical orientation and 4dp top / 16dp
     * bottom padding; toInt truncates the dp2px result to whole pixels.
     */
    constructor(context: Context?) : super(context, null) {
        setBackgroundColor(Color.parseColor("#F1F9FE"))
        orientation = LinearLayout.VERTICAL
        setPadding(0, this.context.dp2px(4.0f).toInt(), 0, this.context.dp2px(16.0f).toInt())
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        setBackgroundColor(Color.parseColor("#F1F9FE"))
        orientation = LinearLayout.VERTICAL
        setPadding(0, this.context.dp2px(4.0f).toInt(), 0, this.context.dp2px(16.0f).toInt())
    }

    /**
     * Every callback also receives the indexInList passed to initView, so the host can tell which
     * list item the click came from.
     */
    interface IOtherMoneyClickListener {
        fun billPayClick(orderId: String, indexInList: Int)
        fun feeDetailClick(processId: Int, accountType: String?, indexInList: Int)
        fun followDetailClick(serviceId: String?, indexInList: Int)
    }

    /**
     * The click lambdas read this at click time, so calling initView again changes the index that
     * previously built children report.
     */
    private var indexInList = 0

    private var mOtherMoneyClickListener: IOtherMoneyClickListener? = null

    fun setBtnClickListener(iOtherMoneyClickListener: IOtherMoneyClickListener) {
        this.mOtherMoneyClickListener = iOtherMoneyClickListener
    }

    /**
     * Views are only appended and never removed, so a second call on the same view adds the
     * entries again. For example, two accounts with status "3" give four children, or five with
     * the follow view. With null accounts and the service closed, childCount stays 0 and the view
     * is hidden.
     */
    fun initView(mDealEntry: DealDetailEntry, accounts: List<Account>?, indexInList: Int) {
        this.indexInList = indexInList
        accounts?.let {
            for (i in accounts.indices) {
                setInfo(mDealEntry, accounts[i])
            }
        }
        if (DealStateUtils.serviceIsOpen(mDealEntry)) {
            initFollowOrderView(mDealEntry)
        }
        visibility = if (this.childCount == 0) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    fun setInfo(mDealDetailEntry: DealDetailEntry, mAccount: Account) {
        // Refund entries ("5" with type "1", "0" with type "0") get the return view; other "5"/"0" entries are skipped
        when (mAccount.status) {
            "5" -> {
                if (mAccount.accountType == "1") {
                    initStartReturnMoneyView(mDealDetailEntry, mAccount)
                }
            }
            "0" -> {
                if (mAccount.accountType == "0") {
                    initStartReturnMoneyView(mDealDetailEntry, mAccount)
                }
            }
            else -> {
                // Any other status lands here, including "6", which OtherNormalMoneyHeaderView
                // still shows as a refund.
                initNormalMoneyView(mAccount)
            }
        }
    }

    private fun initFollowOrderView(mDealDetailEntry: DealDetailEntry) {
        if (DealStateUtils.serviceIsOpen(mDealDetailEntry)) {
            val headerView = FollowOrderView(context)
            headerView.setFollowDetailClick {
                if (mOtherMoneyClickListener != null) {
                    // If platformProduct or its id is null, "-1" is sent instead, and toString
                    // turns any id type into a String.
                    val serviceId = mDealDetailEntry.platformProduct?.id ?: "-1"
                    mOtherMoneyClickListener!!.followDetailClick(serviceId.toString(), indexInList)
                }
            }
            headerView.setPadding(context.dp2px(16.0f).toInt(), 0, context.dp2px(16.0f).toInt(), 0)
            // The addView call must come before layoutMargin. A view built in code has no
            // layoutParams until addView gives it LinearLayout.LayoutParams, and before that the
            // cast in layoutMargin would fail.
            addView(headerView as View?)
            layoutMargin(headerView as View,12.0f)
        }
    }

    private fun initNormalMoneyView(mAccount: Account) {
        val headerView = OtherNormalMoneyHeaderView(context)
        headerView.setInfo(mAccount)
        addView(headerView as View?)
        layoutMargin(headerView as View,12.0f)

        val footerView = OtherNormalMoneyFooterView(context)
        footerView.setInfo(mAccount)
        // The first lambda is the fee-detail action and the second is bill-pay, matching the order
        // of setBtnClick's parameters.
        footerView.setBtnClick({
            if (mOtherMoneyClickListener != null) {
                mOtherMoneyClickListener!!.feeDetailClick(mAccount.processId, mAccount.accountType, indexInList)
            }
        }, {
            if (mOtherMoneyClickListener != null) {
                mOtherMoneyClickListener!!.billPayClick(mAccount.orderId, indexInList)
            }
        })

        addView(footerView as View?)
        layoutMargin(footerView as View,8.0f)
    }

    private fun initStartReturnMoneyView(mDealDetailEntry: DealDetailEntry, mAccount: Account) {
        val headerView = OtherReturnMoneyHeaderView(context)
        headerView.setInfo(mDealDetailEntry, mAccount)
        addView(headerView as View?)
        layoutMargin(headerView as View,12.0f)

        val footerView = OtherReturnMoneyFooterView(context)
        // The footer shows the account's status and fee, and its single button sends the same
        // feeDetailClick arguments as the normal path.
        footerView.setInfoAndClick(mAccount.status, mAccount.fee) {
            if (mOtherMoneyClickListener != null) {
                mOtherMoneyClickListener!!.feeDetailClick(mAccount.processId, mAccount.accountType, indexInList)
            }
        }
        addView(footerView as View?)
        layoutMargin(footerView as View,8.0f)
    }

    /**
     * The top value is in dp; 12f becomes dp2px(12) truncated to pixels. Only topMargin is
     * replaced, so the other margins stay as addView set them.
     */
    private fun layoutMargin(view: View, top: Float) {
        val mTop = context.dp2px(top).toInt()
        val mParams = view.layoutParams as LayoutParams
        mParams.topMargin = mTop
        view.layoutParams = mParams
    }
}
