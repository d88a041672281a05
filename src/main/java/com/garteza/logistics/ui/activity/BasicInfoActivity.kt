/*
 * Shows the user's basic profile as a list and lets rows be edited. The avatar row goes through
 * the camera, and the other rows except position 1 go through BasicInfoUpdateActivity. The row
 * tapped is kept in clickPost and the new value in lastPageValue. onActivityResult sends that
 * value to the presenter, and uploadSuccess writes it into the same row. After any successful
 * upload, leaving the screen posts a MessageEvent on the default EventBus.
 */
package com.garteza.logistics.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.garteza.logistics.R
import com.garteza.logistics.base.BaseActivity
import com.garteza.logistics.entry.BasicInfoEntry
import com.garteza.logistics.entry.MessageEvent
import com.garteza.logistics.entry.net.FixUserInfoEntry
import com.garteza.logistics.entry.net.UserInfoEntry
import com.garteza.logistics.mvp.contract.BasicInfoContract
import com.garteza.logistics.mvp.presenter.BasicInfoPresenter
import com.garteza.logistics.net.DataServer
import com.garteza.logistics.ui.adapter.BasicInfoAdapter
import com.garteza.logistics.utils.CameraUtils
import kotlinx.android.synthetic.main.activity_basic_info.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.internals.AnkoInternals
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.RuntimePermissions

@RuntimePermissions
class BasicInfoActivity : BaseActivity(), BaseQuickAdapter.OnItemClickListener, BasicInfoContract.View {


    private val mPresenter by lazy { BasicInfoPresenter() }
    private lateinit var mData: MutableList<BasicInfoEntry>
    private lateinit var mListData: MutableList<String?>

    private var mUserInfoEntry: UserInfoEntry? = null

    override fun layoutId(): Int {
        return R.layout.activity_basic_info
    }

    private lateinit var mAdapter: BasicInfoAdapter
    /**
     * Index of the last row tapped; onActivityResult uses it to pick the upload argument, and
     * uploadSuccess uses it to pick the row to refresh.
     */
    private var clickPost = 1
    private var lastPageValue: String? = null
    override fun initData() {
        // A missing extra and one of another type both yield null, which leaves every value below
        // null.
        mUserInfoEntry = if (intent.getSerializableExtra("data") == null) {
            null
        } else {
            try {
                intent.getSerializableExtra("data") as UserInfoEntry
            } catch (e: Exception) {
                null
            }
        }

        // Four text values in this order, passed with the avatar to DataServer.basicInfoData to
        // build the rows.
        mListData = mutableListOf(mUserInfoEntry?.realName, mUserInfoEntry?.tel, mUserInfoEntry?.postCode, mUserInfoEntry?.addr)

        mData = DataServer.basicInfoData(mListData, mUserInfoEntry?.avatar)
    }

    override fun initView() {
        mPresenter.attachView(this)
        mAdapter = BasicInfoAdapter(mData)
        mRvList.layoutManager = LinearLayoutManager(this)
        mRvList.adapter = mAdapter
        mAdapter.setOnItemClickListener(this)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Position 1 is not editable, and position 0 (the avatar) needs camera and storage
        // permission first.
        if (position == 1) {
            return
        } else if (position == 0) {
            startCameraWithPermissionCheck()
        } else {
            // Request code 100 is matched in onActivityResult together with result code 101.
            startActivityForResult(
                    AnkoInternals.createIntent(this, BasicInfoUpdateActivity::class.java,
                            arrayOf("title" to mData[position].title,
                                    "content" to mData[position].content)), 100)
            enterAnimal = animal_right
        }
        clickPost = position
    }

    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
    fun startCamera() {
        CameraUtils.cameraDialogStart(this, 102)
    }

    @OnPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
    fun startCameraDenied() {
        Toast.makeText(this@BasicInfoActivity, "权限拒绝..无法进行下一步..", Toast.LENGTH_SHORT).show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == 101 && requestCode == 100) {
            lastPageValue = data?.getStringExtra("content")
            // The row index chooses the argument slot: row 2 fills the third argument and row 4
            // the fifth, with all other arguments null.
            when (clickPost) {
                1 -> mPresenter.uploadUserInfo(null, lastPageValue, null, null, null)
                2 -> mPresenter.uploadUserInfo(null, null, lastPageValue, null, null)
                3 -> mPresenter.uploadUserInfo(null, null, null, lastPageValue, null)
                4 -> mPresenter.uploadUserInfo(null, null, null, null, lastPageValue)
            }
        }
        if (resultCode == Activity.RESULT_OK && requestCode == 102) {
            // The compressed result arrives in a callback and goes in the first argument slot.
            // clickPost is 0 here, so the avatar row is the one refreshed.
            CameraUtils.compressImg(this, data) {
                lastPageValue = it
                mPresenter.uploadUserInfo(it, null, null, null, null)
            }
        }
    }

    private var isFixInfo = false

    override fun uploadSuccess(entry: FixUserInfoEntry) {
        isFixInfo = true
        // lastPageValue still holds the uploaded value, so the row shows it without reloading.
        mData[clickPost].content = lastPageValue
        mAdapter.notifyItemChanged(clickPost)
    }

    override fun onBackPressed() {
        // Only posts when an upload succeeded during this visit.
        if (isFixInfo) {
            EventBus.getDefault().post(MessageEvent("基本资料"))
        }
        super.onBackPressed()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Routes the result to the extension in BasicInfoActivityPermissionsDispatcher, which
        // chooses between startCamera and startCameraDenied.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }


}
