package com.garteza.logistics

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import com.garteza.logistics.entry.body.LoginBodyEntry
import com.garteza.logistics.entry.body.RegisterBodyEntry
import com.garteza.logistics.entry.body.SmsCodeBodyEntry
import com.garteza.logistics.entry.body.UserAuthBodyEntry
import com.garteza.logistics.net.RetrofitManager
import com.garteza.logistics.utils.CommonUtils
import com.garteza.logistics.utils.Preference
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import server.Backend
import java.time.Duration

/** Base of the app's tests: the backend replacement on a free loopback port, the app pointed at it. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    companion object {
        val backend: Backend by lazy { Backend.start() }
    }

    @Before
    fun pointAtBackend() {
        System.setProperty("logistics.backend", backend.url())
        Preference.clearPreference()
        // the user allows what the splash asks for at the first start
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE)
    }

    /** Runs the main looper (and time) until [done] holds: network answers arrive on other threads. */
    fun waitUntil(what: String = "condition", timeoutMs: Long = 15000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }

    fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    fun <T : Activity> start(cls: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(cls, intent).setup().get()

    /** Waits for [from] to start an activity and brings that one up. */
    fun <T : Activity> follow(from: Activity, cls: Class<T>): T {
        var next: Intent? = null
        waitUntil("${cls.simpleName} started") {
            next = shadowOf(from).nextStartedActivity
            while (next != null && next!!.component?.className != cls.name) next = shadowOf(from).nextStartedActivity
            next != null
        }
        return start(cls, next)
    }

    /** A new phone number the backend has not seen. */
    fun newPhone(): String = "139" + (System.nanoTime() / 1000 % 100000000).toString().padStart(8, '0')

    /**
     * A new user, registered and logged in through the app's own ApiService (so the cookie is kept
     * as the app keeps it); with [verified], identity data and photos are sent and staff approve
     * them. Returns the phone number; the password is "password1".
     */
    fun signIn(verified: Boolean = true): String {
        val api = RetrofitManager.service
        val phone = newPhone()
        val pwd = CommonUtils.getHmacMd5Str("password1")
        api.sendRegisterSms(SmsCodeBodyEntry(phone, "86")).blockingFirst()
        check(api.register(RegisterBodyEntry(pwd, phone, backend.lastCode(phone), pwd, "86", "")).blockingFirst().code == 200)
        check(api.login(LoginBodyEntry(phone, pwd, "86", "")).blockingFirst().code == 200)
        if (verified) {
            val text = MediaType.parse("text/plain")
            for (side in listOf("FRONT", "BACK")) {
                val photo = RequestBody.create(MediaType.parse("image/png"), ByteArray(16))
                api.uploadImg(MultipartBody.Part.createFormData("file", "$side.png", photo), RequestBody.create(text, side)).blockingFirst()
            }
            check(api.updateUserInfo(UserAuthBodyEntry("6222000011112222", "110101199001011234", "0", "中国银行",
                "测试用户", phone, "北京", "测试用户")).blockingFirst().code == 200)
            backend.review(phone, true, "")
        }
        return phone
    }

    fun lastToast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    val Activity.root: View get() = window.decorView

    /** The first view in this tree that shows exactly [text]. */
    fun View.withText(text: String): View? = when {
        this is TextView && this.text.toString() == text -> this
        this is ViewGroup -> (0 until childCount).asSequence().mapNotNull { getChildAt(it).withText(text) }.firstOrNull()
        else -> null
    }

    /** Every text a view tree shows, in order. */
    fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }.filter { it.isNotBlank() }
}
