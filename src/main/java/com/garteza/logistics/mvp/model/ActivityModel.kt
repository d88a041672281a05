/*
 * Fetches the full activity list through the service's checkMyAllActivity call with a
 * CommonEmptyBodyEntry, and wraps the observable with lifeCycle and the view's lifeOwner() so
 * callers get an AutoDispose subscribe proxy.
 */
package com.garteza.logistics.mvp.model

import com.garteza.logistics.base.IBaseView
import com.garteza.logistics.entry.ActivityEntry
import com.garteza.logistics.entry.body.CommonEmptyBodyEntry
import com.garteza.logistics.extensions.lifeCycle
import com.garteza.logistics.net.BaseResponse
import com.garteza.logistics.net.RetrofitManager
import com.uber.autodispose.ObservableSubscribeProxy

class ActivityModel {

    fun getAllActivity(mView: IBaseView, bodyEntry: CommonEmptyBodyEntry): ObservableSubscribeProxy<BaseResponse<List<ActivityEntry>>> {
        return lifeCycle(RetrofitManager.getService().checkMyAllActivity(bodyEntry), mView.lifeOwner())
    }
}
