/*
 * Fetches the country list for a CountryBodyEntry through the service's countryList call. The
 * CountryListEntry payload comes back through a lifecycle-bound subscribe proxy.
 */
package com.garteza.logistics.mvp.model

import com.garteza.logistics.base.IBaseView
import com.garteza.logistics.entry.body.CountryBodyEntry
import com.garteza.logistics.entry.net.CountryListEntry
import com.garteza.logistics.extensions.lifeCycle
import com.garteza.logistics.net.BaseResponse
import com.garteza.logistics.net.RetrofitManager
import com.uber.autodispose.ObservableSubscribeProxy

class CountryModel {

    /**
     * AuthInfoModel.bankList takes the same CountryBodyEntry type.
     */
    fun countryList(mView: IBaseView, bodyEntry: CountryBodyEntry): ObservableSubscribeProxy<BaseResponse<CountryListEntry>> {
        return lifeCycle(RetrofitManager.getService().countryList(bodyEntry), mView.lifeOwner())
    }

}
