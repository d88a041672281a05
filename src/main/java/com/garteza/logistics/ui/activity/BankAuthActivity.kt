/*
 * Collects an amount for a bank account check, verifies it is numeric and sends it with the user
 * id to the presenter. On success it returns the person's auth info to the caller and closes.
 * Intent extras fill userId and the bank number in initData, and initView wires the input field
 * and the button. The presenter is attached in initData and detached in onDestroy.
 */
package com.garteza.logistics.ui.activity

import com.garteza.logistics.R
import com.garteza.logistics.base.BaseActivity
import com.garteza.logistics.entry.body.BankAuthBodyEntry
import com.garteza.logistics.entry.net.UserAuthInfoEntry
import com.garteza.logistics.mvp.contract.BankAuthContract
import com.garteza.logistics.mvp.presenter.BankAuthPresenter
import com.garteza.logistics.ui.listener.MyTextWatcher
import java.util.regex.Pattern
import kotlinx.android.synthetic.main.activity_bank_auth.*
import org.jetbrains.anko.internals.AnkoInternals

class BankAuthActivity : BaseActivity(), BankAuthContract.View {

    private val mPresenter by lazy { BankAuthPresenter() }

    private var userId: Int? = null
    private var bankNum: String? = null

    override fun layoutId(): Int {
        return R.layout.activity_bank_auth
    }

    override fun initData() {
        mPresenter.attachView(this)
        // getIntExtra falls back to 0 when the extra is absent, so userId is never null after
        // this.
        userId = intent.getIntExtra("userId", 0)
        bankNum = intent.getStringExtra("bankNum")
        tvBankNum.text = bankNum
        animalType = animal_right
    }

    override fun initView() {
        etMoney.addTextChangedListener(object : MyTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                super.onTextChanged(s, start, before, count)
                // Keeps the button disabled while the field is empty; the number format is checked
                // only on click.
                btnSure.isEnabled = s!!.isNotEmpty()
            }
        })

        btnSure.setOnClickListener {
            val money = etMoney.text.toString()
            if (!checkIsNum(money)) {
                toastMsg("必须为数字")
                return@setOnClickListener
            }
            showLoading(true)
            mPresenter.bankAuth(BankAuthBodyEntry(userId, money.toDouble()))
        }
    }

    /**
     * Hands personalAuth back under the key "data" with result code 103, then leaves through
     * onBackPressed.
     */
    override fun getAuthInfoAuthUrlSuc(entry: UserAuthInfoEntry?) {
        val pairs = arrayOf("data" to entry?.personalAuth)
        setResult(103, AnkoInternals.createIntent(this, AuthInfoActivity::class.java, pairs))
        onBackPressed()
    }

    override fun isNeedHideLoad(): Boolean {
        return false
    }

    private fun checkIsNum(money: String): Boolean {
        // Accepts an optional minus, digits, then an optional dot and more digits: "12.5", "12."
        // and "-3" pass, while ".5" and "1e3" fail.
        val pattern = Pattern.compile("-?[0-9]+\\.?[0-9]*")
        // 第二步：创建Matcher对象
        val isNum = pattern.matcher(money)
        return isNum.matches()
    }


    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

}
