/*
 * Declares one invite request and two view callbacks: a nullable InviteEntry on success, or a
 * nullable title on failure.
 */
package com.garteza.logistics.mvp.contract

import com.garteza.logistics.base.IBaseView
import com.garteza.logistics.entry.InviteEntry

interface InviteContract {
    interface Presenter {
        fun getInviteInfo()
    }

    interface View : IBaseView {
        fun inviteSuccess(data: InviteEntry?)
        fun inviteFail(title: String?)
    }

}
