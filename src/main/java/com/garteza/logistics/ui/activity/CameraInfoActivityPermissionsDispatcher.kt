/*
 * Runs CameraInfoActivity.startCamera only when the storage read, storage write and camera
 * permissions are all held. Otherwise it requests the missing ones under request code 1 and routes
 * the answer to startCamera or startCameraDenied.
 */
@file:JvmName("CameraInfoActivityPermissionsDispatcher")

package com.garteza.logistics.ui.activity

import android.Manifest

import androidx.core.app.ActivityCompat

import permissions.dispatcher.PermissionUtils

/**
 * The activity forwards every permission result here, and only results carrying this code are
 * acted on.
 */
private const val REQUEST_STARTCAMERA = 1

private val PERMISSION_STARTCAMERA =
    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)

fun CameraInfoActivity.startCameraWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_STARTCAMERA)) {
        startCamera()
    } else {
        ActivityCompat.requestPermissions(this, PERMISSION_STARTCAMERA, REQUEST_STARTCAMERA)
    }
}

fun CameraInfoActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    if (requestCode == REQUEST_STARTCAMERA) {
        // Every entry in grantResults must be granted; a single denial leads to startCameraDenied.
        if (PermissionUtils.verifyPermissions(*grantResults)) {
            startCamera()
        } else {
            startCameraDenied()
        }
    }
}
