package com.garteza.logistics.crash

import android.os.Handler
import android.os.Looper

/**
 * Keeps the app alive through crashes. install() takes over uncaught exceptions of other threads,
 * and runs the main loop inside a try/catch loop, so an exception thrown by a main-thread task is
 * reported and the next task runs. A crash in an activity's launch or resume, or while a frame is
 * drawn, would leave a black screen, so it enters safe mode instead.
 */
object Cockroach {

    private var exceptionHandler: ExceptionHandler? = null

    /** Frames of the main thread that show a screen; a crash inside them leaves it black. */
    private val screenFrames = setOf(
        "android.app.ActivityThread" to "handleLaunchActivity",
        "android.app.ActivityThread" to "handleStartActivity",
        "android.app.ActivityThread" to "handleResumeActivity",
        "android.app.ActivityThread" to "handleRelaunchActivity",
        "android.view.Choreographer" to "doFrame"
    )

    @JvmStatic
    fun install(handler: ExceptionHandler) {
        val installed = exceptionHandler != null
        exceptionHandler = handler
        if (installed) return
        Thread.setDefaultUncaughtExceptionHandler { thread, throwable ->
            exceptionHandler?.onUncaughtExceptionHappened(thread, throwable)
        }
        // Runs as the main looper's next task, so it never blocks the caller.
        Handler(Looper.getMainLooper()).post { loopSafely() }
    }

    /**
     * Replaces the main loop by one that survives exceptions. Only when this task was dispatched
     * by Looper.loop: a host that runs main-thread tasks itself (a test's paused looper) has no
     * loop to take over, and its exceptions stay its own.
     */
    private fun loopSafely() {
        if (Thread.currentThread().stackTrace.none { it.className == "android.os.Looper" && it.methodName == "loop" }) {
            return
        }
        while (true) {
            try {
                Looper.loop()
            } catch (e: Throwable) {
                val handler = exceptionHandler ?: throw e
                if (e.stackTrace.any { (it.className to it.methodName) in screenFrames }) {
                    handler.onEnterSafeMode()
                } else {
                    handler.onBandageExceptionHappened(e)
                }
            }
        }
    }
}
