/*
 * Lets a logged-in user change their password. Each of the three fields reports a match state, and
 * the toolbar's first text action is enabled only while all three match. Tapping that action
 * checks that the two new entries are equal, hashes the passwords and passes a request body to the
 * presenter, which calls back resetPwdSuccess. The presenter is attached in initData and detached
 * in onDestroy.
 */
package com.garteza.logistics.ui.activity

import android.content.Intent
import com.garteza.logistics.R
import com.garteza.logistics.base.BaseActivity
import com.garteza.logistics.entry.body.ResetPwdBodyEntry
import com.garteza.logistics.mvp.contract.ResetPwdContract
import com.garteza.logistics.mvp.presenter.ResetPwdPresenter
import com.garteza.logistics.utils.CommonUtils
import com.garteza.logistics.utils.StrUtils
import com.garteza.logistics.view.TitleDialog
import com.hyphenate.chat.EMClient
import kotlinx.android.synthetic.main.activity_reset_pwd.*
import org.jetbrains.anko.startActivity

/**
 * 描述：重置密码页面
 */
class ResetPwdActivity: BaseActivity(), ResetPwdContract.View {

    /**
     * Latest result from each field's match listener; all three must be true before the submit
     * action is enabled.
     */
    private var newPwd = false
    private var newRepeatPwd = false
    private var oldPwd = false

    private val mPresenter by lazy { ResetPwdPresenter() }

    override fun layoutId() = R.layout.activity_reset_pwd

    override fun initData() {
        mPresenter.attachView(this)
    }

    override fun initView() {
        initToolbarView()
        initEditView()
        initClickView()
    }

    private fun initClickView() {
        tvForgetPwd.setOnClickListener {
            startActivity<RegisterActivity>("type" to "setPwd")
            setEnterAnimal(animal_right)
        }
    }

    private fun initToolbarView() {
        // Starts disabled because no field has reported a match yet.
        mToolBarView.firstTxtEnable = false
        mToolBarView.setFirstTxtClick {
            if (etNewPwd.text.toString() != etNewRepeatPwd.text.toString()) {
                showRepeatPwdErrorDialog()
                return@setFirstTxtClick
            }
            // Both the new and repeat slots take the hash of etNewPwd, since the check above has
            // already required the two texts to be equal; strength is computed on the trimmed
            // plain text.
            val registerRsetBodyEntry = ResetPwdBodyEntry(
                CommonUtils.getHmacMd5Str(etNewPwd.text), CommonUtils.getHmacMd5Str(etNewPwd.text),
                    CommonUtils.getHmacMd5Str(etOldPwd.text), StrUtils.getPwdStrength(etNewPwd.text.trim()))
            mPresenter.resetPwd(registerRsetBodyEntry)

        }
    }

    override fun resetPwdSuccess() {
        val dialog = TitleDialog(this)
        dialog.setContent("提示", "密码修改成功", "前往登录") {
            // On confirm, the user is logged out of chat and the stored token is cleared before
            // login is opened.
            EMClient.getInstance().logout(true)
            StrUtils.clearToken()
            val intent = Intent(this, LoginActivity::class.java)
            // CLEAR_TASK with NEW_TASK empties the back stack, so Back from login cannot return to
            // screens of the old session.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
            setEnterAnimal(animal_alpha)
        }
        dialog.show()
    }

    private fun initEditView() {
        etOldPwd.setMatchListener(8) {
            oldPwd = it
            updateToolbarState()
        }

        etNewPwd.setMatchListener(8) {
            newPwd = it
            updateToolbarState()
        }

        etNewRepeatPwd.setMatchListener(8) {
            newRepeatPwd = it
            updateToolbarState()
        }
    }

    private fun updateToolbarState() {
        if (oldPwd && newPwd && newRepeatPwd) {
            // The flag is only written when its value changes.
            if (!mToolBarView.firstTxtEnable) {
                mToolBarView.firstTxtEnable = true
            }
        } else {
            if (mToolBarView.firstTxtEnable) {
                mToolBarView.firstTxtEnable = false
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
