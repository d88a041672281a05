/*
 * Drop-down filter popup for cash records, with three status toggles that exclude each other,
 * minimum and maximum amount fields, a reset button and a confirm button. Confirm rebuilds one
 * shared CashFundsBodyEntry from the current view state, records whether any condition is set,
 * dismisses the popup, and then passes the entry to the caller's callback. setParams pushes an
 * existing entry back into the views. mCashTypeView is filled in onCreate.
 */
package com.garteza.logistics.view

import android.content.Context
import android.view.View
import android.widget.TextView
import com.garteza.logistics.R
import com.garteza.logistics.entry.body.CashFundsBodyEntry
import com.lxj.xpopup.impl.PartShadowPopupView
import java.math.BigDecimal

class CashMoneyPopupView(context: Context) : PartShadowPopupView(context), View.OnClickListener {

    /**
     * The same object is reused and handed to the callback on every confirm; its paging values are
     * never changed here.
     */
    private val mBodyEntry by lazy { CashFundsBodyEntry(pageSize = 10, pageNum = 1) }
    private val mCashTypeView by lazy { mutableListOf<TextView>() }
    /**
     * Index i is the status code sent when toggle i of mCashTypeView is selected, so the order
     * must match the adds in onCreate.
     */
    private val mFundsType by lazy { arrayListOf("0", "1", "2") } // ['0'/'1'/'2'] 状态码
    /**
     * Changed only by confirm and by reset.
     */
    private var hasConditions = false

    override fun getImplLayoutId(): Int = R.layout.view_cash_money_pop

    override fun onCreate() {
        super.onCreate()
        mCashTypeView.add(findViewById(R.id.tvCashIng))
        mCashTypeView.add(findViewById(R.id.tvCashSuc))
        mCashTypeView.add(findViewById(R.id.tvCashFail))
        findViewById<TextView>(R.id.tvCashIng).setOnClickListener(this)
        findViewById<TextView>(R.id.tvCashSuc).setOnClickListener(this)
        findViewById<TextView>(R.id.tvCashFail).setOnClickListener(this)
        // Reset clears the views and the entry but does not call the callback; a new filter only
        // reaches the caller through confirm.
        findViewById<TextView>(R.id.tvReserve).setOnClickListener {
            findViewById<EditGrayRadiusView>(R.id.minMoneyView).clearEditTxt()
            findViewById<EditGrayRadiusView>(R.id.maxMoneyView).clearEditTxt()
            mCashTypeView.forEach { it.isSelected = false }
            resetBodyEntry()
            hasConditions = false
        }
    }

    override fun onClick(v: View) {
        // Tapping the selected toggle clears it, and tapping another selects it and clears the
        // rest, so at most one is selected.
        mCashTypeView.forEach { if (v == it) { it.isSelected = !it.isSelected } else { it.isSelected = false } }
    }

    fun setBtnClick(sureClick: (CashFundsBodyEntry) -> Unit) {
        findViewById<TextView>(R.id.tvSure).setOnClickListener {
            // Clearing first makes a deselected toggle or an emptied field end up as null instead
            // of keeping the old value.
            resetBodyEntry()
            // With the second toggle selected, status becomes "1"; with none selected, it stays
            // null.
            mCashTypeView.forEachIndexed { index, textView -> if (textView.isSelected) { mBodyEntry.status = mFundsType[index] } }
            val minMoneyStr = findViewById<EditGrayRadiusView>(R.id.minMoneyView).getMoneyText()
            val maxMoneyStr = findViewById<EditGrayRadiusView>(R.id.maxMoneyView).getMoneyText()
            // Empty text means no bound. Any other text is parsed by BigDecimal, which throws
            // NumberFormatException if the text is not a valid number.
            if (minMoneyStr.isEmpty()) { mBodyEntry.minAmount = null } else { mBodyEntry.minAmount = BigDecimal(minMoneyStr) }
            if (maxMoneyStr.isEmpty()) { mBodyEntry.maxAmount = null } else { mBodyEntry.maxAmount = BigDecimal(maxMoneyStr) }
            // Computed before dismiss and the callback, so hasConditions() already reflects this
            // confirm when the caller reads it.
            calHasConditions()
            dismiss()
            sureClick(mBodyEntry)
        }
    }

    /** 回显已有的筛选条件 */
    fun setParams(mBodyEntry: CashFundsBodyEntry) {
        // The parameter hides the field, so these values come from the given entry and the popup's
        // own entry stays unchanged until the next confirm.
        findViewById<EditGrayRadiusView>(R.id.maxMoneyView).setMoneyText(mBodyEntry.maxAmount)
        findViewById<EditGrayRadiusView>(R.id.minMoneyView).setMoneyText(mBodyEntry.minAmount)
        resetFundsTypeView(mBodyEntry)
    }

    private fun resetFundsTypeView(bodyEntry: CashFundsBodyEntry) {
        // The list is empty until onCreate has run, and then the toggles are skipped.
        if (mCashTypeView.size == 0) { return }
        val status = bodyEntry.status
        // A null status clears all toggles; otherwise only the toggle whose code equals status is
        // selected.
        mFundsType.forEachIndexed { index, fundsType -> mCashTypeView[index].isSelected = status != null && fundsType == status }
    }

    fun hasConditions(): Boolean { return hasConditions }

    private fun calHasConditions() {
        // True if any of the three filter values is set.
        hasConditions = mBodyEntry.status != null || mBodyEntry.maxAmount != null || mBodyEntry.minAmount != null
    }

    private fun resetBodyEntry() {
        mBodyEntry.status = null
        mBodyEntry.maxAmount = null
        mBodyEntry.minAmount = null
    }

}
