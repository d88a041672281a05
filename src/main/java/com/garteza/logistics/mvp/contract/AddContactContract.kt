/*
 * MVP contract where the presenter adds or edits a contact from an AddressBookBodyEntry. The view
 * gets addContactSuccess or fixContactSuccess, and no failure callback is declared.
 */
package com.garteza.logistics.mvp.contract

import com.garteza.logistics.base.IBaseView
import com.garteza.logistics.entry.body.AddressBookBodyEntry

interface AddContactContract {

    interface View : IBaseView{

        fun addContactSuccess(title:String?)
        fun fixContactSuccess(title:String?)

    }

    interface Presenter {

        //添加联系人
        fun addContact(entry: AddressBookBodyEntry)
        //修改联系人
        fun fixContact(entry: AddressBookBodyEntry)
    }
}
