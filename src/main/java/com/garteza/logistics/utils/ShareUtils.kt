/*
 * Shares a web page link to WeChat through the open SDK. shareWx registers the app and wraps the
 * URL, title and description in a media message. It adds the app icon as a PNG thumbnail and sends
 * the message to a chat or to the timeline, chosen by the type code. hasWxInstall is a check
 * callers can make before sharing.
 */
package com.garteza.logistics.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.garteza.logistics.R
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.io.ByteArrayOutputStream

/**
 * 微信分享
 */
class ShareUtils {

    companion object {
        const val Type_Wx_Share = "0"
        const val Type_Wx_Friend_Share = "1"

        fun hasWxInstall(context: Context): Boolean {
            val iwxapi = WXAPIFactory.createWXAPI(context, null)
            // True when either the app reports itself installed or its supported API level is at
            // least the SDK's level.
            return iwxapi.isWXAppInstalled || iwxapi.wxAppSupportAPI >= com.tencent.mm.opensdk.constants.Build.SDK_INT
        }

        fun shareWx(context: Context, shareUrl: String, shareTitle: String, shareRes: String, type: String) {
            val appId = "YOUR_WECHAT_APP_ID"
            val iwxapi = WXAPIFactory.createWXAPI(context, null)
            iwxapi.registerApp(appId)

            val webPage = WXWebpageObject()
            webPage.webpageUrl = shareUrl

            val message = WXMediaMessage(webPage)
            message.title = shareTitle
            message.description = shareRes

            val bmp = BitmapFactory.decodeResource(context.resources, R.mipmap.app_icon)
            message.thumbData = bmpToByteArray(bmp, true)

            val req = SendMessageToWX.Req()
            req.transaction = buildTransaction("Req")
            req.message = message
            // Type "0" targets a chat session and "1" the timeline; any other string leaves scene
            // unset by this code.
            when(type) {
                Type_Wx_Share -> req.scene = SendMessageToWX.Req.WXSceneSession
                Type_Wx_Friend_Share -> req.scene = SendMessageToWX.Req.WXSceneTimeline
            }
            iwxapi.sendReq(req)
        }

        private fun buildTransaction(type: String?): String {
            // Appends the current milliseconds to the prefix, e.g. "Req" at 1000 ms gives
            // "Req1000".
            return if (type == null) System.currentTimeMillis().toString() else type + System.currentTimeMillis()
        }

        fun bmpToByteArray(bmp: Bitmap, needRecycle: Boolean): ByteArray {
            val output = ByteArrayOutputStream()
            bmp.compress(Bitmap.CompressFormat.PNG, 100, output)
            // The source bitmap cannot be drawn or compressed again after recycling, so callers
            // that still need it must pass false.
            if (needRecycle) {
                bmp.recycle()
            }
            val result = output.toByteArray()
            try {
                output.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return result
        }
    }
}
