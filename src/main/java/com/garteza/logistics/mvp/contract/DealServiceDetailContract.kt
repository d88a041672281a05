/*
 * MVP contract where requestDealServiceDetail takes a nullable id. It is answered by
 * requestDealServiceSuc with a non-null entry, or requestDealServiceFail.
 */
package com.garteza.logistics.mvp.contract

import com.garteza.logistics.base.IBaseView
import com.garteza.logistics.entry.net.DealServiceDetailEntry

interface DealServiceDetailContract {
    interface View : IBaseView {
        fun requestDealServiceSuc(entry:DealServiceDetailEntry)
        fun requestDealServiceFail(msg:String)
    }

    interface Presenter {
        fun requestDealServiceDetail(id:String?)
    }

}
