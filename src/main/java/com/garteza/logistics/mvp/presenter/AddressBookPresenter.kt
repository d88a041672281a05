/*
 * Fetches the address book list and deletes contacts through the model, passing each outcome to
 * the attached view. Each method checks that a view is attached before using mRootView, then
 * subscribes a BaseObserve whose first lambda branches on the response code.
 */
package com.garteza.logistics.mvp.presenter

import com.garteza.logistics.base.BasePresenter
import com.garteza.logistics.entry.body.DelContactBodyEntry
import com.garteza.logistics.entry.net.AddressBookEntry
import com.garteza.logistics.mvp.contract.AddressBookContract
import com.garteza.logistics.mvp.model.AddressBookModel
import com.garteza.logistics.net.BaseObserve
import com.garteza.logistics.net.BaseResponse
import com.garteza.logistics.net.exception.ExceptionHandle

class AddressBookPresenter : BasePresenter<AddressBookContract.View>(),AddressBookContract.Presenter{


    /**
     * Built on first access rather than when the presenter is created.
     */
    private val mModel: AddressBookModel by lazy { AddressBookModel() }

    override fun addressBookList() {
        checkViewAttached()
        mModel.addressBookList(mRootView!!).subscribe(BaseObserve<List<AddressBookEntry>>(mRootView,{
            // Only code 200 is success; for any other code the message, or an empty string when it
            // is null, goes to the view.
            when(it.code){
                200->mRootView!!.getAddressSuccess(it.data)
                else->mRootView!!.getAddressFailed(it.message ?: "")
            }
        }){ _, it ->
            mRootView!!.getAddressFailed(ExceptionHandle.handleException(it))
        })
    }

    override fun delContact(entry: DelContactBodyEntry) {
        checkViewAttached()
        mRootView!!.showLoading(true)
        mModel.delContact(mRootView!!,entry).subscribe(BaseObserve<String>(mRootView,{

            when(it.code){
                200->mRootView!!.delContactSuccess(it.data)
                else->mRootView!!.toastMsg(it.message?:"")
            }
        }){ _, _ ->

        })
    }

}
