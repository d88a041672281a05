/*
 * Lists address-book entries and deletes a contact. Each method makes one service call whose
 * observable is bound to the view's lifeOwner() through lifeCycle.
 */
package com.garteza.logistics.mvp.model

import com.garteza.logistics.base.IBaseView
import com.garteza.logistics.entry.body.AddressBookBodyEntry
import com.garteza.logistics.entry.body.DelContactBodyEntry
import com.garteza.logistics.entry.net.AddressBookEntry
import com.garteza.logistics.extensions.lifeCycle
import com.garteza.logistics.net.BaseResponse
import com.garteza.logistics.net.RetrofitManager
import com.uber.autodispose.ObservableSubscribeProxy

class AddressBookModel {

    /**
     * Builds a fresh AddressBookBodyEntry with its no-argument constructor, so the list request
     * carries only that type's default values and nothing from the caller.
     */
    fun addressBookList(mView: IBaseView): ObservableSubscribeProxy<BaseResponse<List<AddressBookEntry>>> {
        return lifeCycle(RetrofitManager.getService().addressBookList(AddressBookBodyEntry()), mView.lifeOwner())
    }

    fun delContact(mView: IBaseView, bodyEntry: DelContactBodyEntry): ObservableSubscribeProxy<BaseResponse<String>> {
        return lifeCycle(RetrofitManager.getService().delContact(bodyEntry), mView.lifeOwner())
    }

}
