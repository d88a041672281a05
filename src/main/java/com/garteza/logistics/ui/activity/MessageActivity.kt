/*
 * Screen for one order process step, where the user either types a message or picks a file. Both
 * go to the presenter's saveOrderMsg with the order and process ids from the intent. The
 * isFileUpload flag, set before each request, tells the shared success and failure callbacks which
 * kind finished. A file updates its item's upload state and the page stays open, while a text
 * message closes the page.
 */
package com.garteza.logistics.ui.activity

import android.app.Activity
import android.content.Intent
import com.garteza.logistics.R
import com.garteza.logistics.base.BaseActivity
import com.garteza.logistics.entry.MessageEvent
import com.garteza.logistics.entry.net.OrderMsgEntry
import com.garteza.logistics.mvp.contract.MessageContract
import com.garteza.logistics.mvp.presenter.MessagePresenter
import com.garteza.logistics.ui.listener.MyTextWatcher
import com.garteza.logistics.utils.CameraUtils
import com.garteza.logistics.utils.ViewUtils
import kotlinx.android.synthetic.main.activity_message.*
import org.greenrobot.eventbus.EventBus

/**
 * description: 留言/上传附件（订单流程节点）
 * A picked file is uploaded at once, with its progress on its item; the typed message is sent by
 * the button. Each saved message posts a MessageEvent, so DealDetailActivity reloads on return.
 */
class MessageActivity : BaseActivity(), MessageContract.View {

    private val mPresenter by lazy { MessagePresenter() }
    private var orderId = ""
    /**
     * Kept as text; an intent without processId sends "-1".
     */
    private var processId = ""

    /**
     * True while a file is being saved, false while the typed message is.
     */
    private var isFileUpload = false

    override fun layoutId(): Int = R.layout.activity_message

    override fun initData() {
        setAnimalType(animal_right)
        mPresenter.attachView(this)
        orderId = intent.getStringExtra("orderId") ?: ""
        processId = intent.getIntExtra("processId", -1).toString()
        mToolBarView.setCenterTitle(intent.getStringExtra("name") ?: "留言")
        // Stays off until the message field holds non-blank text.
        btnSure.isEnabled = false
    }

    override fun initView() {
        etMessage.addTextChangedListener(object : MyTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                super.onTextChanged(s, start, before, count)
                // Text made only of whitespace keeps the button disabled.
                btnSure.isEnabled = s.toString().trim().isNotEmpty()
            }
        })
        // Camera, file or gallery; the results come back under Camera_Post, + 1 and + 2.
        mMessageImgView.setAddListener {
            CameraUtils.fileDialogStart(this, CameraUtils.Camera_Post)
        }
        btnSure.setOnClickListener {
            ViewUtils.hideKeyboard(etMessage)
            // Cleared before the request, so a success closes the page instead of marking an
            // upload item.
            isFileUpload = false
            showLoading(false)
            mPresenter.saveOrderMsg(processId, orderId, msg = etMessage.text.toString().trim())
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick sends nothing.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            // Camera and gallery results go through CameraUtils.compressImg, and the value its
            // callback receives is what gets uploaded.
            CameraUtils.Camera_Post, CameraUtils.Camera_Post + 2 -> CameraUtils.compressImg(this, data) { uploadFile(it) }
            // A picked file is uploaded from the path resolved from its uri; a path that resolves
            // to null is dropped by uploadFile.
            CameraUtils.Camera_Post + 1 -> data?.data?.let { uploadFile(CameraUtils.getRealPathFromUri(this, it)) }
        }
    }

    private fun uploadFile(path: String?) {
        if (path == null) return
        // The new item sits at container index 1, where uploadProgress reports.
        mMessageImgView.addSubView(path)
        // Set before the request so the progress, success and failure callbacks act on the new
        // item.
        isFileUpload = true
        showLoading(false)
        mPresenter.saveOrderMsg(processId, orderId, imgFile = path)
    }

    override fun uploadProgress(progress: Int) {
        mMessageImgView.setImgUploadState(1, progress)
    }

    override fun saveOrderMsgSuccess(entry: OrderMsgEntry?) {
        hideLoad()
        // Posted for text and files alike.
        EventBus.getDefault().post(MessageEvent("dealMsg"))
        if (isFileUpload) {
            // Forces the item to 100 even if the last progress report was lower.
            mMessageImgView.setImgUploadState(1, 100)
            toastMsg("上传成功")
        } else {
            toastMsg("留言成功")
            onBackPressed()
        }
    }

    override fun saveOrderMsgFail(title: String) {
        // -1 is the item's failed state; a failed text message only shows the toast, and the page
        // stays open.
        if (isFileUpload) mMessageImgView.setImgUploadState(1, -1)
        toastMsg(title)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
