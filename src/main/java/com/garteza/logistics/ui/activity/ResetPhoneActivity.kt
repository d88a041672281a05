/*
 * Lets the user enter a new phone number with a country code and a verification code, then submits
 * both through the presenter. Two flags track whether each input currently matches, and the
 * toolbar's first text action is enabled only while both are true. Tapping it checks both fields
 * again with RegularUtils before building the update body. A chosen country code comes back
 * through onActivityResult, and after a successful update the activity closes two other screens,
 * posts an event and goes back.
 */
package com.garteza.logistics.ui.activity

import android.content.Intent
import android.text.Editable

import com.garteza.logistics.AppManager
import com.garteza.logistics.R
import com.garteza.logistics.base.BaseActivity
import com.garteza.logistics.entry.MessageEvent
import com.garteza.logistics.entry.body.UpdatePhoneBodyEntry
import com.garteza.logistics.mvp.contract.ResetPhoneContract
import com.garteza.logistics.mvp.presenter.ResetPhonePresenter
import com.garteza.logistics.ui.listener.MyTextWatcher
import com.garteza.logistics.utils.RegularUtils
import com.garteza.logistics.view.BottomCodeDialog

import kotlinx.android.synthetic.main.activity_reset_phone.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivityForResult

/**
 * 重置手机页
 */
class ResetPhoneActivity : BaseActivity(), ResetPhoneContract.View {

    /**
     * Set by the phone view's match listener; it also decides whether the verify button sends an
     * SMS or shows the error dialog.
     */
    private var matchPhone = false
    /**
     * True once the verification field holds at least six characters; only the length is counted.
     */
    private var matchVerify = false

    private val mPresenter by lazy { ResetPhonePresenter() }
    private val mCodeDialog by lazy { BottomCodeDialog(this, false) }

    override fun initData() {
        animalType = animal_right
        mPresenter.attachView(this)
    }

    override fun initView() {
        initToolbarView()
        initEditView()
        initClickView()
    }

    /**
     * 标题栏
     */
    private fun initToolbarView() {
        // Starts disabled until both flags become true.
        mToolBarView.firstTxtEnable = false
        mToolBarView.setFirstTxtClick {
            if (!RegularUtils.matchPhone(mPhoneView.getEditTxt())) {
                showPhoneErrorDialog()
                return@setFirstTxtClick
            }
            // The enable rule only counts six characters, so text that passed it can still fail
            // this check and show the error dialog instead.
            if (!RegularUtils.matchVerify(etVerify.text.toString())) {
                showVerifyErrorDialog()
                return@setFirstTxtClick
            }
            val entry = UpdatePhoneBodyEntry(mPhoneView.getEditTxt(),
                    mPhoneView.getCountryCode(), etVerify.text.toString())
            mPresenter.updatePhone(entry)
        }
    }

    /**
     * 手机号
     */
    private fun initEditView() {
        mPhoneView.setOnPhoneMatchListener {
            matchPhone = it
            // Both listeners compute the same AND, so the input that changed last sets the state.
            mToolBarView.firstTxtEnable = matchPhone && matchVerify
        }
        etVerify.addTextChangedListener(object : MyTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                matchVerify = s.length >= 6
                mToolBarView.firstTxtEnable = matchPhone && matchVerify
            }
        })
    }

    /**
     * 点击事件
     */
    private fun initClickView() {
        btnVerify.setOnClickListener {
            if (matchPhone) {
                sendSms()
            } else {
                showPhoneErrorDialog()
            }
        }
        mPhoneView.setCodeClick {
            // Request code 101 must match the check in onActivityResult.
            startActivityForResult<PhoneCodeActivity>(101)
            setEnterAnimal(animal_alpha)
        }
    }

    /**
     * 发送验证码
     */
    private fun sendSms() {
        mPresenter.sendNewPhoneSms(mPhoneView.getEditTxt(), mPhoneView.getCountryCode())
    }

    override fun sendNewPhoneSmsSuccess(sendState: String?) {
        btnVerify.sendVerifyCode()
    }

    override fun updatePhoneSuccess() {
        toastMsg("修改成功")
        // Closes these screens through AppManager so they are finished along with this one after
        // the change.
        AppManager.getAppManager().finishActivity(AccountSafeActivity::class.java)
        AppManager.getAppManager().finishActivity(ResetPhoneCodeActivity::class.java)
        EventBus.getDefault().post(MessageEvent("基本资料"))
        onBackPressed()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 102 from the code picker is applied; any other result leaves the shown
        // code unchanged.
        if (requestCode == 101 && resultCode == 102) {
            val code = data?.getStringExtra("data")
            // A missing "data" extra falls back to "86", giving "+86".
            mPhoneView.setCodeTxt("+${code ?: "86"}")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with attachView in initData.
        mPresenter.detachView()
        btnVerify.removeRunnable()
    }

    override fun layoutId(): Int = R.layout.activity_reset_phone
}
