/*
 * MVP contract for updating the user's profile, answered by uploadSuccess with a non-null
 * FixUserInfoEntry.
 */
package com.garteza.logistics.mvp.contract

import com.garteza.logistics.base.IBaseView
import com.garteza.logistics.entry.net.FixUserInfoEntry

interface BasicInfoContract {

    interface View : IBaseView {

        fun uploadSuccess(entry: FixUserInfoEntry)
    }

    interface Presenter {
        /**
         * Every parameter defaults to null, so uploadUserInfo(userName = name) leaves the other
         * four null.
         */
        fun uploadUserInfo(imgFile: String? = null,
                           userName: String? = null,
                           tel: String? = null,
                           postCode: String? = null,
                           addr: String? = null,
                         )
    }
}
