package com.garteza.logistics.crash

/**
 * What Cockroach reports: a crash on another thread, a main-thread crash the main loop survived,
 * and a crash in an activity's lifecycle that would leave a black screen.
 */
abstract class ExceptionHandler {

    abstract fun onUncaughtExceptionHappened(thread: Thread?, throwable: Throwable?)

    abstract fun onBandageExceptionHappened(throwable: Throwable)

    abstract fun onEnterSafeMode()
}
