/*
 * Queries activities linked to an account id through two endpoints, one taking a
 * CheckActivityBodyEntry and one taking a ServiceActivityBodyEntry. Both return the same
 * ActivityByIdEntry payload type and are wrapped with the view's lifeOwner().
 */
package com.garteza.logistics.mvp.model

import com.garteza.logistics.base.IBaseView
import com.garteza.logistics.entry.ActivityByIdEntry
import com.garteza.logistics.entry.body.CheckActivityBodyEntry
import com.garteza.logistics.entry.body.ServiceActivityBodyEntry
import com.garteza.logistics.extensions.lifeCycle
import com.garteza.logistics.net.BaseResponse
import com.garteza.logistics.net.RetrofitManager
import com.uber.autodispose.ObservableSubscribeProxy

class CloseAccountModel {

    fun checkActivityByAccountId(mView: IBaseView, bodyEntry: CheckActivityBodyEntry): ObservableSubscribeProxy<BaseResponse<ActivityByIdEntry>> {
        return lifeCycle(RetrofitManager.getService().checkActivityByAccountId(bodyEntry), mView.lifeOwner())
    }


    /**
     * Has the same payload type as checkActivityByAccountId, so one result handler can serve both
     * calls; only the body type and the endpoint differ.
     */
    fun checkServiceActivityByAccountId(mView: IBaseView, bodyEntry: ServiceActivityBodyEntry): ObservableSubscribeProxy<BaseResponse<ActivityByIdEntry>> {
        return lifeCycle(RetrofitManager.getService().checkServiceActivityByAccountId(bodyEntry), mView.lifeOwner())
    }
}
