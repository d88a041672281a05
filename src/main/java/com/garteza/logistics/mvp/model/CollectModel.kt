/*
 * Lists collected items and cancels a collection. Each is a single service call wrapped by
 * lifeCycle with the view's lifecycle owner.
 */
package com.garteza.logistics.mvp.model

import com.garteza.logistics.base.IBaseView
import com.garteza.logistics.entry.body.CancelCollectBodyEntry
import com.garteza.logistics.entry.body.CollectBodyEntry
import com.garteza.logistics.entry.net.CollectListEntry
import com.garteza.logistics.extensions.lifeCycle
import com.garteza.logistics.net.BaseResponse
import com.garteza.logistics.net.RetrofitManager
import com.uber.autodispose.ObservableSubscribeProxy

class CollectModel {

    /**
     * The payload for a CollectBodyEntry query is one CollectListEntry, not a List.
     */
    fun collectList(
        mView: IBaseView, entry: CollectBodyEntry
    ): ObservableSubscribeProxy<BaseResponse<CollectListEntry>> {
        return lifeCycle(RetrofitManager.getService().collectList(entry), mView.lifeOwner())
    }

    /**
     * Returns only a String payload, not the updated list, so callers do not get the changed
     * collection from this call.
     */
    fun cancelCollect(
        mView: IBaseView, entry: CancelCollectBodyEntry
    ): ObservableSubscribeProxy<BaseResponse<String>> {
        return lifeCycle(RetrofitManager.getService().cancelCollect(entry), mView.lifeOwner())
    }
}
