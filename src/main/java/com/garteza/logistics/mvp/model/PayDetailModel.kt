/*
 * Fetches one payment's detail for a PayDetailBottomBodyEntry and returns it bound to the view's
 * lifecycle owner.
 */
package com.garteza.logistics.mvp.model

import com.garteza.logistics.base.IBaseView
import com.garteza.logistics.entry.body.PayDetailBottomBodyEntry
import com.garteza.logistics.entry.net.PayDetailEntry
import com.garteza.logistics.extensions.lifeCycle
import com.garteza.logistics.net.BaseResponse
import com.garteza.logistics.net.RetrofitManager
import com.uber.autodispose.ObservableSubscribeProxy

class PayDetailModel {
    /**
     * The entry reaches payDetail unchanged, and the caller gets the result only by subscribing to
     * the returned proxy.
     */
    fun payDetail(mView: IBaseView, entry: PayDetailBottomBodyEntry): ObservableSubscribeProxy<BaseResponse<PayDetailEntry>> =
        RetrofitManager.service.payDetail(entry).lifeCycle(mView.lifeOwner())

}
