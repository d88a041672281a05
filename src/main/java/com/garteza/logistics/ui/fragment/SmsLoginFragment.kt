/*
 * An SMS login form that checks input locally and passes each real action to the listener from
 * BaseLoginFragment. The verify button asks the listener to send a code, and the login button
 * checks the phone and then the code before calling smsLogin. The host drives the code countdown
 * through setVerifyCode and clearVerifyCode, and the phone country code is picked through
 * PhoneCodeActivity.
 */
package com.garteza.logistics.ui.fragment

import android.content.Intent
import com.garteza.logistics.R
import com.garteza.logistics.ui.activity.PhoneCodeActivity
import com.garteza.logistics.utils.ViewUtils
import kotlinx.android.synthetic.main.fragment_sms_login.*

class SmsLoginFragment : BaseLoginFragment() {

    override fun pageLayoutId(): Int = R.layout.fragment_sms_login

    override fun initView() {
        mVerifyView.setVerifyClickListener {
            ViewUtils.hideKeyboard(mPhoneView)
            // An invalid phone shows a dialog and returns early, so no SMS request is made.
            if (!mPhoneView.isMatchPhone()) {
                showPhoneErrorDialog()
                return@setVerifyClickListener
            }
            listener?.sendLoginSms(mPhoneView.getEditTxt(), mPhoneView.getCountryCode())
        }
        btnLogin.setOnClickListener {
            ViewUtils.hideKeyboard(mPhoneView)
            if (!mPhoneView.isMatchPhone()) {
                showPhoneErrorDialog()
                return@setOnClickListener
            }
            // The phone is checked before the code, so at most one error dialog appears per tap.
            if (!mVerifyView.isMatchCode()) {
                showVerifyErrorDialog()
                return@setOnClickListener
            }
            listener?.smsLogin(mPhoneView.getCountryCode(), mPhoneView.getEditTxt(), mVerifyView.getVerifyCode())
        }

        btnPwdFragment.setOnClickListener {
            if (listener != null) {
                ViewUtils.hideKeyboard(mPhoneView)
                // Nothing happens when no listener is set, because the keyboard is only hidden
                // inside the listener check.
                listener?.replaceFragment("1")
            }
        }

        mPhoneView.setCodeClick {
            ViewUtils.hideKeyboard(mPhoneView)
            startActivityForResult(Intent(context, PhoneCodeActivity::class.java), 101)
            enterAnimal = animal_alpha
        }
    }

    /**
     * 外界获取验证码倒计时
     */
    fun setVerifyCode() {
        mVerifyView.sendVerifyCode()
    }

    /**
     * 清除验证码倒计时
     */
    fun clearVerifyCode() {
        // Calls are skipped while mVerifyView resolves to null, for example when the fragment has
        // no view.
        if (mVerifyView != null) {
            mVerifyView.clearVerifyCode()
            mVerifyView.removeCountDownHandler()
        }
    }

    override fun lazyLoad() {}

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 101 && resultCode == 102) {
            // If the result has no "data" extra, the code falls back to "86", so the field shows
            // "+86", and a returned "44" shows "+44".
            mPhoneView.setCodeTxt("+" + (data?.getStringExtra("data") ?: "86"))
        }
    }
}
