/*
 * Final step of both registration and forgotten-password reset. It reads type, phone, area code,
 * invite code and SMS code from the intent. It then validates the two password fields and hashes
 * the password with HMAC-MD5. The result goes to the presenter as either a RegisterBodyEntry or a
 * ForgetResetPwdBodyEntry, chosen by isRegisterPage. The presenter calls back registerSuccess or
 * setPwdSuccess. Each shows the shared TitleDialog, whose button clears the token and restarts
 * LoginActivity in a fresh task.
 */
package com.garteza.logistics.ui.activity

import android.content.Intent
import android.view.View
import com.garteza.logistics.R
import com.garteza.logistics.base.BaseActivity
import com.garteza.logistics.entry.body.ForgetResetPwdBodyEntry
import com.garteza.logistics.entry.body.RegisterBodyEntry
import com.garteza.logistics.mvp.contract.SetPwdContract
import com.garteza.logistics.mvp.presenter.SetPwdPresenter
import com.garteza.logistics.utils.CommonUtils
import com.garteza.logistics.utils.RegularUtils
import com.garteza.logistics.utils.StrUtils
import com.garteza.logistics.utils.ViewUtils
import com.garteza.logistics.view.TitleDialog
import kotlinx.android.synthetic.main.activity_set_pwd.*

class SetPwdActivity : BaseActivity(), View.OnClickListener, SetPwdContract.View {

    private val mPresenter by lazy { SetPwdPresenter() }
    // One dialog instance serves both outcomes. setContent replaces its text and button action
    // before each show.
    private val mDialog by lazy { TitleDialog(this) }

    // Overwritten in initData. Any value other than "register" selects the reset path.
    private var type = "register"                   //register - 注册
    private var isRegisterPage = false              //判断为注册页面或者忘记密码页面
    private lateinit var phone : String             //手机号码
    private lateinit var inviteCode : String        //邀请码
    private lateinit var phoneCode : String         //区号
    private var smsCode: String? = null             //验证码

    override fun initData() {
        setAnimalType(animal_right)

        // type, phone, phoneCode and inviteCode are stored as non-null. Only smsCode may be null,
        // and it falls back to an empty string when sent.
        type = intent.getStringExtra("type")
        phone = intent.getStringExtra("phone")
        phoneCode = intent.getStringExtra("phoneCode")     //区号
        isRegisterPage = type == "register"

        inviteCode = intent.getStringExtra("inviteCode")
        smsCode = intent.getStringExtra("smsCode")
    }

    override fun initView() {

        btnRegister.setOnClickListener(this)

        mPresenter.attachView(this)
    }

    /**
     * 点击事件
     */
    override fun onClick(v: View?) {
        // The keyboard is hidden first so it does not cover any error dialog that follows.
        ViewUtils.hideKeyboard(etPwd)
        // Checks run in order, and only the first failure shows a dialog. Both fields must pass
        // matchPwd before they are compared for equality.
        if (!RegularUtils.matchPwd(etPwd.text)) {
            showPwdErrorDialog()
        } else if (!RegularUtils.matchPwd(etRepeatPwd.text)) {
            showPwdErrorDialog()
        } else if (etRepeatPwd.text.toString() != etPwd.text.toString()) {
            showRepeatPwdErrorDialog()
        } else {
            btnNextRequest()
        }
    }

    /**
     * 请求网络
     */
    private fun btnNextRequest() {
        showLoading(true)
        // The password is hashed once and used for both password arguments. This holds because
        // onClick already required the two fields to be equal.
        val password = CommonUtils.getHmacMd5Str(etPwd.text.trim().toString())
        if (isRegisterPage) {
            val entry =
                RegisterBodyEntry(
                    password,
                    phone,
                    smsCode ?: "",
                    password,
                    phoneCode,
                    inviteCode
                )
            mPresenter.register(entry)
        } else {
            val entry =
                ForgetResetPwdBodyEntry(
                    password,
                    phone,
                    password,
                    phoneCode,
                    smsCode ?: "",
                    StrUtils.getPwdStrength(etPwd.text.trim().toString())
                )
            mPresenter.forgetResetPwd(entry)
        }
    }

    override fun layoutId(): Int = R.layout.activity_set_pwd

    //注册成功
    override fun registerSuccess() {
        showRegisterDialog()
    }

    //设置密码成功
    override fun setPwdSuccess() {
        showSetPwdDialog()
    }

    /**
     * 注册成功提示的弹窗
     */
    private fun showRegisterDialog() {
        mDialog.setContent("注册成功", "账号已创建成功", "去登录") {
            // The token is cleared before login opens, so the old session is not reused.
            StrUtils.clearToken()
            val intent = Intent(this, LoginActivity::class.java).apply {
                // NEW_TASK with CLEAR_TASK empties the back stack. Login becomes the only screen,
                // and back cannot return here.
                this.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
            startActivity(intent)
            enterAnimal = animal_alpha
        }
        mDialog.show()
    }

    /**
     * 设置密码提示的弹窗
     */
    private fun showSetPwdDialog() {
        mDialog.setContent("设置成功", "密码已重置成功。", "去登录") {
            StrUtils.clearToken()
            val intent = Intent(this, LoginActivity::class.java).apply {
                this.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
            startActivity(intent)
            enterAnimal = animal_alpha
        }
        mDialog.show()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
