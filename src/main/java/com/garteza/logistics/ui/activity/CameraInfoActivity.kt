/*
 * Takes photos of an identity document and uploads each one as soon as it is taken. The "id" extra
 * chooses between two images, the front and back of an ID card, or a single passport page; in the
 * passport case the second camera button is hidden. A click stores a request code, passes through
 * the permission check, and opens the camera dialog with that code. onActivityResult then
 * compresses the returned image, shows it, records its path and sends it to the presenter under
 * the matching label. The toolbar confirm button is enabled after a successful capture and returns
 * the stored paths with result code 102.
 */
package com.garteza.logistics.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Toast

import com.garteza.logistics.R
import com.garteza.logistics.base.BaseActivity
import com.garteza.logistics.entry.net.UploadImgEntry
import com.garteza.logistics.mvp.contract.CameraInfoContract
import com.garteza.logistics.mvp.presenter.CameraInfoPresenter
import com.garteza.logistics.utils.CameraUtils
import com.garteza.logistics.utils.GlideUtils

import kotlinx.android.synthetic.main.activity_camera_info.*

import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.RuntimePermissions

/**
 * 拍照页面
 * 身份证拍照 二选一
 */
@RuntimePermissions
class CameraInfoActivity : BaseActivity(),
    View.OnClickListener,
    CameraInfoContract.View {

    /**
     * This is true only when the "id" extra equals "id". Any other value, or no extra at all,
     * means passport mode.
     */
    private var isIdType: Boolean = false
    private val mPresenter: CameraInfoPresenter by lazy { CameraInfoPresenter() }

    /**
     * These paths start as empty strings, but initData replaces them with the intent extras, which
     * may be null.
     */
    private var imgOnePath: String? = ""
    private var imgTwoPath: String? = ""
    /**
     * onClick sets this before the camera opens: 101 for the ID front, 102 for the back, and 103
     * for the passport page. The same code comes back in onActivityResult and picks which slot the
     * image fills.
     */
    private var requestCode = 0

    override fun layoutId(): Int = R.layout.activity_camera_info

    override fun initData() {
        isIdType = intent.getStringExtra("id") == "id"
        imgOnePath = intent.getStringExtra("imgOne")
        imgTwoPath = intent.getStringExtra("imgTwo")
        GlideUtils.loadRadiusImg(this, imgOnePath, imgOne)
        GlideUtils.loadRadiusImg(this, imgTwoPath, imgTwo)
        // The presenter has to be attached before any capture result arrives, because
        // onActivityResult calls uploadImg on it.
        mPresenter.attachView(this)
    }

    override fun initView() {
        mToolBarView.firstTxtEnable = false
        if (!isIdType) {
            mCameraTwo.visibility = View.GONE
            mToolBarView.setCenterTitle("护照首页")
        }
        mCameraOne.setOnClickListener(this)
        mCameraTwo.setOnClickListener(this)
        mToolBarView.setFirstTxtClick {
            Intent().apply {
                putExtra("imgOne", imgOnePath)
                // In passport mode, only "imgOne" is returned.
                if (isIdType) putExtra("imgTwo", imgTwoPath)
            }.also {
                setResult(102, it)
                onBackPressed()
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.mCameraOne -> requestCode = if (isIdType) 101 else 103
            R.id.mCameraTwo -> requestCode = 102
        }
        // This either opens the camera straight away or first asks for the storage and camera
        // permissions.
        startCameraWithPermissionCheck()
    }

    @NeedsPermission(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA
    )
    fun startCamera() {
        CameraUtils.cameraDialogStart(this, requestCode)
    }


    @OnPermissionDenied(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA
    )
    fun startCameraDenied() {
        Toast.makeText(this, "权限拒绝..无法进行下一步..", Toast.LENGTH_SHORT).show()
    }

    override fun uploadImgSuccess(str: UploadImgEntry?) {
        toastMsg("上传成功")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed capture leaves the paths and the toolbar button as they were.
        if (resultCode != Activity.RESULT_OK) return
        // The button is enabled before compression finishes and before the upload is confirmed.
        mToolBarView.firstTxtEnable = true
        CameraUtils.compressImg(this, data) { s ->
            when (requestCode) {
                // Codes 101 and 103 both fill the first slot. isIdType then picks the label:
                // "FRONT" for an ID card, "PASSPORT" otherwise.
                101, 103 -> {
                    imgOnePath = s
                    GlideUtils.loadRadiusImg(this, imgOnePath, imgOne)
                    if (isIdType) mPresenter.uploadImg(s!!, "FRONT")
                    else mPresenter.uploadImg(s!!, "PASSPORT")
                }
                102 -> {
                    imgTwoPath = s
                    GlideUtils.loadRadiusImg(this, imgTwoPath, imgTwo)
                    mPresenter.uploadImg(s!!, "BACK")
                }
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands every permission result to the dispatcher's two-argument version. That version
        // only acts on its own request code, then starts the camera or shows the denial toast.
        onRequestPermissionsResult(requestCode, grantResults)
    }

}
