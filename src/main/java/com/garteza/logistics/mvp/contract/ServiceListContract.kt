/*
 * Declares a service-list request built from a ServiceListBodyEntry, with a non-null success entry
 * and a failure message.
 */
package com.garteza.logistics.mvp.contract

import com.garteza.logistics.base.IBaseView
import com.garteza.logistics.entry.body.ServiceListBodyEntry
import com.garteza.logistics.entry.net.ServiceListEntry

interface ServiceListContract {
    interface Presenter {
        fun serviceList(bodyEntry: ServiceListBodyEntry)
    }

    interface View : IBaseView {
        fun serviceListSuccess(entry: ServiceListEntry)
        fun serviceListFail(msg: String)
    }
}
