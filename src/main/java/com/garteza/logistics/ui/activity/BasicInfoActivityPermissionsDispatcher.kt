/*
 * Runs startCamera once storage and camera permissions are held, and requests them with code 0
 * otherwise. The activity forwards the answer to onRequestPermissionsResult here, which calls
 * startCamera if every permission was granted and startCameraDenied if not.
 */
@file:JvmName("BasicInfoActivityPermissionsDispatcher")

package com.garteza.logistics.ui.activity

import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionUtils

private const val REQUEST_STARTCAMERA = 0

private val PERMISSION_STARTCAMERA = arrayOf("android.permission.WRITE_EXTERNAL_STORAGE",
        "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA")

fun BasicInfoActivity.startCameraWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_STARTCAMERA)) {
        startCamera()
    } else {
        ActivityCompat.requestPermissions(this, PERMISSION_STARTCAMERA, REQUEST_STARTCAMERA)
    }
}

/**
 * Request codes other than REQUEST_STARTCAMERA are ignored.
 */
fun BasicInfoActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_STARTCAMERA -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                startCamera()
            } else {
                startCameraDenied()
            }
        }
    }
}
