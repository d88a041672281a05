/*
 * A bottom-sheet dialog offering three payment rows, held in payViews by index 0 to 2. lastPos
 * records the chosen index. The third row, the account balance, reacts to taps only after
 * setPayMoney finds the deposit below the balance. The sure button dismisses the dialog and
 * reports lastPos.
 */
package com.garteza.logistics.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import com.garteza.logistics.R
import java.math.BigDecimal

class PayBottomDialog(context: Context,private val canCancel: Boolean) : Dialog(
    context,
    R.style.bottomDialog
) {
    /**
     * Index into payViews of the chosen row; starts at 0.
     */
    private var lastPos = 0
    /**
     * Stays false until setPayMoney runs, so the balance row ignores taps before then.
     */
    private var isEnable = false

    init {
        setContentView(R.layout.view_pay)

        val aliPay = findViewById<PayItemView>(R.id.aliPay)
        val wxPay = findViewById<PayItemView>(R.id.wxPay)
        val leaveMoneyPay =
            findViewById<PayItemView>(R.id.leaveMoneyPay)
        val payViews = listOf(aliPay, wxPay, leaveMoneyPay)
        payViews.forEachIndexed { index, view ->
            view.isClickable = true
            view.setOnClickListener {
                if (index==payViews.size-1&&!isEnable){
                    return@setOnClickListener
                }
                // Tapping the chosen row again does nothing; otherwise the new row is marked and
                // the previous one is unmarked.
                if (index!=lastPos){
                    view.choosePay(true)
                    payViews[lastPos].choosePay(false)
                    lastPos = index
                }
            }
        }


        findViewById<TextView>(R.id.tvCancel).setOnClickListener { dismiss() }
    }

    fun setPayMoney(money: String, leaveMoney: String) {
        // The currency sign is stripped so BigDecimal can parse the text; any other non-numeric
        // text throws NumberFormatException.
        val pureMoney = money.replace("￥","")
        findViewById<TextView>(R.id.tvMoney).text = "定金：￥${pureMoney}"
        // The comparison is strict and ignores scale. A deposit of "￥100" against a balance of
        // "100.00" disables the row; "99.5" against "100" enables it.
        isEnable = BigDecimal(pureMoney)<BigDecimal(leaveMoney)

        if (isEnable){
            findViewById<PayItemView>(R.id.leaveMoneyPay).setChooseImgVisible(true)
            findViewById<PayItemView>(R.id.leaveMoneyPay).setTitleColor(context.resources.getColor(R.color.black))
            findViewById<PayItemView>(R.id.leaveMoneyPay).setImgBg(R.drawable.money_leave_enable)
        }else{
            findViewById<PayItemView>(R.id.leaveMoneyPay).setTitleColor(context.resources.getColor(R.color.txt_gray))
            findViewById<PayItemView>(R.id.leaveMoneyPay).setChooseImgVisible(false)
            findViewById<PayItemView>(R.id.leaveMoneyPay).setImgBg(R.drawable.money_leave_disable)
        }
        findViewById<PayItemView>(R.id.leaveMoneyPay).setTitleTxt("账户余额（剩余：￥$leaveMoney）")
    }

    fun setOnSureClickListener(click: (pos:Int) -> Unit) {
        findViewById<TextView>(R.id.tvSure).setOnClickListener {
            // The dialog is dismissed before the callback, which receives 0, 1 or 2.
            dismiss()
            click.invoke(lastPos)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setCancelable(canCancel)
        setCanceledOnTouchOutside(true)
        window!!.run {
            setGravity(Gravity.BOTTOM)
            setWindowAnimations(R.style.AnimBottom)
            // The dialog spans the full width, wraps its content height and sits at the bottom of
            // the screen.
            attributes = attributes.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }
    }
}
