/*
 * Declares three profile requests on the presenter: user info, auth info and auth URL, alongside
 * view callbacks for their results.
 */
package com.garteza.logistics.mvp.contract

import com.garteza.logistics.base.IBaseView
import com.garteza.logistics.entry.net.UserAuthInfoEntry
import com.garteza.logistics.entry.net.UserInfoEntry

interface MineContract {
    interface Presenter {
        fun getUserInfo()
        fun getUserAuthInfo()
        fun getUserAuthUrl()
    }

    interface View : IBaseView {
        fun getUserInfoSuccess(userInfoEntry: UserInfoEntry)
        fun getUserInfoFail(msg: String)
        /**
         * The view declares only this one auth callback, taking a nullable entry, for the two auth
         * requests.
         */
        fun getAuthInfoAuthUrlSuc(entry: UserAuthInfoEntry?)
    }
}
