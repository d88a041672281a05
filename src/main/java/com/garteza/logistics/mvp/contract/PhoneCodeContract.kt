/*
 * Declares one request for the phone code list, with success and failure callbacks.
 */
package com.garteza.logistics.mvp.contract

import com.garteza.logistics.base.IBaseView
import com.garteza.logistics.entry.net.CountryEntry

interface PhoneCodeContract {
    interface Presenter {
        fun phoneCodeList()
    }

    interface View : IBaseView {
        /**
         * The list is both nullable and mutable, so a receiver must check for null before use.
         */
        fun phoneCodeListSuc(phoneCodeList: MutableList<CountryEntry>?)

        fun phoneCodeListFail(msg: String)
    }


}
