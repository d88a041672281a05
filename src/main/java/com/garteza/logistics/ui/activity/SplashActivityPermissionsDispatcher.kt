/*
 * Handles permissions for SplashActivity's first launch. firstInAppSuccessWithPermissionCheck runs
 * firstInAppSuccess at once if all four permissions are held; otherwise it requests them with code
 * 3. The activity's result callback then routes that code back here.
 */
@file:JvmName("SplashActivityPermissionsDispatcher")

package com.garteza.logistics.ui.activity

import android.Manifest

import androidx.core.app.ActivityCompat

import permissions.dispatcher.PermissionUtils

/**
 * Must match the code checked in onRequestPermissionsResult; any other code is ignored.
 */
private const val REQUEST_FIRSTINAPPSUCCESS: Int = 3

private val PERMISSION_FIRSTINAPPSUCCESS =
    arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA,
        Manifest.permission.READ_PHONE_STATE
    )

fun SplashActivity.firstInAppSuccessWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_FIRSTINAPPSUCCESS)) {
        firstInAppSuccess()
    } else {
        ActivityCompat.requestPermissions(
            this,
            PERMISSION_FIRSTINAPPSUCCESS, REQUEST_FIRSTINAPPSUCCESS
        )
    }

}

fun SplashActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_FIRSTINAPPSUCCESS -> {
            // Either branch continues into firstInAppSuccess, so a denial still reaches the login
            // screen.
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                firstInAppSuccess()
            } else {
                firstInAppSuccess()
            }
        }
    }
}
