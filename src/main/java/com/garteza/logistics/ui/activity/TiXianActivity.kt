/*
 * Withdrawal screen. initData attaches the presenter and requests bank info; the success callback
 * fills the card labels and stores the balance in amount. The withdraw button checks the typed
 * figure as a BigDecimal against that balance before calling tiXian. On success it returns result
 * code 102 and closes.
 */
package com.garteza.logistics.ui.activity

import com.garteza.logistics.R
import com.garteza.logistics.base.BaseActivity
import com.garteza.logistics.entry.net.BankInfoEntry
import com.garteza.logistics.mvp.contract.TiXianContract
import com.garteza.logistics.mvp.presenter.TiXianPresenter
import com.garteza.logistics.utils.StrUtils

import kotlinx.android.synthetic.main.activity_ti_xian.*

import java.math.BigDecimal

class TiXianActivity : BaseActivity(), TiXianContract.View {

    private val mPresenter: TiXianPresenter by lazy { TiXianPresenter() }
    /**
     * Null until bank info arrives; the all-money button and the withdrawal checks both read it.
     */
    private var amount:Double? = null
    override fun layoutId(): Int {
        return R.layout.activity_ti_xian
    }

    override fun initData() {
        animalType = animal_right
        mPresenter.attachView(this)
        mStateView.showLoading()
        mPresenter.getBankInfo()
    }

    override fun initView() {
        tvAllMoney.setOnClickListener {
            etMoney.setText(StrUtils.convertDoubleToString(amount))
        }
        btnTiXian.setOnClickListener {
            if (etMoney.text.toString().isEmpty()) {
                toastMsg("请输入提现金额")
                return@setOnClickListener
            }
            // Text that is not a number, such as "1.2.3", is rejected here with the same prompt.
            val money = etMoney.text.toString().trim().toBigDecimalOrNull() ?: run {
                toastMsg("请输入提现金额")
                return@setOnClickListener
            }
            // While amount is still null, a click does nothing.
            amount?.let {
                if (money < BigDecimal("0")) {
                    toastMsg("提现金额不能为负数")
                    return@setOnClickListener
                }
                // Builds from the Double's string form, so a balance of 100.5 compares as exactly
                // 100.5. Entering 120 is then rejected, while 50 goes on to tiXian.
                if ((money > BigDecimal(it.toString()))) {
                    toastMsg("提现金额不能超过可用余额")
                    return@setOnClickListener
                }
                showLoading(true)
                mPresenter.tiXian(money)
            }
        }
    }

    override fun getBankInfoSuccess(data: BankInfoEntry?) {
        data?.let {
            tvBankName.text = it.bankAcctInfo?.bankName
            amount = it.balance
            tvBankNum.text = "尾号 "+it.bankAcctInfo?.tailNum+" 储蓄卡"
            tvLeaveMoney.text = "可用余额"+it.balance+"元"
            mStateView.showContent()
        } ?:mStateView.showEmpty("数据异常")
    }

    override fun getBankInfoFail(title: String?) {
        mStateView.showEmpty(title)
    }

    override fun tiXianSuccess(str: String) {
        toastMsg(str)
        setResult(102)
        finish()
    }

    override fun tiXianFail(str: String) {
        toastMsg(str)
    }
}
