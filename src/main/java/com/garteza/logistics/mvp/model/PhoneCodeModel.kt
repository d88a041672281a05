/*
 * Retrieves the list of country phone codes. The caller must pass an EmptyBodyEntry, and the list
 * comes back inside BaseResponse through an AutoDispose proxy scoped to the view.
 */
package com.garteza.logistics.mvp.model

import com.garteza.logistics.base.IBaseView
import com.garteza.logistics.entry.body.EmptyBodyEntry
import com.garteza.logistics.entry.net.CountryEntry
import com.garteza.logistics.extensions.lifeCycle
import com.garteza.logistics.net.BaseResponse
import com.garteza.logistics.net.RetrofitManager
import com.uber.autodispose.ObservableSubscribeProxy

/**
 * The list is fetched fresh on each call, because nothing is stored here.
 */
class PhoneCodeModel {

    //获取国家码
    fun phoneCodeList(
        mView: IBaseView,
        bodyEntry: EmptyBodyEntry
    ): ObservableSubscribeProxy<BaseResponse<List<CountryEntry>>> =
        RetrofitManager.service.phoneCodeList(bodyEntry).lifeCycle(mView.lifeOwner())
}
