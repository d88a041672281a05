/*
 * Collects identity-document photos and bank and contact details, then submits them for
 * verification through UpdateInfoPresenter. Tapping an ID-front, ID-back or passport tile stores a
 * code in selectCameraType, passes the PermissionsDispatcher check and opens the camera dialog.
 * The photo returns in onActivityResult, where it is compressed, previewed and uploaded with a
 * certType tag. uploadImgSuccess then sets the matching upload flag, and uploadInfo requires those
 * flags plus every text field before it sends the request body. On success a dialog shows the
 * masked phone number, and its button either restarts MainActivity or goes back, depending on the
 * "type" extra.
 */
package com.garteza.logistics.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Toast

import com.garteza.logistics.R
import com.garteza.logistics.base.BaseActivity
import com.garteza.logistics.entry.body.UserAuthBodyEntry
import com.garteza.logistics.entry.net.CountryEntry
import com.garteza.logistics.entry.net.UploadImgEntry
import com.garteza.logistics.mvp.contract.UpdateInfoContract
import com.garteza.logistics.mvp.presenter.UpdateInfoPresenter
import com.garteza.logistics.ui.listener.IRvView
import com.garteza.logistics.utils.CameraUtils
import com.garteza.logistics.utils.GlideUtils
import com.garteza.logistics.utils.ViewUtils
import com.garteza.logistics.view.BottomIdDialog
import com.garteza.logistics.view.TitleDialog

import kotlinx.android.synthetic.main.activity_update_user_info.*

import org.jetbrains.anko.startActivity

import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.RuntimePermissions

@RuntimePermissions
class UpdateUserInfoActivity : BaseActivity(), View.OnClickListener, UpdateInfoContract.View {
    private var phone: String? = null    //手机号
    private var bankCode: String = ""

    private var jumpType: String? = null    //跳转类型

    private val mIdDialog by lazy { BottomIdDialog(this, false) }

    /**
     * This is passed to CameraUtils.cameraDialogStart, and takePicResultHandler switches on the
     * same 101/102/103 values when the photo comes back.
     */
    private var selectCameraType: Int = 0   //101=身份证正面 102=身份证反面 103=护照

    /**
     * This is shared between the upload call and uploadImgSuccess, which reads it when the reply
     * arrives, so the reply credits whichever type was set last.
     */
    private var certType: String? = null   //FRONT=身份证正面 BACK 身份证反面 PASSPORT：护照
    /**
     * This and the two flags below become true only after an upload succeeds, and they are cleared
     * when the user switches document type, so uploadInfo never counts photos from the other
     * choice.
     */
    private var isIdFront: Boolean = false      //是否上传了身份证正面
    private var isIdBack: Boolean = false      //是否上传了身份证反面
    private var isPassPort = false

    private var isSelectAgreement = false

    private val mPresenter by lazy { UpdateInfoPresenter() }

    override fun layoutId(): Int {
        return R.layout.activity_update_user_info
    }

    override fun initData() {
        phone = intent.getStringExtra("phone")
        jumpType = intent.getStringExtra("type")
        // Arriving from login slides in from the right, while any other source slides in from the
        // bottom.
        val animalType = if (jumpType == "登录") {
            animal_right
        } else {
            animal_bottom
        }
        // The submit button stays disabled until the agreement row is ticked, and only the
        // llAgreement toggle enables it.
        btnRenZheng.isEnabled = false
        setAnimalType(animalType)
        // The presenter must be attached before any click can start an upload, and it is detached
        // in onDestroy.
        mPresenter.attachView(this)   //添加mvp
    }

    override fun initView() {
        mChooseId.setSelectTxt("身份证")
        btnRenZheng.setOnClickListener(this)
        mChooseId.setOnClickListener(this)
        llAgreement.setOnClickListener(this)
        mIdFront.setOnClickListener(this)
        mIdBack.setOnClickListener(this)
        mPostFront.setOnClickListener(this)
        tvAgreement.setOnClickListener {
            startActivity<WebViewActivity>("url" to "https://terms.example/trading.html?type=1")
            setEnterAnimal(animal_bottom)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled captures are ignored, so previews and flags keep their earlier state.
        if (resultCode == Activity.RESULT_OK) {
            CameraUtils.compressImg(this, data) { takePicResultHandler(requestCode, it) } //拍照返回
        }
    }

    //拍照返回结果处理
    private fun takePicResultHandler(requestCode: Int, imgPath: String?) {
        // An unmatched request code leaves certType at its previous value, so the upload below
        // still runs with the old tag.
        when (requestCode) {
            101 -> {


                certType = "FRONT"
                imgCameraFront.visibility = View.VISIBLE
                GlideUtils.loadRadiusImg(this, imgPath, imgCameraFront)
            }
            102 -> {

                certType = "BACK"
                imgCameraBack.visibility = View.VISIBLE
                GlideUtils.loadRadiusImg(this, imgPath, imgCameraBack)
            }
            103 -> {

                certType = "PASSPORT"
                imgCameraPost.visibility = View.VISIBLE
                GlideUtils.loadRadiusImg(this, imgPath, imgCameraPost)
            }
        }

        if (!certType.isNullOrEmpty()) {
            mPresenter.uploadImg(imgPath!!, certType!!)
        }

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btnRenZheng -> uploadInfo()    //认证
            R.id.mIdFront -> {
                selectCameraType = 101
                startCameraWithPermissionCheck()
            }     //身份证正面
            R.id.mIdBack -> {
                selectCameraType = 102
                startCameraWithPermissionCheck()
            }   //身份证反面
            R.id.mPostFront -> {
                selectCameraType = 103
                startCameraWithPermissionCheck()
            }     //护照
            R.id.llAgreement -> {
                // The new state is computed before the field flips, so the view and
                // isSelectAgreement end up agreeing.
                imgAgreement.setViewSelect(!isSelectAgreement)
                isSelectAgreement = !isSelectAgreement
                btnRenZheng.isEnabled = isSelectAgreement               //设置btn是否enable
            }     //用户协议
            R.id.mChooseId -> {
                // The listener is registered again on every tap. True means ID card, which clears
                // the passport preview and flag; false means passport, which clears both ID sides.
                mIdDialog.setOnSureClickListener {
                    if (it) {
                        imgCameraPost.visibility = View.GONE
                        imgCameraPost.setImageBitmap(null)
                        isPassPort = false
                        mChooseId.setSelectTxt("身份证")
                    } else {
                        imgCameraBack.visibility = View.GONE
                        imgCameraBack.setImageBitmap(null)
                        imgCameraFront.visibility = View.GONE
                        imgCameraFront.setImageBitmap(null)
                        isIdFront = false
                        isIdBack = false
                        mChooseId.setSelectTxt("护照")
                    }
                    setChooseIdVisible(it)
                }
                mIdDialog.show()
            }     //选择证件
        }
    }

    //上传信息
    private fun uploadInfo() {
        // Either both ID sides or the passport satisfies the photo requirement.
        val isIdImgUpload = if (isIdFront && isIdBack) {
            true
        } else {
            isPassPort
        }

        val bankCardNum = mEditBankNum.text
        val idCardNum = mEditIdNum.text
        val userName = mEditName.text
        val tel = mEditTel.text
        val address = mEditAddr.text
        val branchName = mEditBank.text
        val bankName = mEditAccountName.text

        // Fields are checked only for emptiness; their formats are not validated here.
        if (isIdImgUpload && bankCardNum.isNotEmpty() && idCardNum.isNotEmpty()
                && userName.isNotEmpty() && bankName.isNotEmpty()
                && tel.isNotEmpty() && address.isNotEmpty() && branchName.isNotEmpty()
        ) {
            ViewUtils.hideKeyboard(mEditIdNum)
            setNeedHideLoads(false)
            val body = UserAuthBodyEntry(
                    bankCardNum,
                    idCardNum,
                    mChooseId.getCertType(),
                    branchName,
                    userName,
                    tel,
                    address,
                    bankName
            )
            mPresenter.updateUserInfo(body)
        } else {
            toastMsg("请先完善信息")
        }
    }

    /**
     * The response entry is not used; the flag is chosen only from certType.
     */
    override fun uploadImgSuccess(entry: UploadImgEntry?) {
        when (certType) {
            "FRONT" -> isIdFront = true
            "BACK" -> isIdBack = true
            "PASSPORT" -> isPassPort = true
        }
    }

    override fun updateInfoSuccess(message: String?) {
        setLoadType(IRvView())
        showUpdateInfoDialog()

    }

    private fun showUpdateInfoDialog() {
        hideLoad()
        var phoneStr = ""
        phone?.let {
            // Digits at indices 3 to 6 are masked, so "13812345678" becomes "138****5678". A
            // number of three characters or fewer is shown unchanged, and a null phone gives an
            // empty string.
            for (i in it.indices) {
                phoneStr += if (i < 3 || i > 6) {
                    "${it[i]}"
                } else {
                    "*"
                }

            }
        }

        val dialog = TitleDialog(this)
        dialog.setContent("提交成功", "你的账户：${phoneStr}认证资料已提交，平台将于7个工作日内以短信、平台消息、邮箱等形式反馈审核审核结果。", "知道了") {
            // This branches the same way as onBackPressed, so from login the user lands on
            // MainActivity rather than back at the login screen.
            if (jumpType == "登录") {
                startMainActivity()
            } else {
                onBackPressed()
            }
        }
        dialog.show()
    }

    private fun startMainActivity() {
        runOnUiThread {
            hideLoad()
            val intent = Intent(this, MainActivity::class.java)
            // NEW_TASK together with CLEAR_TASK empties the back stack, so pressing back in
            // MainActivity cannot return here.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
            setEnterAnimal(animal_alpha)
        }
    }

    //设置选择证件显示状态
    private fun setChooseIdVisible(isSelectId: Boolean) {
        // Each container is set to alpha 0 before a 300 ms fade-in, so a switch never shows at
        // full opacity first.
        if (isSelectId) {
            mPostContainer.visibility = View.GONE
            mIdContainer.visibility = View.VISIBLE
            mIdContainer.alpha = 0f
            mIdContainer.animate().alpha(1f).setDuration(300).start()
        } else {
            mIdContainer.visibility = View.GONE
            mPostContainer.visibility = View.VISIBLE
            mPostContainer.alpha = 0f
            mPostContainer.animate().alpha(1f).setDuration(300).start()
        }
    }


    /**
     * The contract requires this callback; this screen does nothing with bank lists.
     */
    override fun bankList(banks: List<CountryEntry>?) {

    }

    override fun onBackPressed() {
        // When the screen was opened from login, back starts a fresh MainActivity task instead of
        // popping to the previous screen.
        if (jumpType == "登录") {
            val intent = Intent(this, MainActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
            setEnterAnimal(animal_alpha)
        } else {
            super.onBackPressed()
        }
    }

    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA)
    /**
     * This runs only through startCameraWithPermissionCheck once storage and camera permissions
     * are granted.
     */
    fun startCamera() {
        CameraUtils.cameraDialogStart(this, selectCameraType)
    }

    @OnPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
    /**
     * If any of the three permissions is refused, the camera is not opened and selectCameraType
     * keeps the value last set.
     */
    fun startCameraDenied() {
        Toast.makeText(this, "权限拒绝..无法进行下一步..", Toast.LENGTH_SHORT).show()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The result is forwarded to the PermissionsDispatcher helper, which calls startCamera or
        // startCameraDenied.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun onDestroy() {
        // Detaching first stops presenter callbacks from touching views that are being destroyed.
        mPresenter.detachView()
        super.onDestroy()
    }
}
