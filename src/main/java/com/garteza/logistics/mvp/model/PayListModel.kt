/*
 * Fetches the payment list for a PayListBodyEntry and returns it as an AutoDispose proxy scoped to
 * the view.
 */
package com.garteza.logistics.mvp.model

import com.garteza.logistics.base.IBaseView
import com.garteza.logistics.entry.body.PayListBodyEntry
import com.garteza.logistics.entry.net.PayListEntry
import com.garteza.logistics.extensions.lifeCycle
import com.garteza.logistics.net.BaseResponse
import com.garteza.logistics.net.RetrofitManager
import com.uber.autodispose.ObservableSubscribeProxy

class PayListModel {

    /**
     * No paging or filtering happens here; whatever the caller put in the entry goes to the server
     * as is.
     */
    fun payList(mView: IBaseView, entry: PayListBodyEntry): ObservableSubscribeProxy<BaseResponse<PayListEntry>> =
        RetrofitManager.service.payList(entry).lifeCycle(mView.lifeOwner())
}
