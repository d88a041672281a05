package com.garteza.logistics.ui.fragment

import android.content.Context
import com.garteza.logistics.R
import com.garteza.logistics.base.BaseFragment
import com.garteza.logistics.view.TitleDialog

/**
 * 登录Fragment的基类
 */
abstract class BaseLoginFragment : BaseFragment() {

    /**
     * 功能描述: 弹窗控件
     */
    private val mTitleDialog: TitleDialog by lazy { TitleDialog(context!!) }

    /**
     * 功能描述: 宿主Activity提供的登录回调
     */
    protected var listener: ILoginListener? = null


    /**
     * 功能描述: Fragment加载到Activity时回调
     * @param context
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host Activity must implement ILoginListener. Any other host throws at attach time,
        // not at the first login callback.
        if (context is ILoginListener) {
            listener = context
        } else
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
    }

    override fun onDetach() {
        super.onDetach()
        // Drops the Activity reference so that no callback reaches a host the fragment has left.
        listener = null
    }

    /**
     * 手机号码格式错误弹窗
     */
    protected fun showPhoneErrorDialog() {
        // mTitleDialog is built on first use from context!!, so these dialogs may only be shown
        // while the fragment is attached.
        val title = getString(R.string.error_phone_title)
        val content = getString(R.string.error_phone_content)
        // One dialog instance is reused. Each call replaces its title and content, and the confirm
        // button does nothing beyond closing.
        mTitleDialog.setContent(title, content, "确定") {}
        mTitleDialog.show()
    }

    /**
     * 功能描述: 验证码错误弹窗
     */
    fun showVerifyErrorDialog() {
        val title = getString(R.string.error_verify_title)
        val content = getString(R.string.error_verify_content)
        mTitleDialog.setContent(title, content, "确定") {}
        mTitleDialog.show()
    }

    /**
     * 功能描述: 密码错误弹窗
     */
    fun showPwdErrorDialog() {
        val title = getString(R.string.error_pwd_title)
        val content = getString(R.string.error_pwd_content)
        mTitleDialog.setContent(title, content, "确定") {}
        mTitleDialog.show()
    }


    /**
     * 功能描述: 登录相关操作回调
     */
    interface ILoginListener {

        /**
         * 功能描述: 发送登录验证码
         * @param phone 电话号码
         * @param phoneCode 区号
         */
        fun sendLoginSms(phone: String, phoneCode: String)

        /**
         * 功能描述: 验证码登录方法
         * @param phoneCode 区号
         * @param account 账号
         * @param smsCode 短信验证码
         */
        fun smsLogin(phoneCode: String, account: String, smsCode: String)

        /**
         * 功能描述: 密码登录方法
         * @param phoneCode 区号
         * @param account 账号
         * @param pwd 密码
         */
        fun pwdLogin(phoneCode: String, account: String, pwd: String)

        /***
         * 功能描述: Fragment动态加载方法
         * @param type 目标页面类型
         */
        fun replaceFragment(type: String)

    }
}
