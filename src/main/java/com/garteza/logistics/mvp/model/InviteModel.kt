/*
 * Fetches invite information by sending a CommonEmptyBodyEntry to the inviteList endpoint,
 * returning the InviteEntry response stream scoped to the view's lifeOwner() for the caller to
 * subscribe to.
 */
package com.garteza.logistics.mvp.model

import com.garteza.logistics.base.IBaseView
import com.garteza.logistics.entry.InviteEntry
import com.garteza.logistics.entry.body.CommonEmptyBodyEntry
import com.garteza.logistics.extensions.lifeCycle
import com.garteza.logistics.net.BaseResponse
import com.garteza.logistics.net.RetrofitManager
import com.uber.autodispose.ObservableSubscribeProxy

class InviteModel {
    fun getInviteInfo(mView: IBaseView, bodyEntry: CommonEmptyBodyEntry): ObservableSubscribeProxy<BaseResponse<InviteEntry>> {
        return RetrofitManager.service.inviteList(bodyEntry).lifeCycle(mView.lifeOwner())
    }
}
