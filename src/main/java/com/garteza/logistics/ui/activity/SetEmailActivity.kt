/*
 * Binds an email address to the account. The user types an email, requests a code, types the code,
 * then submits through the toolbar's first text action. The two flags matchEmail and matchVerify
 * are set by the field listeners, and updateToolbarState turns them into that action's enabled
 * state. The presenter is attached in initData and detached in onDestroy. Its success callbacks
 * drive the button's send state and the closing of the account screens.
 */
package com.garteza.logistics.ui.activity

import android.text.Editable
import com.garteza.logistics.AppManager
import com.garteza.logistics.R
import com.garteza.logistics.base.BaseActivity
import com.garteza.logistics.entry.MessageEvent
import com.garteza.logistics.entry.body.BindEmailBodyEntry
import com.garteza.logistics.mvp.contract.SetEmailContract
import com.garteza.logistics.mvp.presenter.SetEmailPresenter
import com.garteza.logistics.ui.listener.MyTextWatcher
import com.garteza.logistics.utils.RegularUtils
import kotlinx.android.synthetic.main.activity_set_email.*
import org.greenrobot.eventbus.EventBus

class SetEmailActivity : BaseActivity(), SetEmailContract.View {

    /**
     * Created lazily, on first use in initData's attachView call.
     */
    private val mPresenter by lazy { SetEmailPresenter() }

    private var matchEmail = false                      //匹配邮箱
    private var matchVerify = false                     //匹配验证码
    /**
     * Filled from the "data" extra. The cast throws if that extra is absent, and reading the field
     * before initData also throws.
     */
    private lateinit var bodyEntry: BindEmailBodyEntry

    override fun initData() {
        setAnimalType(animal_right)
        mPresenter.attachView(this)
        bodyEntry = intent.getSerializableExtra("data") as BindEmailBodyEntry

    }

    override fun initView() {

        //Toolbar
        mToolBarView.firstTxtEnable = false

        //EditText
        initEditView()

        //Click
        initClickView()

    }

    /**
     * 初始化EditText
     */
    private fun initEditView() {
        // 7: 邮箱匹配类型
        etEmail.setMatchListener(7) {
            matchEmail = it
            updateToolbarState()
        }

        etVerify.addTextChangedListener(object : MyTextWatcher() {

            override fun afterTextChanged(s: Editable) {
                // Only the length is checked here. For example, "12345" keeps the action disabled,
                // while "123456" enables it once the email also matches.
                matchVerify = s.length >= 6
                updateToolbarState()
            }
        })
    }

    /**
     * 初始化点击事件
     */
    private fun initClickView() {
        btnVerify.setOnClickListener {
            // The email is checked again on click rather than read from matchEmail, so a code is
            // only requested for an address that matches now.
            if (RegularUtils.matchEmail(etEmail.text)) {
                //请求网络，验证码
                mPresenter.sendEmailSms(etEmail.text)
            } else {
                showEmailErrorDialog()
            }
        }

        mToolBarView.setFirstTxtClick {
            // The email text is trimmed before toString and the code after it, so both are sent
            // without surrounding whitespace.
            bodyEntry.email = etEmail.text.trim().toString()
            bodyEntry.code = etVerify.text.toString().trim()
            mPresenter.bindEmail(bodyEntry)
        }
    }

    /**
     * 更新ToolBar可点击状态
     */
    private fun updateToolbarState() {
        if (matchEmail && matchVerify) {
            // The enabled state is written only when it actually changes.
            if (!mToolBarView.firstTxtEnable)
                mToolBarView.firstTxtEnable = true
        } else {
            if (mToolBarView.firstTxtEnable)
                mToolBarView.firstTxtEnable = false
        }
    }

    override fun layoutId(): Int = R.layout.activity_set_email

    //发送验证码成功
    override fun sendEmailCodeSuccess(sendState: String?) {
        toastMsg("验证码发送成功")
        btnVerify.sendVerifyCode()
    }

    //绑定邮箱成功
    override fun bindEmailSuccess(msg: String?) {
        toastMsg(msg ?: "操作成功")
        // These screens are closed so that going back does not land on a stale email page.
        AppManager.getAppManager().finishActivity(AccountSafeActivity::class.java)
        AppManager.getAppManager().finishActivity(EmailVerifyActivity::class.java)
        AppManager.getAppManager().finishActivity(EmailInfoActivity::class.java)
        EventBus.getDefault().post(MessageEvent("基本资料"))
        onBackPressed()
    }
    override fun onDestroy() {
        // The button's pending runnable is removed while the view still exists.
        btnVerify.removeRunnable()
        super.onDestroy()
        mPresenter.detachView()
    }
}
