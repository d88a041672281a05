/*
 * One screen serves both sign-up and password reset, chosen by the "type" extra. Tapping the code
 * button checks the phone locally, asks the presenter whether the number exists, and only then
 * requests an SMS for the matching flow. The presenter answers through the View callbacks below.
 * The main button validates the input, optionally checks an invite code, verifies the SMS code and
 * then opens SetPwdActivity. The presenter is attached in initData and detached in onDestroy.
 */
package com.garteza.logistics.ui.activity

import android.content.Intent
import android.view.View
import android.widget.RelativeLayout
import com.garteza.logistics.R
import com.garteza.logistics.base.BaseActivity
import com.garteza.logistics.entry.body.PhoneCheckBodyEntry
import com.garteza.logistics.entry.body.PhoneCodeBodyEntry
import com.garteza.logistics.entry.body.SmsCodeBodyEntry
import com.garteza.logistics.extensions.dp2px
import com.garteza.logistics.mvp.contract.RegisterContract
import com.garteza.logistics.mvp.presenter.RegisterPresenter
import kotlinx.android.synthetic.main.activity_register.*
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult

class RegisterActivity : BaseActivity(), View.OnClickListener, RegisterContract.View {
    private val mPresenter: RegisterPresenter by lazy {
        RegisterPresenter()
    }
    //页面类型
    private var type : String = "register"

    private var isRegisterPage = false

    override fun initData() {
        // The !! throws if the launcher omits "type". Any value other than "register" runs the
        // forgot-password flow.
        type = intent.getStringExtra("type")!!

        isRegisterPage = type=="register"

        setAnimalType(animal_bottom)

        if (isRegisterPage){
            mInviteCode.visibility = View.VISIBLE
        }else{
            // In reset mode the agreement row is hidden and the button is moved up to an 82dp top
            // margin. The cast assumes btnRegister sits in a RelativeLayout.
            llAgreement.visibility = View.GONE
            var params = (btnRegister.layoutParams) as RelativeLayout.LayoutParams
            params.topMargin = dp2px(82f).toInt()
            btnRegister.layoutParams = params
        }

        // The presenter must be attached before any request is made from the click handlers.
        mPresenter.attachView(this)
    }

    override fun initView() {
        initClickView()
    }

    private fun initClickView(){
        val listString = mutableListOf<String>()
        for (i in 0..20){
            listString.add("中国          +${(i+86)}")
        }

        //注册按钮点击事件
        btnRegister.setOnClickListener(this)
        //验证码发送点击事件
        mVerifyView.setVerifyClickListener({
            // An invalid phone format is caught here, before any network call.
            if (!mPhoneView.isMatchPhone()){
                showPhoneErrorDialog()
            }else{
                checkPhoneExist()
            }
        })
        //点击了选择协议
        llAgreement.setOnClickListener({
            imgCheck.setViewSelect(!imgCheck.getCheckState())
        })
        //点击了区号选择
        mPhoneView.setCodeClick({
            // Request code 101 is matched in onActivityResult.
            startActivityForResult<PhoneCodeActivity>(101)
            setEnterAnimal(animal_alpha)
        })
        //点击了注册协议
        tvAgreement.setOnClickListener(View.OnClickListener {
            startActivity<WebViewActivity>("url" to "https://agreement.example/trading.html?type=1")
            setEnterAnimal(animal_bottom)
        })
    }

    override fun onClick(v: View?) {
        if (!mPhoneView.isMatchPhone()){
            showPhoneErrorDialog()
        }else if (!mVerifyView.isMatchCode()){
            showVerifyErrorDialog()
        }else if (isRegisterPage && !imgCheck.getCheckState()){
            toastMsg("请选择协议")
        }else{
            mPhoneView.closeKeyBord(this)
            btnNextRequest()
        }
    }

    private fun btnNextRequest(){
        // A blank invite code goes straight to the SMS check. A non-empty one goes through
        // checkInviteCode first, whose success callback runs the same SMS check.
        if (mInviteCode.getText().trim().isEmpty()){
            mPresenter.checkSmsCodeCorrect(getCheckCodeBodyEntry())
        }else{
            mPresenter.checkInviteCode(mInviteCode.getText().trim())
        }
    }

    /**
     * Reset needs an existing number and register needs a new one. Any other combination shows a
     * toast and ends the loading state without sending an SMS.
     */
    override fun phoneCheckSuccess(isPhoneRegister: Boolean) {
        if (!isRegisterPage){//忘记密码
            if (isPhoneRegister){
                sendForgetPwdSms()
            }else{
                toastMsg("账号不存在")
                hideLoad()
            }
        }else{
            if (isPhoneRegister){//手机号已注册
                toastMsg("账号已存在")
                hideLoad()
            }else{
                sendRegisterSms()
            }
        }
    }

    override fun sendSmsSuccess(sendState: String?) {
        hideLoad()
        // The countdown starts only after the server confirms the SMS was sent.
        mVerifyView.sendVerifyCode()
        toastMsg("验证码发送成功")
    }

    override fun checkInviteCodeSuccess() {
        mPresenter.checkSmsCodeCorrect(getCheckCodeBodyEntry())
    }

    override fun checkSmsCodeSuccess() {
        // Passing type lets SetPwdActivity tell which flow it is finishing.
        startActivity<SetPwdActivity>("type" to type,
                "phone" to mPhoneView.getEditTxt(),
                    "phoneCode" to mPhoneView.getCountryCode(),
                        "inviteCode" to mInviteCode.getText(),
                        "smsCode" to mVerifyView.getVerifyCode())
        setEnterAnimal(animal_right)
    }

    //校验手机号是否已注册
    private fun checkPhoneExist(){
        var phoneCheckBodyEntry = PhoneCheckBodyEntry(mPhoneView.getCountryCode(),mPhoneView.getEditTxt())
        mPresenter.phoneCheck(phoneCheckBodyEntry)
    }

    //--------------------------------------业务接口-------------------------------------------------
    //获取短信
    private fun sendForgetPwdSms(){
        var smsCodeBodyEntry = SmsCodeBodyEntry(mPhoneView.getEditTxt(),mPhoneView.getCountryCode())
        mPresenter.sendForgetPwdSms(smsCodeBodyEntry)
    }
    //获取短信
    private fun sendRegisterSms(){
        var smsCodeBodyEntry = SmsCodeBodyEntry(mPhoneView.getEditTxt(),mPhoneView.getCountryCode())
        mPresenter.sendRegisterSms(smsCodeBodyEntry)
    }
    //校验短信是否正确
    private fun getCheckCodeBodyEntry():PhoneCodeBodyEntry{
        // The scene tells the server which flow the code was sent for: SIGNIN when registering,
        // PASSWORD when resetting.
        var captchaSceneType = if (isRegisterPage) "SIGNIN" else "PASSWORD"
        return PhoneCodeBodyEntry(mPhoneView.getEditTxt(),mPhoneView.getCountryCode(),captchaSceneType,mVerifyView.getVerifyCode())
    }
    //----------------------------------------------------------------------------------------------

    override fun layoutId(): Int = R.layout.activity_register

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when(requestCode){
            101->{
                when(resultCode){
                    102->{
                        // Result 102 carries the code without a plus sign, so "852" becomes
                        // "+852". Missing data falls back to "+86", and other result codes leave
                        // the field unchanged.
                        mPhoneView.setCodeTxt("+${data?.getStringExtra("data")?:"86"}")
                    }
                }
            }
        }
    }
    override fun onDestroy() {
        mPresenter.detachView()
        // Removing the countdown handler stops pending countdown updates after the screen is
        // destroyed.
        mVerifyView.removeCountDownHandler()
        super.onDestroy()
    }
}
