/*
 * Shows the detail of one fund record passed in by the caller. initView reads the integer "type"
 * extra and calls one of three setters. Each setter casts the serializable "data" extra to the
 * matching entry class and fills the same shared views, such as the amount, the number, the time
 * and the title. The cash setter also hides one row, and it builds the account text with
 * accountNoStr.
 */
package com.garteza.logistics.ui.activity

import android.view.View

import com.garteza.logistics.R
import com.garteza.logistics.base.BaseActivity
import com.garteza.logistics.entry.net.CashFundsListEntry
import com.garteza.logistics.entry.net.FrozenFundsListEntry
import com.garteza.logistics.entry.net.LeaveFundsListEntry
import com.garteza.logistics.ui.listener.IMoneyState
import com.garteza.logistics.utils.StrUtils
import kotlinx.android.synthetic.main.activity_money_detail.*

class MoneyDetailActivity : BaseActivity() {

    override fun layoutId(): Int = R.layout.activity_money_detail

    override fun initData() {
    }

    override fun initView() {
        // A missing "type" extra counts as the balance type. A value matching none of the three
        // constants fills no views.
        val type = intent.getIntExtra("type", IMoneyState.typeLeave)
        if (type == IMoneyState.typeLeave) {
            setLeaveTypeDate()
        } else if (type == IMoneyState.typeCash) {
            setCashTypeDate()
        } else if (type == IMoneyState.typeFrozen) {
            setFrozenTypeDate()
        }

    }


    private fun setLeaveTypeDate() {
        // The caller must put a LeaveFundsListEntry under "data", because this non-null cast
        // throws when the extra is missing or is another class.
        val data = intent.getSerializableExtra("data") as LeaveFundsListEntry
        mToolBarView.setCenterTitle(data.acctTypeText ?: "详情")
        // The minus sign is removed, so -12.5 shows as "12.5". A null fee shows as "0".
        tvMoney.text = (data.fee ?: 0).toString().replace("-", "")
        tvPayNum.text = data.changeSn
        tvPayType.text = data.feeTypeText
        tvTime.text = StrUtils.formatDetailTime(data.createTime)
        tvState.text = data.acctTypeText
        tvName.text = data.acctTypeText ?: "金额"
    }

    private fun setCashTypeDate() {
        val data = intent.getSerializableExtra("data") as CashFundsListEntry
        // Cash records hide the rlOne row.
        rlOne.visibility = View.GONE
        tvPayTypeTitle.text = "提现账户"
        // Bank name, then the masked number, then the account. For example, bankNo "6222021234"
        // becomes " (1234) ".
        tvPayType.text = data.bankName + accountNoStr(data.bankNo) + data.bankAccount
        tvState.text = data.statusText
        mToolBarView.setCenterTitle("提现详情")
        tvMoney.text = (data.fee ?: 0).toString().replace("-", "")
        tvPayNum.text = data.id
        tvTime.text = StrUtils.formatDetailTime(data.payTime)
    }

    // Returns a single space for null, so the bank name and account stay apart.
    private fun accountNoStr(bankNo: String?): String {
        if (bankNo == null) {
            return " "
        }
        // Numbers of four characters or fewer are shown whole. Longer ones keep only their last
        // four.
        return if (bankNo.length <= 4) {
            " ($bankNo) "
        } else {
            " (" + bankNo.substring(bankNo.length - 4, bankNo.length) + ") "
        }
    }


    private fun setFrozenTypeDate() {
        val data = intent.getSerializableExtra("data") as FrozenFundsListEntry
        mToolBarView.setCenterTitle("解冻详情")
        // Frozen records show frozenFee rather than fee, and their pay type and name labels are
        // fixed text.
        tvMoney.text = (data.frozenFee ?: 0).toString().replace("-", "")
        tvPayType.text = "解冻"
        tvName.text = "冻结金额"
        tvPayNum.text = data.changeSn
        tvTime.text = StrUtils.formatDetailTime(data.createTime)
    }
}
