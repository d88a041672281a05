/*
 * Creates and edits address-book contacts, each through one service call wrapped by lifeCycle with
 * the view's lifeOwner(). Both calls take an AddressBookBodyEntry and return a String payload.
 */
package com.garteza.logistics.mvp.model

import com.garteza.logistics.base.IBaseView
import com.garteza.logistics.entry.body.AddressBookBodyEntry
import com.garteza.logistics.extensions.lifeCycle
import com.garteza.logistics.net.BaseResponse
import com.garteza.logistics.net.RetrofitManager
import com.uber.autodispose.ObservableSubscribeProxy

class AddContactModel {

    fun addContact(mView: IBaseView, bodyEntry: AddressBookBodyEntry): ObservableSubscribeProxy<BaseResponse<String>> {
        return lifeCycle(RetrofitManager.getService().addContact(bodyEntry), mView.lifeOwner())
    }

    /**
     * Takes the same body type as addContact; only the service endpoint (fixContact) differs.
     */
    fun fixContact(mView: IBaseView, bodyEntry: AddressBookBodyEntry): ObservableSubscribeProxy<BaseResponse<String>> {
        return lifeCycle(RetrofitManager.getService().fixContact(bodyEntry), mView.lifeOwner())
    }

}
