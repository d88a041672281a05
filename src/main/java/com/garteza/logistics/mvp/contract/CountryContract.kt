/*
 * MVP contract where countryList takes no arguments. It answers with countryListSuccess and a
 * non-null list, or countryListFail.
 */
package com.garteza.logistics.mvp.contract

import com.garteza.logistics.base.IBaseView
import com.garteza.logistics.entry.net.CountryEntry

interface CountryContract {

    interface View : IBaseView {
        fun countryListSuccess(data: List<CountryEntry>)
        fun countryListFail(msg:String)
    }

    interface Presenter {
        fun countryList()
    }
}
