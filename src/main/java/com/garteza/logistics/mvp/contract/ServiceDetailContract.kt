/*
 * Declares service detail and service product list requests, each with its own body entry. The
 * view gets a success callback for each and one shared failure callback.
 */
package com.garteza.logistics.mvp.contract

import com.garteza.logistics.base.IBaseView
import com.garteza.logistics.entry.body.ServiceDetailBodyEntry
import com.garteza.logistics.entry.body.ServiceProductBodyEntry
import com.garteza.logistics.entry.net.ServiceDetailEntry
import com.garteza.logistics.entry.net.ServiceProductEntry

interface ServiceDetailContract {
    interface Presenter {
        fun serviceDetail(bodyEntry: ServiceDetailBodyEntry)
        fun serviceProductList(bodyEntry: ServiceProductBodyEntry)

    }

    interface View : IBaseView {
        fun serviceDetailSuc(str: ServiceDetailEntry)
        /**
         * The only failure callback declared, and it takes only a message, so the failed request
         * cannot be told apart from it.
         */
        fun serviceFail(msg: String)
        /**
         * Unlike serviceDetailSuc, the product entry may be null.
         */
        fun serviceProductListSuc(str: ServiceProductEntry?)
    }


}
