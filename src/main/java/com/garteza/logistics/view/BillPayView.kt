package com.garteza.logistics.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import com.garteza.logistics.R

/**
 * This inflates view_bill_pay into itself. Each setter looks its child up by id on every call.
 */
class BillPayView(context: Context?, attrs: AttributeSet?) : RelativeLayout(context, attrs) {
    init {
        LayoutInflater.from(context).inflate(R.layout.view_bill_pay, this)
    }

    fun setText(dealNum: String, money: String) {
        findViewById<TextView>(R.id.tvDealNum).text = dealNum
        findViewById<TextView>(R.id.tvMoney).text = money
    }

    fun setAgreementEnable(enable: Boolean) {
        findViewById<Button>(R.id.btnAgreement).isEnabled = enable
    }

    fun setNowBtnEnable(enable: Boolean) {
        findViewById<Button>(R.id.btnNowPay).isEnabled = enable
    }

    /**
     * Each call replaces the button's earlier listener, so only the latest lambda runs.
     */
    fun setAgreementClick(click: ()->Unit) {
        findViewById<Button>(R.id.btnAgreement).setOnClickListener {
            click()
        }
    }

    fun setNowBtnClick(click: ()->Unit) {
        findViewById<Button>(R.id.btnNowPay).setOnClickListener {
            click()
        }
    }

    /**
     * This returns the text tvMoney currently shows, as given to setText, not a parsed amount.
     */
    fun getBillMoney(): String {
        return findViewById<TextView>(R.id.tvMoney).text.toString()
    }

}
