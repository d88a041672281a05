package com.garteza.logistics

import android.app.Activity

/**
 * The stack of live activities, so a screen can close the ones beneath it.
 */
class AppManager private constructor() {

    companion object {
        private val activityStack = mutableListOf<Activity>()
        private val instance by lazy { AppManager() }

        @JvmStatic
        fun getAppManager(): AppManager = instance
    }

    fun addActivity(activity: Activity) {
        activityStack.add(activity)
    }

    /**
     * Removes the activity; finishes it unless it is already finishing or destroyed.
     */
    fun finishActivity(activity: Activity) {
        activityStack.remove(activity)
        if (!activity.isFinishing && !activity.isDestroyed) activity.finish()
    }

    /**
     * Finishes every live activity of that class.
     */
    fun finishActivity(cls: Class<*>) {
        activityStack.filter { it.javaClass == cls }.forEach { finishActivity(it) }
    }
}
