/*
 * Shows the user's invitation screen. initData attaches the presenter, shows a loading state and
 * requests invite info, which comes back through inviteSuccess or inviteFail. inviteSuccess stores
 * the entry in mInviteEntry, which the copy, share and success-list buttons read later; before it
 * arrives, those buttons copy nothing, open nothing, or share an empty link. Sharing goes through
 * a bottom dialog that offers WeChat via ShareUtils or QQ via the Tencent SDK. This activity also
 * acts as the QQ result listener.
 */
package com.garteza.logistics.ui.activity

import android.os.Bundle
import com.garteza.logistics.R
import com.garteza.logistics.base.BaseActivity
import com.garteza.logistics.entry.InviteEntry
import com.garteza.logistics.extensions.copyValue
import com.garteza.logistics.mvp.contract.InviteContract
import com.garteza.logistics.mvp.presenter.InvitePresenter
import com.garteza.logistics.utils.ShareUtils
import com.garteza.logistics.view.BottomShareDialog
import com.tencent.connect.share.QQShare
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import kotlinx.android.synthetic.main.activity_invite.*
import java.math.BigDecimal
import org.jetbrains.anko.startActivity

class InviteActivity : BaseActivity(), InviteContract.View, IUiListener {

    /**
     * Null until inviteSuccess runs, and still null afterwards if the presenter delivers null.
     */
    private var mInviteEntry: InviteEntry? = null
    private var mShareDialog: BottomShareDialog? = null
    private var shareTitle = "注册即送5880元优惠大礼包，免费领取新用户福利！"
    private var shareContent = "找物流、找海外仓、找财税、找法务、示例平台就够了！"

    override fun layoutId(): Int = R.layout.activity_invite

    override fun initData() {
        setAnimalType(animal_right)
        mPresenter.attachView(this)
        mStateView.showLoading()

        mPresenter.getInviteInfo()
    }

    override fun initView() {
        btnCopy.setOnClickListener {
            // Returns without copying when no entry or code has loaded yet.
            val inviteCode = mInviteEntry?.inviteCode ?: return@setOnClickListener
            copyValue(inviteCode)
        }
        btnInviteFriend.setOnClickListener {
            // The dialog is built on the first tap and reused after that; its handlers read
            // mInviteEntry when tapped, so they see data that loaded after the dialog was built.
            if (mShareDialog == null) {
                mShareDialog = BottomShareDialog(this, true)
                mShareDialog!!.setQQShare {
                    //QQ分享
                    shareQQFriend()
                }
                mShareDialog!!.setWxFriendShare {
                    if (!ShareUtils.hasWxInstall(this)) {
                        toastMsg("未安装微信,无法分享")
                        return@setWxFriendShare
                    }
                    val inviteLink = mInviteEntry?.inviteLink ?: ""
                    ShareUtils.shareWx(this, inviteLink, shareTitle, shareContent, "1")
                }
                // Same as the handler above except that it passes "0" instead of "1" to shareWx.
                mShareDialog!!.setWxShare {
                    if (!ShareUtils.hasWxInstall(this)) {
                        toastMsg("未安装微信,无法分享")
                        return@setWxShare
                    }
                    val inviteLink = mInviteEntry?.inviteLink ?: ""
                    ShareUtils.shareWx(this, inviteLink, shareTitle, shareContent, "0")
                }
            }
            mShareDialog!!.show()
        }
        btnIntoMoney.setOnClickListener {
        }
        btnSuccessNum.setOnClickListener {
            val list = mInviteEntry?.page?.list

            // Opens the list screen only when the entry carries a page list, which is passed under
            // the key "data".
            if (list != null) {
                startActivity<SuccessInviteActivity>(Pair("data", list))
                setEnterAnimal(animal_right)
            }
        }
    }

    override fun inviteSuccess(data: InviteEntry?) {
        mInviteEntry = data
        // Balance is total minus converted, with a missing value counted as 0.0; BigDecimal keeps
        // decimals exact, so 0.3 minus 0.1 shows 0.2 rather than 0.19999999999999998.
        var money = BigDecimal.valueOf(data?.invitationTotalFee ?: 0.0)
            .subtract(BigDecimal.valueOf(data?.invitationConvertibilityFee ?: 0.0)).toDouble()
        // Clamps a negative balance, so a total of 10.0 and a converted amount of 12.5 show 0.0.
        if (money < 0) {
            money = 0.0
        }
        tvMoney.text = "${money}"
        tvInviteCode.text = data?.inviteCode
        tvAddMoney.text = "${data?.invitationTotalFee ?: 0.0}"
        tvDhMoney.text = "${data?.invitationConvertibilityFee ?: 0.0}"
        tvInviteNum.text = "${data?.invitationNum ?: 0.0}"
        tvSuccessNum.text = "${data?.successInvitation ?: 0.0}"
        mStateView.showContent()
    }

    override fun inviteFail(title: String?) {
        mStateView.showEmpty(title)
    }

    private fun shareQQFriend() {
        // A new SDK instance is created on each share tap.
        val tencent = Tencent.createInstance("YOUR_QQ_APP_ID", application)
        val params = Bundle()
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT)
        params.putString(QQShare.SHARE_TO_QQ_TITLE, shareTitle)
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, shareContent)
        // Falls back to an empty target URL if invite info has not loaded.
        val inviteLink = mInviteEntry?.inviteLink ?: ""
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, inviteLink)
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, "https://cdn.example/img/applogo.png")
        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, resources.getString(R.string.app_name))
        // Passing this as the listener routes the share result to onComplete, onCancel or onError
        // below.
        tencent.shareToQQ(this, params, this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching after teardown stops the presenter from calling back into a destroyed view.
        mPresenter.detachView()
    }

    override fun onComplete(arg0: Any?) {

    }

    override fun onCancel() {

    }

    override fun onError(arg0: UiError?) {

    }

    /**
     * Created lazily on first access, which happens in initData through attachView.
     */
    private val mPresenter: InvitePresenter by lazy {
        InvitePresenter()
    }

}
