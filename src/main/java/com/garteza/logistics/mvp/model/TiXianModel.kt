/*
 * Wraps two calls: getBankInfo sends a CommonEmptyBodyEntry and loads a BankInfoEntry, and tiXian
 * submits a TiXianBodyEntry and gets a String payload. Both go through RetrofitManager.service and
 * are bound to the view's lifecycle via lifeCycle(mView.lifeOwner()).
 */
package com.garteza.logistics.mvp.model

import com.garteza.logistics.base.IBaseView
import com.garteza.logistics.entry.body.CommonEmptyBodyEntry
import com.garteza.logistics.entry.body.TiXianBodyEntry
import com.garteza.logistics.entry.net.BankInfoEntry
import com.garteza.logistics.extensions.lifeCycle
import com.garteza.logistics.net.BaseResponse
import com.garteza.logistics.net.RetrofitManager
import com.uber.autodispose.ObservableSubscribeProxy

class TiXianModel {
    fun getBankInfo(mView: IBaseView, bodyEntry: CommonEmptyBodyEntry): ObservableSubscribeProxy<BaseResponse<BankInfoEntry>>
            = RetrofitManager.service.bankInfo(bodyEntry).lifeCycle(mView.lifeOwner())!!

    fun tiXian(mView: IBaseView, bodyEntry: TiXianBodyEntry): ObservableSubscribeProxy<BaseResponse<String>>
            = RetrofitManager.service.tiXian(bodyEntry).lifeCycle(mView.lifeOwner())!!
}
