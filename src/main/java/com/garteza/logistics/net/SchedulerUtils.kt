/*
 * Factory returning a new IoMainScheduler for each use with compose.
 */
package com.garteza.logistics.net

object SchedulerUtils {
    fun <T> ioToMain(): IoMainScheduler<T> = IoMainScheduler()
}
