/*
 * Fetches bills for a BillBodyEntry through the service's billList call. The payload is a single
 * BillEntry rather than a List, and the result is bound to the view's lifecycle owner.
 */
package com.garteza.logistics.mvp.model

import com.garteza.logistics.base.IBaseView
import com.garteza.logistics.entry.BillEntry
import com.garteza.logistics.entry.body.BillBodyEntry
import com.garteza.logistics.extensions.lifeCycle
import com.garteza.logistics.net.BaseResponse
import com.garteza.logistics.net.RetrofitManager
import com.uber.autodispose.ObservableSubscribeProxy

class BillModel {

    fun billList(
        mView: IBaseView, entry: BillBodyEntry
    ): ObservableSubscribeProxy<BaseResponse<BillEntry>> {
        return lifeCycle(RetrofitManager.getService().billList(entry), mView.lifeOwner())
    }
}
