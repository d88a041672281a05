/*
 * Pairs a presenter of three user and account requests with a view, extending IBaseView, that
 * receives user info, a registration result as an ImInfo, or a failure message.
 */
package com.garteza.logistics.mvp.contract

import com.garteza.logistics.base.IBaseView
import com.garteza.logistics.entry.net.ImInfo
import com.garteza.logistics.entry.net.UserInfoEntry

interface ImContract {
    interface Presenter {
        /**
         * 获取用户信息判断是否验证成功
         */
        fun getUserInfo(isCheckUser: Boolean)

        /**
         * 获取用户环信信息
         */
        fun getHxUser(userId: Int)

        /**
         * 调用注册环信账号
         */
        fun regHxUser(userId: Int)
    }

    /**
     * getUserInfoSuccess has an empty default body, so an implementing view only has to override
     * regImSuccess and regImFail.
     */
    interface View : IBaseView {
        /**
         * 获取用户信息成功
         */
        fun getUserInfoSuccess(entry: UserInfoEntry) {}

        /**
         * 注册环信成功
         */
        fun regImSuccess(entry: ImInfo)

        /**
         * 注册环信失败
         */
        fun regImFail(msg: String)

    }
}
