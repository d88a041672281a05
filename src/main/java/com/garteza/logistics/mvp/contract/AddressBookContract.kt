/*
 * MVP contract for the address book. addressBookList answers with getAddressSuccess, whose list
 * may be null, or with getAddressFailed. delContact answers only with delContactSuccess and has no
 * failure callback.
 */
package com.garteza.logistics.mvp.contract

import com.garteza.logistics.base.IBaseView
import com.garteza.logistics.entry.body.DelContactBodyEntry
import com.garteza.logistics.entry.net.AddressBookEntry

interface AddressBookContract {

    interface View : IBaseView {

        fun getAddressSuccess(bodyBookEntry: List<AddressBookEntry>?)

        fun getAddressFailed(msg: String)

        fun delContactSuccess(title: String?)
    }

    interface Presenter {

        fun addressBookList()

        fun delContact(entry: DelContactBodyEntry)
    }
}
