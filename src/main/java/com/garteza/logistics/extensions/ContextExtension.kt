/*
 * Context helpers for dp-to-pixel conversion, clipboard copying and toasts. copyValue confirms
 * success through myToast. The @JvmName wrappers let Java pass the Context as the first argument.
 */
package com.garteza.logistics.extensions

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import es.dmoral.toasty.Toasty

//dp转px
fun Context.dp2px(dpValue: Float): Float {
    val scale: Float = resources.displayMetrics.density
    // The added 0.5 rounds correctly when the caller truncates, so at density 2.0, 10 dp gives
    // 20.5, which becomes 20.
    return dpValue * scale + 0.5f
}

fun Context.copyValue(value: String?) {
    var getSystemService: Any? = getSystemService(Context.CLIPBOARD_SERVICE)
    var clipboardManager = getSystemService as? ClipboardManager
    var mClipData = ClipData.newPlainText("", value)
    // The success toast shows only if the clipboard service could be obtained as a
    // ClipboardManager.
    clipboardManager?.run {
        this.setPrimaryClip(mClipData)
        myToast("复制成功")
    }

}

fun Context.myToast(msg: String?) {
    // Null or empty messages show nothing.
    if (!msg.isNullOrEmpty()) {
        Toasty.normal(this, msg).show()
    }
}

@JvmName("dp2pxOf")
fun dp2px(context: Context, dpValue: Float): Float = context.dp2px(dpValue)

@JvmName("copyValueOf")
fun copyValue(context: Context, value: String?) = context.copyValue(value)

@JvmName("myToastOf")
fun myToast(context: Context, msg: String?) = context.myToast(msg)
