/*
 * MVP contract for a collection list. collectList answers with collectListSuccess and a non-null
 * CollectListEntry, or collectListFail. cancelCollect answers only with cancelCollectSuccess,
 * whose message may be null, and declares no failure callback.
 */
package com.garteza.logistics.mvp.contract

import com.garteza.logistics.base.IBaseView
import com.garteza.logistics.entry.body.CancelCollectBodyEntry
import com.garteza.logistics.entry.body.CollectBodyEntry
import com.garteza.logistics.entry.net.CollectListEntry

interface CollectContract {

    interface View : IBaseView {
        fun collectListSuccess(collectListEntry: CollectListEntry)

        fun collectListFail(msg:String)

        fun cancelCollectSuccess(title:String?)
    }

    interface Presenter {

        fun collectList(bodyEntry: CollectBodyEntry)

        fun cancelCollect(bodyEntry: CancelCollectBodyEntry)
    }
}
