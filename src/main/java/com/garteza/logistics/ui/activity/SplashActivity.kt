/*
 * Decides where the app goes after the splash screen. onCreate leaves at once when only an
 * existing task is being brought forward; otherwise it records a start time and reads a stored
 * first-launch flag. A first launch goes through the generated permission check into
 * firstInAppSuccess, which clears the flag and opens LoginActivity after 600 ms. On later
 * launches, a logged-in chat user's groups and conversations are loaded first. judgeJumpToWhere
 * then opens LoginActivity or MainActivity depending on whether a cookie is stored, keeping the
 * splash up for at least maxTime overall.
 */
package com.garteza.logistics.ui.activity

import android.Manifest
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.Window
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity

import com.garteza.logistics.R
import com.garteza.logistics.chat.DemoHelper
import com.garteza.logistics.utils.Constant
import com.garteza.logistics.utils.Preference
import com.hyphenate.chat.EMClient

import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.RuntimePermissions

@RuntimePermissions
class SplashActivity : AppCompatActivity() {

    private val mHandler = Handler()
    /**
     * Minimum time in milliseconds that the splash stays visible on later launches.
     */
    private val maxTime: Long = 1500
    private var startTime: Long = 0
    private var endTime: Long = 0
    /**
     * Backed by Preference under the key "cookie"; only whether it is empty is read here, to set
     * hasToken.
     */
    private var cookie: String by Preference("cookie", "")

    private var isFirstInApp: Boolean = false
    private var hasToken: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before setContentView because Android only accepts requestWindowFeature before
        // content is set.
        initFullScreen()
        // When the launcher only brings an existing task forward, finish so the screens already
        // running stay in place.
        if (intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT != 0) {
            finish()
            return
        }
        setContentView(R.layout.activity_splash)

        //初始化handler
        DemoHelper.getInstance().initHandler(this.mainLooper)

        startTime = System.currentTimeMillis()
        isFirstInApp = Constant.getSplashIsFirstIn("FIRSTIN")
        hasToken = cookie.isNotEmpty()
        if (isFirstInApp) {
            firstInAppSuccessWithPermissionCheck()
        } else {
            val instance: DemoHelper = DemoHelper.getInstance()
            if (instance.isLoggedIn) {
                EMClient.getInstance().groupManager().loadAllGroups()
                EMClient.getInstance().chatManager().loadAllConversations()
            }
            judgeJumpToWhere()
        }
    }

    private fun judgeJumpToWhere() {
        endTime = System.currentTimeMillis()
        var timeDelay = 0L
        // Pads the wait up to maxTime. Starting at 0 and reaching here at 400 gives a 1100 ms
        // delay; past 1500 ms the delay stays 0.
        if (endTime - startTime < maxTime) {
            timeDelay = maxTime + startTime - endTime
        }

        mHandler.postDelayed({
            if (!hasToken) {
                var intent = Intent(this, LoginActivity::class.java)
                startActivity(intent)
                overridePendingTransition(R.anim.anim_alpha_in, R.anim.anim_alpha_no)
                this.finish()
            } else {
                val intent = Intent(this, MainActivity::class.java)
                startActivity(intent)
                overridePendingTransition(R.anim.anim_alpha_in, R.anim.anim_alpha_no)
                this.finish()
            }
        }, timeDelay)
    }

    @NeedsPermission(
        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE
    )
    @OnPermissionDenied(
        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE
    )
    /**
     * Both annotations point here, so the first-launch route runs whether the permissions are
     * granted or denied.
     */
    fun firstInAppSuccess() {
        mHandler.postDelayed({
            //更改为不是第一次开app（true表示是，false表示不是）
            Constant.saveSplashFirstInFlag("FIRSTIN", false)
            val intent = Intent(this, LoginActivity::class.java)
            startActivity(intent)
            overridePendingTransition(R.anim.anim_alpha_in, R.anim.anim_alpha_no)
            this.finish()
        }, 600)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the result to the generated dispatcher, which matches it by request code.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    private fun initFullScreen() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
    }
}
