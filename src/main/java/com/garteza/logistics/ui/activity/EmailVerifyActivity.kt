/*
 * Verifies the user's current phone number or email with a code, then moves on to
 * SetEmailActivity. initData reads the UserInfoEntry passed as "data" and builds a
 * SelectPhoneDialogView. The dialog's selected-phone state decides whether phone or email fields
 * go into every request. The verify button asks ResetPhoneCodePresenter to send a code. The
 * toolbar's first text submits the typed code for checking and is enabled only while
 * RegularUtils.matchVerify accepts it. The presenter answers through the
 * ResetPhoneCodeContract.View callbacks, which either call btnVerify.sendVerifyCode() or forward a
 * BindEmailBodyEntry to SetEmailActivity and finish.
 */
package com.garteza.logistics.ui.activity

import android.text.Editable

import com.garteza.logistics.R
import com.garteza.logistics.base.BaseActivity
import com.garteza.logistics.entry.body.BindEmailBodyEntry
import com.garteza.logistics.entry.body.CheckOldPhoneSmsBodyEntry
import com.garteza.logistics.entry.body.SmsOldPhoneBodyEntry
import com.garteza.logistics.entry.body.VerifyEmailBodyEntry
import com.garteza.logistics.entry.net.UserInfoEntry
import com.garteza.logistics.mvp.contract.ResetPhoneCodeContract
import com.garteza.logistics.mvp.presenter.ResetPhoneCodePresenter
import com.garteza.logistics.ui.listener.MyTextWatcher
import com.garteza.logistics.utils.RegularUtils
import com.garteza.logistics.view.SelectPhoneDialogView

import kotlinx.android.synthetic.main.activity_email_verify.*
import org.jetbrains.anko.startActivity

class EmailVerifyActivity : BaseActivity(), ResetPhoneCodeContract.View {

    /**
     * Created lazily; attachView(this) in initData binds it to this activity so results come back
     * through the overridden callbacks.
     */
    private val mPresenter by lazy { ResetPhoneCodePresenter() }
    private lateinit var mUserInfoEntry: UserInfoEntry
    private lateinit var mPopupDialog: SelectPhoneDialogView

    override fun initData() {
        animalType = animal_right
        // The non-null cast throws if the extra is absent or of another type.
        mUserInfoEntry = intent.getSerializableExtra("data") as UserInfoEntry
        // Must run before the branch below, because reading the lateinit mPopupDialog before
        // assignment throws.
        initShowPopupWindow()
        // With no email on record the phone is shown and selected; otherwise the email is shown
        // and selected.
        if (mUserInfoEntry.email.isNullOrEmpty()) {
            tvPhone.text = mUserInfoEntry.phone
            mPopupDialog.setSelectPhoneState(true)
        } else {
            tvPhone.text = mUserInfoEntry.email
            mPopupDialog.setSelectPhoneState(false)
        }
        mPresenter.attachView(this)
    }

    override fun initView() {
        // Keeps submit disabled until the watcher in initEditView sees a code that matches.
        mToolBarView.firstTxtEnable = false
        initEditView()
        initClickView()
    }

    private fun initClickView() {
        rlSelectWay.setOnClickListener { mPopupDialog.show() }
        btnVerify.setOnClickListener {
            sendSmsRequest()
        }
        mToolBarView.setFirstTxtClick {
            val verifyCode = etVerify.text.toString()
            // The pattern is checked again on click, even though enablement already follows it.
            if (!RegularUtils.matchVerify(verifyCode)) {
                showVerifyErrorDialog()
            } else checkSmsRequest(verifyCode)
        }
    }

    private fun checkSmsRequest(verifyCode: String) {
        // The same dialog state drives sendSmsRequest, so a code is checked on the same channel it
        // was sent to.
        if (mPopupDialog.getSelectPhoneState()) {//手机方式
            val entry = CheckOldPhoneSmsBodyEntry(
                    mUserInfoEntry.phone, mUserInfoEntry.phoneCode,
                    verifyCode
            )
            mPresenter.oldPhoneCodeVerifyCorrect(entry)
        } else {
            // A missing email becomes an empty string so the body always gets a non-null value.
            val entry = VerifyEmailBodyEntry(mUserInfoEntry.email ?: "", verifyCode)
            mPresenter.verifyEmailCode(entry)
        }
    }

    private fun initShowPopupWindow() {
        mPopupDialog = SelectPhoneDialogView(this, mUserInfoEntry.phone ?: "", mUserInfoEntry.email)
        // Only the displayed text changes here; the state that the requests read is kept inside
        // the dialog.
        mPopupDialog.setOnItemClick { tvPhone.text = it }
    }

    private fun sendSmsRequest() {
        if (mPopupDialog.getSelectPhoneState()) {//手机方式
            val entry = SmsOldPhoneBodyEntry(
                    phonetel = mUserInfoEntry.phone, phoneCode = mUserInfoEntry.phoneCode
            )
            mPresenter.sendOldPhoneCodeSms(entry)
        } else {
            // Email codes use the same presenter call as phone codes, with only the email field
            // set on the body.
            val entry = SmsOldPhoneBodyEntry(email = mUserInfoEntry.email ?: "")
            mPresenter.sendOldPhoneCodeSms(entry)
        }
    }

    override fun sendEmailCodeSuccess(sendState: String?) {
        toastMsg("验证码发送成功")
        btnVerify.sendVerifyCode()
    }

    override fun emailVerifyCodeSuccess() {
        // The code is read again from etVerify and trimmed when the response arrives, so it is
        // whatever the field holds at that moment.
        val entry = BindEmailBodyEntry(
                oldCode = etVerify.text.toString().trim(),
                oldEmail = mUserInfoEntry.email ?: "")
        startActivity<SetEmailActivity>("data" to entry)
        enterAnimal = animal_right
        finish()
    }

    override fun sendPhoneCodeSuccess(sendState: String?) {
        toastMsg("验证码发送成功")
        btnVerify.sendVerifyCode()
    }

    override fun phoneCodeVerifySuccess() {
        // Carries the old phone and its phoneCode instead of an email, so SetEmailActivity
        // receives the phone-path credentials.
        val entry = BindEmailBodyEntry(
                oldPhoneCode = mUserInfoEntry.phoneCode, oldPhoneTel = mUserInfoEntry.phone,
                oldCode = etVerify.text.toString().trim())
        startActivity<SetEmailActivity>("data" to entry)
        enterAnimal = animal_right
        finish()
    }

    private fun initEditView() {
        etVerify.addTextChangedListener(object : MyTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                // Runs after every edit, so deleting one character from a valid code disables
                // submit again.
                mToolBarView.firstTxtEnable = RegularUtils.matchVerify(s.toString())
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the runnable queued by btnVerify so it cannot run after the activity is
        // destroyed.
        btnVerify.removeRunnable()
    }

    override fun layoutId(): Int = R.layout.activity_email_verify
}
