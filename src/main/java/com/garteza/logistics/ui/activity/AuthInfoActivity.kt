/*
 * Shows the personal authentication record passed in the launching intent, lets the user edit it
 * only while autStatus is "2", and submits the edits through AuthInfoPresenter. initData reads the
 * PersonalAuth extra and attaches the presenter; initView then fills seven AuthInfoView rows,
 * wires their taps and sets up the submit button. Taps open bank and certificate-type dialogs or
 * start child screens for text, photos and bank-card checking, and onActivityResult writes what
 * they return back into the rows. The presenter answers through bankList and fixAuthInfoSuccess
 * until onDestroy detaches it.
 */
package com.garteza.logistics.ui.activity

import android.content.Intent
import android.graphics.Color
import android.view.View

import com.garteza.logistics.R
import com.garteza.logistics.base.BaseActivity
import com.garteza.logistics.entry.body.FixUserAuthBodyEntry
import com.garteza.logistics.entry.net.CountryEntry
import com.garteza.logistics.entry.net.FixAuthInfoEntry
import com.garteza.logistics.entry.net.PersonalAuth
import com.garteza.logistics.mvp.contract.AuthInfoContract
import com.garteza.logistics.mvp.presenter.AuthInfoPresenter
import com.garteza.logistics.utils.StrUtils
import com.garteza.logistics.view.AuthInfoView
import com.garteza.logistics.view.BottomBankDialog
import com.garteza.logistics.view.BottomIdDialog
import com.garteza.logistics.view.TitleDialog

import kotlinx.android.synthetic.main.activity_auth_info.*

import org.jetbrains.anko.startActivityForResult

class AuthInfoActivity : BaseActivity(), AuthInfoContract.View {
    /**
     * Set in initData and replaced after a bank-card check returns. Edits are kept in the rows,
     * not written back here, so uploadAuthInfo reads the rows.
     */
    internal lateinit var mAuthInfoEntry: PersonalAuth
    /**
     * True when certType is "0"; the ID dialog flips it, and it picks the sent certType ("0" or
     * "1") and the photo paths given to the camera screen.
     */
    internal var isIdType = true
    /**
     * Index of the last tapped row; a text result (request 100) is written into
     * mAuthViews[clickPos].
     */
    private var clickPos = 0
    /**
     * itemValue of the bank picked in the dialog, or "" when the item has none.
     */
    private var bankCode: String = ""
    private val mIdDialog by lazy { BottomIdDialog(this, false) }
    private val mBankDialog by lazy { BottomBankDialog(this, false) }
    private val mPresenter by lazy { AuthInfoPresenter() }
    /**
     * Order matters: initAuthClickView maps index 2 to the bank picker, 4 to the ID-type picker
     * and 6 to photos, so reordering changes what a row does.
     */
    private lateinit var mAuthViews: List<AuthInfoView>

    override fun layoutId(): Int {
        return R.layout.activity_auth_info
    }

    override fun initData() {
        // The cast throws if the "data" extra is missing or is not a PersonalAuth, so every caller
        // must supply it.
        mAuthInfoEntry = intent.getSerializableExtra("data") as PersonalAuth
        isIdType = mAuthInfoEntry.certType == "0"
        // Must be attached before any presenter call, such as bankList from a row tap.
        mPresenter.attachView(this)
    }

    override fun initView() {
        mAuthViews = arrayListOf(
            authXm,
            authBankXm,
            authBankName,
            authBankNum,
            authCertType,
            authCertNum,
            authCertPic
        )
        // Runs after mAuthViews is built, which initAuthClickView iterates.
        initHeaderView()
        initAuthInfoView()
        initAuthClickView()
        initBottomBtn()
    }

    private fun initBottomBtn() {
        // "2" means editable: submit starts disabled and gray until a row changes. "0" offers
        // bank-card checking only when status is "1". Any other value hides the button.
        when (mAuthInfoEntry.autStatus) {
            "2" -> {
                btnSubmit.isEnabled = false
                btnSubmit.text = "提交"
                btnSubmit.setTextColor(resources.getColor(R.color.txt_gray))
                btnSubmit.setOnClickListener { uploadAuthInfo() }
            }
            "0" -> {
                btnSubmit.text = "银行卡号认证"
                if (mAuthInfoEntry.status == "1") {
                    btnSubmit.isEnabled = true
                    btnSubmit.setTextColor(Color.WHITE)
                    btnSubmit.setOnClickListener {
                        // Request 103; onActivityResult handles it only when the result code is
                        // also 103.
                        this.startActivityForResult<BankAuthActivity>(
                            103,
                            "bankNum" to authBankNum.authContent,
                            "userId" to mAuthInfoEntry.id
                        )
                        setEnterAnimal(animal_right)
                    }
                } else {
                    btnSubmit.isEnabled = false
                }

            }
            else -> {
                btnSubmit.visibility = View.GONE
            }
        }
    }

    private fun initAuthClickView() {
        for ((index, view) in mAuthViews.withIndex()) {
            view.setOnClickListener {
                // Rows ignore taps unless autStatus is "2", so every other status is read-only.
                if (mAuthInfoEntry.autStatus != "2") {
                    return@setOnClickListener
                }
                // For example, tapping index 3 (authBankNum) falls to else and opens the text
                // editor with that row's title and content.
                when (index) {
                    2 -> {
                        bankTypeClick()
                    }
                    4 -> idTypeClick()
                    6 -> {
                        // For a passport, imgOne is the passport path while imgTwo is still the ID
                        // back path.
                        val certType = if (isIdType) "id" else "post"
                        val path1 = if (isIdType) mAuthInfoEntry.idFrontPath else mAuthInfoEntry.passPortPath
                        this.startActivityForResult<CameraInfoActivity>(
                            102,
                            "id" to certType,
                            "imgOne" to path1,
                            "imgTwo" to mAuthInfoEntry.idBackPath
                        )
                        setEnterAnimal(animal_right)
                    }
                    else -> {
                        startInputActivity(view.authTitle, view.authContent)
                    }
                }
                // Set after launching; the child's result arrives later, so it still points at
                // this row.
                clickPos = index
            }
        }
    }

    private fun initAuthInfoView() {
        authXm.setAuthInfo(mAuthInfoEntry.realName, mAuthInfoEntry.autStatus)
        authBankXm.setAuthInfo(mAuthInfoEntry.accountName, mAuthInfoEntry.autStatus)
        authBankName.setAuthInfo(mAuthInfoEntry.bankName, mAuthInfoEntry.autStatus)
        authBankNum.setAuthInfo(mAuthInfoEntry.accountNo, mAuthInfoEntry.autStatus, mAuthInfoEntry.status)
        authCertType.setAuthInfo(mAuthInfoEntry.certTypeName, mAuthInfoEntry.autStatus)
        authCertNum.setAuthInfo(mAuthInfoEntry.certNum, mAuthInfoEntry.autStatus)
        if (isIdType) {
            authCertPic.setAuthTitle("身份证正反面")
            // Counts as uploaded if either side of the ID card has a path.
            val status = if (!mAuthInfoEntry.idFrontPath.isNullOrEmpty() || !mAuthInfoEntry.idBackPath.isNullOrEmpty()) "已上传" else "未上传"
            authCertPic.setAuthInfo(
                status,
                mAuthInfoEntry.autStatus
            )
        } else {
            authCertPic.setAuthTitle("护照首页")
            authCertPic.setAuthInfo(
                if (mAuthInfoEntry.passPortPath.isNullOrEmpty()) "未上传" else "已上传",
                mAuthInfoEntry.autStatus
            )
        }
        authCertPic.setBottomLineHide()
    }

    private fun initHeaderView() {
        // Status "1" shows green, "0" the main message color, and anything else the important
        // color.
        val color = when (mAuthInfoEntry.autStatus) {
            "1" -> resources.getColor(R.color.chat_green_txt)
            "0" -> resources.getColor(R.color.main_msg_color)
            else -> resources.getColor(R.color.important_color)
        }
        tvAuthState.text = mAuthInfoEntry.autStatusName
        tvAuthState.setTextColor(color)
        if (mAuthInfoEntry.reason.isNullOrEmpty()) {
            tvAuthReason.text = ""
        } else {
            // A non-empty reason is wrapped in full-width parentheses after the status text.
            tvAuthReason.text = "（${mAuthInfoEntry.reason}）"
        }
    }

    fun startInputActivity(title: String, content: String) {
        this.startActivityForResult<BasicInfoUpdateActivity>(
            100,
            "title" to title,
            "content" to content
        )
        setEnterAnimal(animal_right)
    }


    /**
     * The lazily made dialog is reused, and each call replaces its adapter and listener. A null
     * list throws at banks!!.
     */
    override fun bankList(banks: List<CountryEntry>?) {
        with(mBankDialog) {
            setWheelAdapter(banks!!)
            setSureClickListener {
                // Picking the bank already shown changes nothing and leaves submit as it was.
                if (this@AuthInfoActivity.authBankName.authContent == it.itemName) return@setSureClickListener
                this@AuthInfoActivity.btnSubmit.isEnabled = true
                this@AuthInfoActivity.btnSubmit.setTextColor(Color.WHITE)
                bankCode = it.itemValue ?: ""
                this@AuthInfoActivity.authBankName.setAuthInfo(
                    it.itemName,
                    mAuthInfoEntry.autStatus
                )
            }
            show()
        }
    }

    override fun fixAuthInfoSuccess(str: FixAuthInfoEntry?) {
        with(TitleDialog(this)) {
            setContent(
                getString(R.string.auth_info_success_title),
                getString(R.string.auth_info_success_content).replace("*", StrUtils.formatPhone(str?.mobile), false),
                "知道了"
            ) {
                this@AuthInfoActivity.onBackPressed()
            }
            show()
        }
        // Submit stays disabled after the server accepts the change.
        btnSubmit.isEnabled = false
    }

    fun bankTypeClick() {
        showLoading(true)
        mPresenter.bankList()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Each branch needs a matching request and result code pair; other pairs, such as a
        // cancel, are ignored.
        when {
            resultCode == 101 && requestCode == 100 -> {
                val content = data?.getStringExtra("content")
                // A missing intent passes null content to the row.
                mAuthViews[clickPos].setAuthInfo(content, mAuthInfoEntry.autStatus)
                btnSubmit.isEnabled = true
                btnSubmit.setTextColor(Color.WHITE)
            }
            resultCode == 102 && requestCode == 102 -> {
                val imgOne = data?.getStringExtra("imgOne")
                val imgTwo = data?.getStringExtra("imgTwo")
                // Shows "未上传" only when both returned paths are empty.
                if (imgOne.isNullOrEmpty() && imgTwo.isNullOrEmpty()) {
                    authCertPic.setAuthInfo("未上传", mAuthInfoEntry.autStatus)
                } else {
                    authCertPic.setAuthInfo("已上传", mAuthInfoEntry.autStatus)
                }
                btnSubmit.isEnabled = true
                btnSubmit.setTextColor(Color.WHITE)
            }
            resultCode == 103 && requestCode == 103 -> {
                // If the result carries no PersonalAuth, the exception is swallowed and the old
                // entry is kept; the header and bank row are still redrawn.
                try {
                    mAuthInfoEntry = data?.getSerializableExtra("data") as PersonalAuth
                } catch (e: Exception) {
                }
                btnSubmit.visibility = View.GONE
                // Passes "2" as the bank row's status instead of the entry's status.
                authBankNum.setAuthInfo(mAuthInfoEntry.accountNo, mAuthInfoEntry.autStatus, "2")
                initHeaderView()
            }
        }
    }

    private fun uploadAuthInfo() {
        // Fields come from what the rows display; only id, addr and phone come from
        // mAuthInfoEntry. certType is "0" for an ID card and "1" for a passport.
        val body = FixUserAuthBodyEntry(
            accountNo = authBankNum.authContent,
            certNum = authCertNum.authContent,
            certType = if (isIdType) "0" else "1",
            openBank = authBankName.authContent,
            realName = authXm.authContent,
            accountName = authBankXm.authContent,
            userId = mAuthInfoEntry.id,
            addr = mAuthInfoEntry.addr,
            tel = mAuthInfoEntry.phone
        )
        showLoading(true)
        mPresenter.fixUserAuthInfo(body)
    }

    fun idTypeClick() {
        with(mIdDialog) {
            setSelectState(isIdType)
            setOnSureClickListener {
                // Choosing the type already selected leaves the row, the flag and submit
                // unchanged.
                if (isIdType == it) return@setOnSureClickListener
                this@AuthInfoActivity.btnSubmit.isEnabled = true
                this@AuthInfoActivity.btnSubmit.setTextColor(Color.WHITE)
                val content = if (it) "身份证" else "护照"
                this@AuthInfoActivity.authCertType.setAuthInfo(content, mAuthInfoEntry.autStatus)
                isIdType = it
            }
            show()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching after super.onDestroy stops presenter callbacks from reaching a destroyed
        // activity.
        mPresenter.detachView()
    }
}
