/*
 * A filter popup for frozen-funds queries. A two-option fund-flow toggle and min/max amount fields
 * feed one FrozenFundsBodyEntry. setParams fills the views from a given entry. The confirm button
 * set by setBtnClick clears the entry, fills it from the views, records whether any condition is
 * set, dismisses the popup and passes the entry on. Reset clears both the views and the entry. The
 * same entry instance is reused on every confirm, so callers get one shared object.
 */
package com.garteza.logistics.view

import android.content.Context
import android.view.View
import android.widget.TextView
import com.garteza.logistics.R
import com.garteza.logistics.entry.body.FrozenFundsBodyEntry
import com.lxj.xpopup.impl.PartShadowPopupView

class FrozenMoneyPopView(context: Context) : PartShadowPopupView(context), View.OnClickListener {

    private val mBodyEntry: FrozenFundsBodyEntry by lazy {
        FrozenFundsBodyEntry(pageSize = 10, pageNum = 1)
    }

    private val mFundsFlowView: MutableList<TextView> by lazy {
        mutableListOf()
    }

    /**
     * Matched to mFundsFlowView by index: tvFrozen maps to "0" and tvUnFrozen to "1".
     */
    private val mFundsFlow: ArrayList<String> by lazy {
        arrayListOf("0", "1")
    }

    /**
     * Updated only on confirm or reset, not while the user edits the views.
     */
    private var hasConditions = false


    override fun onCreate() {
        super.onCreate()
        mFundsFlowView.add(findViewById(R.id.tvFrozen))
        mFundsFlowView.add(findViewById(R.id.tvUnFrozen))
        findViewById<TextView>(R.id.tvFrozen).setOnClickListener(this)
        findViewById<TextView>(R.id.tvUnFrozen).setOnClickListener(this)

        findViewById<TextView>(R.id.tvReserve).setOnClickListener {
            findViewById<EditGrayRadiusView>(R.id.minMoneyView).clearEditTxt()
            findViewById<EditGrayRadiusView>(R.id.maxMoneyView).clearEditTxt()
            mFundsFlowView.forEach {
                it.isSelected = false
            }
            resetBodyEntry()
            hasConditions = false
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.view_frozen_money_pop
    }

    override fun onClick(v: View) {
        //判断是否选中过
        mFundsFlowView.forEach { requestTextView ->
            if (v == requestTextView) {
                // Tapping the selected option clears it and tapping another clears the rest. At
                // most one option is selected, and none is allowed.
                requestTextView.isSelected = !requestTextView.isSelected
            } else {
                requestTextView.isSelected = false
            }
        }
    }

    /**
     * Before onCreate has filled mFundsFlowView, the fund-type selection is skipped.
     */
    fun setParams(mBodyEntry: FrozenFundsBodyEntry) {
        findViewById<EditGrayRadiusView>(R.id.maxMoneyView).setMoneyText(mBodyEntry.maxAmount)
        findViewById<EditGrayRadiusView>(R.id.minMoneyView).setMoneyText(mBodyEntry.minAmount)
        resetFundsTypeView(mBodyEntry)
    }

    fun setBtnClick(sureClick: (FrozenFundsBodyEntry) -> Unit) {
        findViewById<TextView>(R.id.tvSure).setOnClickListener {
            //封装参数
            resetBodyEntry()
            // With at most one option selected, feeType becomes that option's code or stays null.
            mFundsFlowView.forEachIndexed { index, textView ->
                if (textView.isSelected) {
                    mBodyEntry.feeType = mFundsFlow[index]
                }
            }
            val minMoney = findViewById<EditGrayRadiusView>(R.id.minMoneyView).getMoneyText()
            val maxMoney = findViewById<EditGrayRadiusView>(R.id.maxMoneyView).getMoneyText()
            // An empty field becomes null. Non-numeric text makes toBigDecimal throw
            // NumberFormatException.
            if (minMoney.isEmpty())
                mBodyEntry.minAmount = null
            else
                mBodyEntry.minAmount = minMoney.toBigDecimal()

            if (maxMoney.isEmpty())
                mBodyEntry.maxAmount = null
            else
                mBodyEntry.maxAmount = maxMoney.toBigDecimal()
            // acctType was just cleared, so only feeType and the amounts decide the result.
            calHasConditions()
            dismiss()
            sureClick.invoke(mBodyEntry)
        }
    }

    /**
     * 设置显示选择
     */
    private fun resetFundsTypeView(params: FrozenFundsBodyEntry) {
        // Guards the index lookup below when the views are not yet collected.
        if (mFundsFlowView.size == 0) {
            return
        }
        val feeType = params.feeType
        mFundsFlow.forEachIndexed { index, s ->
            mFundsFlowView[index].isSelected = feeType != null && s == feeType
        }
    }

    fun hasConditions(): Boolean {
        return hasConditions
    }

    private fun calHasConditions() {
        hasConditions =
            mBodyEntry.acctType != null || mBodyEntry.feeType != null || mBodyEntry.maxAmount != null || mBodyEntry.minAmount != null
    }

    private fun resetBodyEntry() {
        mBodyEntry.let {
            it.acctType = null
            it.feeType = null
            it.maxAmount = null
            it.minAmount = null
        }
    }

}
