/*
 * MVP contract where getHxContacts takes all user names as one string. It is answered by
 * getHxContactsSuccess with a nullable ImInfo list, or getHxContactsFail.
 */
package com.garteza.logistics.mvp.contract

import com.garteza.logistics.base.IBaseView
import com.garteza.logistics.entry.net.ImInfo

interface ChatContactsContract {

    interface View : IBaseView {

        fun getHxContactsSuccess(imInfos:List<ImInfo>?)
        fun getHxContactsFail(string: String?)
    }

    interface Presenter {
        fun getHxContacts(userNames:String)
    }
}
