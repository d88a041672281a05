/*
 * Fetches a list for searching: countryList sends its CountryBodyEntry to
 * RetrofitManager.service.translateList, so the payload is a TranslateEntry. The call is bound to
 * the view's lifecycle through lifeCycle(mView.lifeOwner()).
 */
package com.garteza.logistics.mvp.model

import com.garteza.logistics.base.IBaseView
import com.garteza.logistics.entry.body.CountryBodyEntry
import com.garteza.logistics.entry.net.TranslateEntry
import com.garteza.logistics.extensions.lifeCycle
import com.garteza.logistics.net.BaseResponse
import com.garteza.logistics.net.RetrofitManager
import com.uber.autodispose.ObservableSubscribeProxy

class SearchModel {
    fun countryList(mView: IBaseView, bodyEntry: CountryBodyEntry): ObservableSubscribeProxy<BaseResponse<TranslateEntry>>
            = RetrofitManager.service.translateList(bodyEntry).lifeCycle(mView.lifeOwner())!!

}
