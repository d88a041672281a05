/*
 * Maps any Throwable from a network call to a user-facing message string, after printing its stack
 * trace. The branches are checked in order and the first matching type wins, and any type not
 * listed gets a generic network message. The token-expiry branch also has side effects: it logs
 * out the chat client, clears the stored token and starts the login screen before returning its
 * message.
 */
package com.garteza.logistics.net.exception

import android.content.Intent
import com.google.gson.JsonParseException
import com.garteza.logistics.MyApp
import com.garteza.logistics.R
import com.garteza.logistics.base.BaseActivity
import com.garteza.logistics.ui.activity.LoginActivity
import com.garteza.logistics.utils.StrUtils
import com.hyphenate.chat.EMClient
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLHandshakeException
import retrofit2.HttpException

/*
 * 异常处理
 */
class ExceptionHandle {
    companion object {
        fun handleException(e: Throwable): String {
            e.printStackTrace()
            return when (e) {
                is SocketTimeoutException -> {
                    "网络连接异常"
                }
                is ConnectException -> {
                    "服务连接异常"
                }
                is JsonParseException -> {
                    "数据解析异常"
                }
                is ApiException -> {
                    // Uses the exception's own message. If that message is null, toString on it
                    // gives the text "null".
                    e.message.toString()
                }
                is UnknownHostException -> {
                    "网络连接异常"
                }
                is IllegalArgumentException -> {
                    "参数错误"
                }
                is HttpException -> {
                    "服务地址异常"
                }
                is SSLHandshakeException -> {
                    "SSLHandshakeException"
                }
                is TokenException -> {
                    // An expired login
                    try {
                        // Logs out the chat client, clears the token and opens the login screen.
                        // Failures here are swallowed so a message is still returned.
                        EMClient.getInstance().logout(true)
                        StrUtils.clearToken()
                        val intent = Intent(MyApp.context, LoginActivity::class.java)
                        intent.putExtra("str", "token过期")
                        // NEW_TASK allows starting the activity from a non-Activity context, and
                        // CLEAR_TASK removes the existing back stack, so the user cannot navigate
                        // back into screens opened under the old token.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                        MyApp.context.startActivity(intent)
                        (MyApp.context as BaseActivity).overridePendingTransition(R.anim.anim_alpha_in, R.anim.anim_alpha_no)
                    } catch (e: Exception) {
                    }
                    "账号已过期，请重新登录"
                }
                else -> {
                    "网络连接异常"
                }
            }
        }
    }
}
