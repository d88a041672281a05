/*
 * Stand-in for Anko's org.jetbrains.anko.custom.async (0.10.x): Anko is not served here. Runs
 * the task on a background thread, with the receiver as `this`.
 */
package org.jetbrains.anko.custom

import java.util.concurrent.Future
import java.util.concurrent.FutureTask

fun <T> T.async(task: T.() -> Unit): Future<Unit> {
    val future = FutureTask { task() }
    Thread(future, "anko-async").apply { isDaemon = true }.start()
    return future
}
