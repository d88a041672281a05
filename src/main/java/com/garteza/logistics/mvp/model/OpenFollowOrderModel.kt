/*
 * Submits a follow order by sending the caller's OpenFollowOrderBodyEntry through
 * RetrofitManager.service. The server's answer arrives as a String inside BaseResponse.
 */
package com.garteza.logistics.mvp.model

import com.garteza.logistics.base.IBaseView
import com.garteza.logistics.entry.body.OpenFollowOrderBodyEntry
import com.garteza.logistics.extensions.lifeCycle
import com.garteza.logistics.net.BaseResponse
import com.garteza.logistics.net.RetrofitManager
import com.uber.autodispose.ObservableSubscribeProxy

/**
 * The subscription is scoped to the view's lifecycle owner, as in the other models.
 */
class OpenFollowOrderModel {

    //提交跟单——发货
    fun openFollowOrder( mView: IBaseView, bodyEntry: OpenFollowOrderBodyEntry
    ) : ObservableSubscribeProxy<BaseResponse<String>> = RetrofitManager.service.openFollowOrder(bodyEntry).lifeCycle(mView.lifeOwner())
}
