/*
 * Requests account capital information with a CapitalBodyEntry built by the caller. The result
 * comes back as an AutoDispose proxy scoped to the view's lifecycle owner.
 */
package com.garteza.logistics.mvp.model

import com.garteza.logistics.base.IBaseView
import com.garteza.logistics.entry.body.CapitalBodyEntry
import com.garteza.logistics.entry.net.CapitalEntry
import com.garteza.logistics.extensions.lifeCycle
import com.garteza.logistics.net.BaseResponse
import com.garteza.logistics.net.RetrofitManager
import com.uber.autodispose.ObservableSubscribeProxy

/**
 * PayModel.getCapitalInfo wraps the same capitalInfo call in the same way, so keep the two in step
 * when changing either.
 */
class MoneyManagerModel {

    //获取账户信息
    fun getCapitalInfo(mView: IBaseView, bodyEntry: CapitalBodyEntry): ObservableSubscribeProxy<BaseResponse<CapitalEntry>> = RetrofitManager.service.capitalInfo(bodyEntry).lifeCycle(mView.lifeOwner())
}
