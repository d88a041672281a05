/*
 * Saves a new contact or edits an existing one through a lazily created AddContactModel, then
 * reports the outcome to the attached view. Both methods follow the same steps: check the view,
 * show loading, pass the address-book entry to the model, then call the matching success callback
 * on a code-200 reply or toast the server message otherwise.
 */
package com.garteza.logistics.mvp.presenter

import com.garteza.logistics.base.BasePresenter
import com.garteza.logistics.entry.body.AddressBookBodyEntry
import com.garteza.logistics.mvp.contract.AddContactContract
import com.garteza.logistics.mvp.model.AddContactModel
import com.garteza.logistics.net.BaseObserve

class AddContactPresenter : BasePresenter<AddContactContract.View>(), AddContactContract.Presenter {

    private val mModel: AddContactModel by lazy {
        AddContactModel()
    }

    override fun addContact(entry: AddressBookBodyEntry) {
        checkViewAttached()
        mRootView!!.showLoading(true)
        mModel.addContact(mRootView!!, entry)
            .subscribe(BaseObserve(mRootView, { response ->
                if (response.code != 200) {
                    mRootView!!.toastMsg(response.message?:"")
                }else{
                    mRootView!!.addContactSuccess(response.data)
                }
            }, { response, e ->

            }))
    }

    /**
     * Follows the same flow as addContact, but calls the model's fixContact and then
     * fixContactSuccess.
     */
    override fun fixContact(entry: AddressBookBodyEntry) {
        checkViewAttached()
        mRootView!!.showLoading(true)
        mModel.fixContact(mRootView!!, entry)
            .subscribe(BaseObserve(mRootView, { response ->
                if (response.code != 200) {
                    mRootView!!.toastMsg(response.message?:"")
                }else{
                    mRootView!!.fixContactSuccess(response.data)
                }
            }, { response, e ->

            }))
    }

}
