/*
 * Signs a user into the EMClient chat service and loads local chat data once the login succeeds.
 * loginAndSaveIm logs in from a fresh ImInfo, records the outcome through StrUtils.saveHxHasLogin
 * and saves the user as a contact. hxReLogin reads that flag and logs in again only when it is
 * false, using the user name stored in DemoHelper. Both hash the same fixed string with
 * Md5Utils.getMD5 as the password and report back through the success and fail lambdas.
 */
package com.garteza.logistics.utils

import android.content.Context
import com.garteza.logistics.chat.DemoHelper
import com.garteza.logistics.chat.db.DemoDBManager
import com.garteza.logistics.entry.net.ImInfo
import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMClient
import com.hyphenate.easeui.domain.EaseUser
import org.jetbrains.anko.runOnUiThread

class HxUtils {
    companion object {
        //登陆环信
        fun loginAndSaveIm(imEntry: ImInfo, success: () -> Unit, fail: (String?) -> Unit) {
            val name = imEntry.username
            //将MD5加密后的字符串赋值给password
            val password = Md5Utils.getMD5("IM_PASSWORD_PLACEHOLDER")
            // These steps run before the login request is sent, so the current user name is
            // already replaced even when the login later fails.
            DemoDBManager.getInstance().closeDB()
            DemoHelper.getInstance().setCurrentUserName(name?.toLowerCase())
            //登录操作
            EMClient.getInstance().login(
                name, password,
                object : EMCallBack {
                    override fun onSuccess() {
                        StrUtils.saveHxHasLogin(true)
                        EMClient.getInstance()
                            .groupManager()
                            .loadAllGroups()
                        EMClient.getInstance()
                            .chatManager()
                            .loadAllConversations()
                        // Falls back to the organization only when nickname is null; an empty
                        // nickname is kept as it is.
                        val nickName = if (imEntry.nickname == null) imEntry.organization else imEntry.nickname
                        val user = EaseUser(name?.toLowerCase())
                        user.avatar = imEntry.userPic
                        user.nickname = nickName
                        DemoHelper.getInstance()
                            .saveContact(user)
                        // Unlike in hxReLogin, the callbacks here are not posted to the UI thread,
                        // so they run on whichever thread EMClient calls back on.
                        success()
                    }

                    override fun onError(code: Int, message: String?) {
                        StrUtils.saveHxHasLogin(false)
                        fail(message)
                    }

                    override fun onProgress(progress: Int, status: String?) {}
                }
            )
        }

        fun hxReLogin(context: Context, success: () -> Unit, fail: (String?) -> Unit) {
            if (!StrUtils.getHxHasLogin()) {
                val name = DemoHelper.getInstance().getCurrentUsernName()
                // With no stored user name the method returns without calling either success or
                // fail.
                if (name == null || name.isEmpty()) {
                    return
                }
                //将MD5加密后的字符串赋值给password
                val password = Md5Utils.getMD5("IM_PASSWORD_PLACEHOLDER")
                EMClient.getInstance().login(
                    name.toUpperCase(),
                    password,
                    object : EMCallBack {
                        override fun onSuccess() {
                            StrUtils.saveHxHasLogin(true)
                            EMClient.getInstance().groupManager().loadAllGroups()
                            EMClient.getInstance().chatManager().loadAllConversations()
                            context.runOnUiThread {
                                success()
                            }
                        }

                        override fun onError(code: Int, message: String?) {
                            StrUtils.saveHxHasLogin(false)
                            context.runOnUiThread {
                                fail(message)
                            }
                        }

                        override fun onProgress(progress: Int, status: String?) {}
                    }
                )
            } else {
                // When the flag shows an earlier successful login, success runs at once on the
                // caller's thread and the server is not contacted.
                success()
            }
        }
    }


}
