/*
 * Checks that the application object is MyApp and that SplashActivity hands on to LoginActivity,
 * one of whose texts must contain "登录". The login window is then drawn into a bitmap and written
 * out as a PNG.
 */
package com.garteza.logistics

import android.graphics.Bitmap
import android.graphics.Canvas
import com.garteza.logistics.ui.activity.LoginActivity
import com.garteza.logistics.ui.activity.SplashActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start: SplashActivity under MyApp, on to the next screen, which is printed and drawn to
 * target/start.png. Run by hand with: mvn test -Dtest=StartTest
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest : AppTest() {

    @Test
    fun splashLeadsToLogin() {
        assertTrue(MyApp.context is MyApp)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val login = follow(splash, LoginActivity::class.java)
        idle(500)
        val shown = texts(login.window.decorView)
        println("In front: ${login.javaClass.simpleName}\nTexts: $shown")
        assertTrue(shown.toString(), shown.any { it.contains("登录") })

        val root = login.window.decorView
        // createBitmap needs a positive width and height, so the decor view must already be laid
        // out here.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // A start.png system property, when set, replaces the default path; parent folders are
        // made first so opening the stream can succeed.
        val png = File(System.getProperty("start.png", "target/start.png")).apply { parentFile?.mkdirs() }
        png.outputStream().use {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        println("Drawn to: ${png.absolutePath}")
    }
}
