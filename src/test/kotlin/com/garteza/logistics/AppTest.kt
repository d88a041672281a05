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

    fun lastToast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    /** Every text a view tree shows, in order. */
    fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }.filter { it.isNotBlank() }
}
