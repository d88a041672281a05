/*
 * Sets up app-wide services once per process in onCreate: a static context, logging, the chat SDK,
 * a crash guard, screen adaptation, a default font and push handling. Only the static context is
 * shared between these steps, so it is assigned first. getResources pins the configuration to
 * defaults, which, together with AutoSize's font-scale exclusion, keeps the system font size from
 * changing text.
 */
package com.garteza.logistics

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Looper
import androidx.multidex.MultiDex
import com.garteza.logistics.chat.DemoHelper
import com.garteza.logistics.chat.HMSPushHelper
import com.garteza.logistics.crash.Cockroach
import com.garteza.logistics.crash.ExceptionHandler
import com.hyphenate.chat.EMClient
import com.hyphenate.easeui.EaseUI
import com.hyphenate.easeui.HxUserProvider
import com.hyphenate.push.EMPushHelper
import com.hyphenate.push.EMPushType
import com.hyphenate.push.PushListener
import com.hyphenate.util.EMLog
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger
import com.orhanobut.logger.PrettyFormatStrategy
import io.github.inflationx.calligraphy3.CalligraphyConfig
import io.github.inflationx.calligraphy3.CalligraphyInterceptor
import io.github.inflationx.viewpump.ViewPump
import kotlin.properties.Delegates
import me.jessyan.autosize.AutoSizeConfig

class MyApp : Application() {

    companion object {
        /**
         * A read before onCreate assigns it throws IllegalStateException; only MyApp can set it.
         */
        var context: Context by Delegates.notNull()
            private set
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Done before onCreate so classes in secondary dex files can load for the init code.
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()
        // Set before the init calls, since initHuaXin passes it to EaseUI.init.
        context = this
        initLogUtil()
        initHuaXin()
        initCrashHandler()
        AutoSizeConfig.getInstance().isExcludeFontScale = true
        initFont()
        initHxChat()
    }

    private fun initHxChat() {
        // 初始化环信sdk
        DemoHelper.getInstance().init(applicationContext)
        // onCreate runs in every app process, so push setup and the profile provider happen only
        // in the main one.
        if (EaseUI.getInstance().isMainProcess(this)) {
            // demo need to call this method to init HMS Agent, please check the details in HMSPushHelper.java
            HMSPushHelper.getInstance().initHMSAgent(this)
            EaseUI.getInstance().setUserProfileProvider(HxUserProvider.getInstance())
            EMPushHelper.getInstance().setPushListener(object : PushListener() {
                override fun onError(pushType: EMPushType, errorCode: Long) {
                    EMLog.e("PushClient", "Push client occur a error: $pushType - $errorCode")
                }
            })
        }
    }

    private fun initFont() {
        // Text views get fonts/my_font.ttf unless they set R.attr.fontPath; this applies only in
        // contexts wrapped by ViewPump.
        ViewPump.init(
            ViewPump.builder()
                .addInterceptor(
                    CalligraphyInterceptor(
                        CalligraphyConfig.Builder()
                            .setDefaultFontPath("fonts/my_font.ttf")
                            .setFontAttrId(R.attr.fontPath)
                            .build()
                    )
                )
                .build()
        )
    }

    private fun initCrashHandler() {
        // Saved before Cockroach.install so onEnterSafeMode can still reach the earlier handler.
        val defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()
        Cockroach.install(object : ExceptionHandler() {
            override fun onUncaughtExceptionHappened(thread: Thread?, throwable: Throwable?) {
            }

            override fun onBandageExceptionHappened(throwable: Throwable) {
                throwable.printStackTrace()
            }

            override fun onEnterSafeMode() {
                // 交给系统默认处理器，让主线程崩溃
                val mainLooper = Looper.getMainLooper()
                val thread = mainLooper.thread
                // The RuntimeException is reported as thrown on the main looper's thread.
                defaultUncaughtExceptionHandler.uncaughtException(thread, RuntimeException("black screen"))
            }
        })
    }

    private fun initHuaXin() {
        val easeUI: EaseUI = EaseUI.getInstance()
        // Debug mode is enabled only when init reports success.
        if (easeUI.init(context, null)) {
            EMClient.getInstance().setDebugMode(true)
        }
        EaseUI.getInstance().setUserProfileProvider(HxUserProvider.getInstance())
    }

    override fun getResources(): Resources {
        val resources: Resources = super.getResources()
        val configuration = Configuration()
        // Applied on every call, so a system font scale of 1.3 becomes 1.0 before resources are
        // read.
        configuration.setToDefaults()
        resources.updateConfiguration(configuration, resources.displayMetrics)
        return resources
    }

    private fun initLogUtil() {
        val formatStrategy = PrettyFormatStrategy.newBuilder()
            .methodOffset(0)
            .methodCount(0)
            .tag("iwan")
            .build()
        // Returning true for every priority and tag prints all log output in any build;
        // methodCount(0) drops method lines.
        Logger.addLogAdapter(object : AndroidLogAdapter(formatStrategy) {
            override fun isLoggable(priority: Int, tag: String?): Boolean {
                return true
            }
        })
    }
}
