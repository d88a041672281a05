/*
 * MVP contract where fixUserAuthInfo answers with fixAuthInfoSuccess and a nullable
 * FixAuthInfoEntry. bankList answers the view's bankList with a nullable list typed as
 * CountryEntry.
 */
package com.garteza.logistics.mvp.contract

import com.garteza.logistics.base.IBaseView
import com.garteza.logistics.entry.body.FixUserAuthBodyEntry
import com.garteza.logistics.entry.net.CountryEntry
import com.garteza.logistics.entry.net.FixAuthInfoEntry

interface AuthInfoContract {

    interface View : IBaseView {
        fun fixAuthInfoSuccess(str: FixAuthInfoEntry?)

        fun bankList(banks:List<CountryEntry>?)
    }

    interface Presenter {

        fun fixUserAuthInfo(bodyEntry: FixUserAuthBodyEntry)

        fun bankList()
    }
}
