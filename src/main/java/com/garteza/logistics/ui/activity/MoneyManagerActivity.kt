/*
 * Shows the user's balance and frozen balance and links to withdrawal and to the two detail lists.
 * initData attaches the presenter, shows loading and requests capital info for the stored user id.
 * The presenter answers through getCapitalInfoSuccess or getCapitalInfoFail. A withdrawal that
 * returns result 102 triggers a refetch and marks the page. Going back from a marked page then
 * posts a MessageEvent on EventBus.
 */
package com.garteza.logistics.ui.activity

import android.content.Intent

import com.garteza.logistics.R
import com.garteza.logistics.base.BaseActivity
import com.garteza.logistics.entry.MessageEvent
import com.garteza.logistics.entry.net.CapitalEntry
import com.garteza.logistics.mvp.contract.MoneyManagerContract
import com.garteza.logistics.mvp.presenter.MoneyManagerPresenter
import com.garteza.logistics.utils.StrUtils
import kotlinx.android.synthetic.main.activity_money_manager.*

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult

/**
 * 资金明细
 */
class MoneyManagerActivity : BaseActivity(), MoneyManagerContract.View {

    private val mPresenter by lazy {
        MoneyManagerPresenter()
    }

    override fun layoutId(): Int = R.layout.activity_money_manager

    override fun initData() {
        setAnimalType(animal_right)
        // The view must be attached before capitalInfo, so the presenter can deliver its
        // callbacks.
        mPresenter.attachView(this)
        //这里请求数据
        mStateView.showLoading()
        // Falls back to 0 when the stored user info has no id.
        userId = StrUtils.readUserInfoCookie().id ?: 0
        mPresenter.capitalInfo(userId)
    }

    /**
     * Stays -1 until initData reads the user id. onActivityResult reuses it for the refetch.
     */
    private var userId = -1

    override fun initView() {
        //提现
        btnTiXian.setOnClickListener {
            // Request code 101 is matched in onActivityResult.
            startActivityForResult<TiXianActivity>(101)
            setEnterAnimal(animal_right)
        }

        //充值
        btnRecharge.setOnClickListener {
        }

        //余额明细
        btnLeaveDetail.setOnClickListener {
            startActivity<MoneyListActivity>("type" to "leave")
            setEnterAnimal(animal_right)
        }

        //冻结明细
        btnFrozen.setOnClickListener {
            startActivity<MoneyListActivity>("type" to "frozen")
            setEnterAnimal(animal_right)
        }
    }

    override fun getCapitalInfoSuccess(data: CapitalEntry?) {
        // A null result shows the empty state with a fixed message instead of the figures.
        if (data == null) {
            mStateView.showEmpty("未查询到资金信息")
        } else {
            //余额
            tvBalance.text = StrUtils.convertDoubleToString(data.balance)
            tvDjMoney.text = StrUtils.convertDoubleToString(data.frozenBalance)
            mStateView.showContent()
        }
    }


    override fun onBackPressed() {
        // Posts the event only if a withdrawal finished while this page was open.
        if (isTiXian) {
            EventBus.getDefault().post(MessageEvent("基本资料"))
        }
        super.onBackPressed()
    }

    override fun getCapitalInfoFail(title: String?) {
        // A null failure title shows an empty message.
        mStateView.showEmpty(title ?: "")
    }

    private var isTiXian = false
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result 102 from request 101 counts as a finished withdrawal. Other results change
        // nothing.
        if (requestCode == 101 && resultCode == 102) {
            showLoading(true)
            mPresenter.capitalInfo(userId)
            isTiXian = true
        }
    }

    override fun onDestroy() {
        // Detaching before super stops presenter callbacks from reaching a destroyed view.
        mPresenter.detachView()
        super.onDestroy()
    }
}
