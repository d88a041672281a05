/*
 * Checks runtime permissions and whether the app is exempt from battery optimization, and opens
 * the system prompt that asks the user to grant that exemption.
 */
package com.garteza.logistics.utils

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import pub.devrel.easypermissions.EasyPermissions

object PermissionUtils {


    /**
     * Checks storage read, storage write and camera together and returns true only when all three
     * are granted.
     */
    private fun haveCameraPermissions(context: Context): Boolean {
        return EasyPermissions.hasPermissions(
            context,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
        )
    }


    fun hasPermissions(context: Context, vararg permissions: String): Boolean {
        // all() returns true for an empty vararg, so a call with no permissions reports them as
        // granted.
        return permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }
    }

    @RequiresApi(Build.VERSION_CODES.M)
    private fun isIgnoringBatteryOptimizations(context: Context): Boolean { // 判断当前APP是否工作在白名单中
        // Stays false when no PowerManager is returned, so the app is then treated as not exempt.
        var isIgnoring = false
        val powerManager =
            context.getSystemService(Context.POWER_SERVICE) as PowerManager?
        if (powerManager != null) {
            isIgnoring = powerManager.isIgnoringBatteryOptimizations(context.packageName)
        }
        return isIgnoring
    }

    @RequiresApi(Build.VERSION_CODES.M)
    fun requestIgnoreBatteryOptimizations(context: Context) {
        try {
            val intent = Intent("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS")
            intent.setData(Uri.parse("package:" + context.getPackageName()))
            context.startActivity(intent)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }
}
