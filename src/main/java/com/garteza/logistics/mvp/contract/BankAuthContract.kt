/*
 * MVP contract with three presenter calls, bankAuth, getUserAuthUrl and getUserAuthInfo. The view
 * has only one callback, getAuthInfoAuthUrlSuc, which takes a nullable UserAuthInfoEntry.
 */
package com.garteza.logistics.mvp.contract

import com.garteza.logistics.base.IBaseView
import com.garteza.logistics.entry.body.BankAuthBodyEntry
import com.garteza.logistics.entry.net.UserAuthInfoEntry

interface BankAuthContract {

    interface View : IBaseView {

        fun getAuthInfoAuthUrlSuc(entry: UserAuthInfoEntry?)

    }

    interface Presenter {

        fun bankAuth(bodyEntry: BankAuthBodyEntry)

        fun getUserAuthUrl()

        fun getUserAuthInfo()

    }
}
