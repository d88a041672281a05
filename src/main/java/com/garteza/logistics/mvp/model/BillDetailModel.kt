/*
 * Fetches one bill's detail for a BillDetailBodyEntry through the service's billDetail call. It
 * returns a BaseResponse<BillDetailEntry> subscribe proxy tied to the view's lifeOwner().
 */
package com.garteza.logistics.mvp.model

import com.garteza.logistics.base.IBaseView
import com.garteza.logistics.entry.BillDetailEntry
import com.garteza.logistics.entry.body.BillDetailBodyEntry
import com.garteza.logistics.extensions.lifeCycle
import com.garteza.logistics.net.BaseResponse
import com.garteza.logistics.net.RetrofitManager
import com.uber.autodispose.ObservableSubscribeProxy

class BillDetailModel {

    fun billDetail(
        mView: IBaseView, entry: BillDetailBodyEntry
    ): ObservableSubscribeProxy<BaseResponse<BillDetailEntry>> {
        return lifeCycle(RetrofitManager.getService().billDetail(entry), mView.lifeOwner())
    }
}
