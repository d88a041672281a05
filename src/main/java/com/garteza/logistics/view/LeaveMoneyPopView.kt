/*
 * Holds a filter popup that gathers one funds type, one flow direction and a min/max amount range
 * into a single reusable LeaveFundsBodyEntry. onCreate must run before the other methods, because
 * it fills the view lists whose indexes line up with the code lists mFundsType and mFundsFlow.
 * setParams restores the selection from a given entry. The confirm handler registered by
 * setBtnClick rebuilds mBodyEntry from the views, updates hasConditions and passes that same entry
 * to the callback. The reset button clears the views and the entry without confirming.
 */
package com.garteza.logistics.view

import android.content.Context
import android.view.View
import android.widget.TextView

import com.garteza.logistics.R
import com.garteza.logistics.entry.body.LeaveFundsBodyEntry
import com.lxj.xpopup.impl.PartShadowPopupView

import java.math.BigDecimal

class LeaveMoneyPopView(context: Context) : PartShadowPopupView(context), View.OnClickListener {

    /**
     * The same instance is passed to every sureClick call, so the receiver holds a reference that
     * later confirms and resets overwrite. The page fields are set only here; resetBodyEntry
     * leaves them alone.
     */
    private val mBodyEntry: LeaveFundsBodyEntry by lazy { LeaveFundsBodyEntry(pageSize = 10, pageNum = 1) }
    private var hasConditions = false
    private val mFundsTypeView: MutableList<TextView> by lazy { arrayListOf<TextView>() }
    private val mFundsFlowView: MutableList<TextView> by lazy { arrayListOf<TextView>() }
    /**
     * Index i pairs with mFundsFlowView[i]: "0" goes with tvShouRu and "1" with tvZhiChu.
     */
    private val mFundsFlow: ArrayList<String> by lazy { arrayListOf("0", "1") }
    /**
     * The order follows mFundsTypeView as filled in onCreate: tvTiXian gets "2", tvChongZhi "0"
     * and tvOther "4".
     */
    private val mFundsType: ArrayList<String> by lazy { arrayListOf("2", "0", "4") }

    override fun getImplLayoutId(): Int {
        return R.layout.view_money_type_pop
    }

    override fun onCreate() {
        super.onCreate()

        mFundsTypeView.add(findViewById<TextView>(R.id.tvTiXian))
        mFundsTypeView.add(findViewById<TextView>(R.id.tvChongZhi))
        mFundsTypeView.add(findViewById<TextView>(R.id.tvOther))
        mFundsFlowView.add(findViewById<TextView>(R.id.tvShouRu))
        mFundsFlowView.add(findViewById<TextView>(R.id.tvZhiChu))

        findViewById<TextView>(R.id.tvTiXian).setOnClickListener(this)
        findViewById<TextView>(R.id.tvChongZhi).setOnClickListener(this)
        findViewById<TextView>(R.id.tvOther).setOnClickListener(this)
        findViewById<TextView>(R.id.tvShouRu).setOnClickListener(this)
        findViewById<TextView>(R.id.tvZhiChu).setOnClickListener(this)

        findViewById<TextView>(R.id.tvReserve).setOnClickListener {
            findViewById<EditGrayRadiusView>(R.id.minMoneyView).clearEditTxt()
            findViewById<EditGrayRadiusView>(R.id.maxMoneyView).clearEditTxt()
            mFundsTypeView.forEach {
                it.isSelected = false
            }
            mFundsFlowView.forEach {
                it.isSelected = false
            }
            resetBodyEntry()
            hasConditions = false
        }

    }

    fun setParams(entry: LeaveFundsBodyEntry) {
        findViewById<EditGrayRadiusView>(R.id.maxMoneyView).setMoneyText(entry.maxAmount)
        findViewById<EditGrayRadiusView>(R.id.minMoneyView).setMoneyText(entry.minAmount)
        resetFundsTypeView(entry)
        resetFundsFlowView(entry)
    }

    override fun onClick(v: View) {
        when (v) {
            // The branch compares the clicked view with the looked-up views by equality. Only the
            // two flow views are also registered with this listener, so only they reach the else
            // branch.
            findViewById<TextView>(R.id.tvTiXian),
            findViewById<TextView>(R.id.tvChongZhi),
            findViewById<TextView>(R.id.tvOther) -> {
                // The clicked view is toggled and the others are cleared, so at most one type is
                // selected. Clicking a selected view again leaves none selected.
                mFundsTypeView.forEach {
                    if (v == it) {
                        it.isSelected = !it.isSelected
                    } else {
                        it.isSelected = false
                    }
                }
            }
            else -> {
                mFundsFlowView.forEach {
                    if (v == it) {
                        it.isSelected = !it.isSelected
                    } else {
                        it.isSelected = false
                    }
                }
            }
        }
    }

    fun setBtnClick(
        sureClick: (LeaveFundsBodyEntry) -> Unit
    ) {
        findViewById<TextView>(R.id.tvSure).setOnClickListener {
            dismiss()
            // Clearing first means an unselected group or an empty field ends up null, rather than
            // keeping the value from the previous confirm.
            resetBodyEntry()
            for (i in 0 until mFundsTypeView.size) {
                if (mFundsTypeView[i].isSelected) {
                    mBodyEntry.acctType = mFundsType[i]
                }
            }
            for (i in 0 until mFundsFlowView.size) {
                if (mFundsFlowView[i].isSelected) {
                    mBodyEntry.feeType = mFundsFlow[i]
                }
            }
            val minAmount = findViewById<EditGrayRadiusView>(R.id.minMoneyView).getMoneyText()
            val maxAmount = findViewById<EditGrayRadiusView>(R.id.maxMoneyView).getMoneyText()
            if (minAmount.isEmpty()) {
                mBodyEntry.minAmount = null
            } else {
                mBodyEntry.minAmount = BigDecimal(minAmount)
            }
            if (maxAmount.isEmpty()) {
                mBodyEntry.maxAmount = null
            } else {
                mBodyEntry.maxAmount = BigDecimal(maxAmount)
            }
            calHasConditions()
            sureClick.invoke(mBodyEntry)
        }
    }

    private fun resetFundsTypeView(bodyEntry: LeaveFundsBodyEntry) {
        // Returns early if called before onCreate has filled the list. The loop then indexes the
        // views by the positions in mFundsType.
        if (mFundsTypeView.size == 0) return
        val acctType = bodyEntry.acctType
        for (i in 0 until mFundsType.size) {
            val s = mFundsType[i]
            // For example, acctType "0" selects index 1 (tvChongZhi) and clears the other two; a
            // null acctType clears all three.
            mFundsTypeView[i].isSelected = acctType != null && s == acctType
        }
    }

    private fun resetFundsFlowView(bodyEntry: LeaveFundsBodyEntry) {
        if (mFundsFlowView.size == 0) return
        val feeType = bodyEntry.feeType
        for (i in 0 until mFundsFlow.size) {
            val s = mFundsFlow[i]
            mFundsFlowView[i].isSelected = feeType != null && s == feeType
        }
    }

    fun hasConditions(): Boolean {
        return hasConditions
    }

    private fun calHasConditions() {
        // True once any filter is set on confirm. The reset button sets it to false directly,
        // without waiting for a confirm.
        hasConditions =
            mBodyEntry.acctType != null || mBodyEntry.feeType != null || mBodyEntry.maxAmount != null || mBodyEntry.minAmount != null
    }

    private fun resetBodyEntry() {
        mBodyEntry.acctType = null
        mBodyEntry.feeType = null
        mBodyEntry.maxAmount = null
        mBodyEntry.minAmount = null
    }
}
