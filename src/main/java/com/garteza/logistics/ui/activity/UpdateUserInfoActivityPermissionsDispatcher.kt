/*
 * Puts the camera behind a runtime request for the storage and camera permissions.
 * startCameraWithPermissionCheck starts the camera at once if the permissions are already held,
 * and asks for them otherwise. The activity's permission callback must pass its results to
 * onRequestPermissionsResult, which matches the request code and then calls startCamera or
 * startCameraDenied.
 */
@file:JvmName("UpdateUserInfoActivityPermissionsDispatcher")

package com.garteza.logistics.ui.activity

import android.Manifest

import androidx.core.app.ActivityCompat

import permissions.dispatcher.PermissionUtils

private const val REQUEST_STARTCAMERA = 4
private val PERMISSION_STARTCAMERA = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)

fun UpdateUserInfoActivity.startCameraWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_STARTCAMERA)) {
        startCamera()
    } else {
        ActivityCompat.requestPermissions(this, PERMISSION_STARTCAMERA, REQUEST_STARTCAMERA)
    }
}

fun UpdateUserInfoActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_STARTCAMERA -> {
            // The camera starts only if verifyPermissions accepts the results; a single denial
            // goes to startCameraDenied.
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                startCamera()
            } else {
                startCameraDenied()
            }
        }
        else -> {}
    }
}
