/*
 * Checks the phone number and password when login is pressed and, if both pass, hands country
 * code, number and password to the listener's pwdLogin. The SMS button switches fragments through
 * replaceFragment("2"), and the code picker fills the phone view's prefix. The picker is launched
 * with request code 101 and only result code 102 is read, so the launch and the check in
 * onActivityResult must stay matched.
 */
package com.garteza.logistics.ui.fragment

import android.content.Intent

import com.garteza.logistics.R
import com.garteza.logistics.ui.activity.PhoneCodeActivity
import com.garteza.logistics.utils.RegularUtils
import com.garteza.logistics.utils.ViewUtils
import kotlinx.android.synthetic.main.fragment_pwd_login.*

class PwdLoginFragment : BaseLoginFragment() {

    override fun pageLayoutId(): Int = R.layout.fragment_pwd_login

    override fun initView() {

        btnLogin.setOnClickListener {
            // The phone is checked before the password, so when both are invalid only the phone
            // error dialog appears.
            if (!mPhoneView.isMatchPhone()) {
                showPhoneErrorDialog()
                return@setOnClickListener
            }
            if (!RegularUtils.matchPwd(mEditPwd.getText())) {
                showPwdErrorDialog()
                return@setOnClickListener
            }
            ViewUtils.hideKeyboard(mEditPwd)
            listener?.pwdLogin(mPhoneView.getCountryCode(), mPhoneView.getEditTxt(), mEditPwd.getText())
        }

        btnSmsFragment.setOnClickListener {
            if (listener != null) {
                ViewUtils.hideKeyboard(mEditPwd)
                listener!!.replaceFragment("2")
            }
        }

        mPhoneView.setCodeClick {
           ViewUtils.hideKeyboard(mEditPwd)
            startActivityForResult(Intent(context, PhoneCodeActivity::class.java), 101)
            setEnterAnimal(animal_alpha)
        }
    }


    /**
     * 清空数据
     */
    fun clearPwdInput(){
        if(mEditPwd != null) mEditPwd.setText("")
    }

    /**
     * 返回结果
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 101 && resultCode == 102) {
            val code = data?.getStringExtra("data")
            // A missing "data" extra falls back to 86, so the view shows "+86", while a returned
            // "44" shows "+44".
            mPhoneView.setCodeTxt("+" + (code ?: "86"))
        }
    }

    override fun lazyLoad() {}
}
