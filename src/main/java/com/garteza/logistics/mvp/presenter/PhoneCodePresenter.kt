/*
 * Loads the phone code list with an empty request body and passes it to the view as a mutable list
 * on code 200; a non-200 code and a request error both end in phoneCodeListFail with a message.
 */
package com.garteza.logistics.mvp.presenter

import com.garteza.logistics.base.BasePresenter
import com.garteza.logistics.entry.body.EmptyBodyEntry
import com.garteza.logistics.mvp.contract.PhoneCodeContract
import com.garteza.logistics.mvp.model.PhoneCodeModel
import com.garteza.logistics.net.BaseObserve
import com.garteza.logistics.net.exception.ExceptionHandle

/**
 * describe: PhoneCodePresenter
 */
class PhoneCodePresenter : BasePresenter<PhoneCodeContract.View>(), PhoneCodeContract.Presenter {

    private val mModel by lazy { PhoneCodeModel() }

    override fun phoneCodeList() {
        checkViewAttached()
        val bodyEntry = EmptyBodyEntry()
        mModel.phoneCodeList(mRootView!!, bodyEntry).subscribe(BaseObserve(mRootView, { response ->
            if (response.code != 200) {
                mRootView!!.phoneCodeListFail(response.message ?: "")
            } else {
                // Null data yields a null list rather than an empty one, through the safe call.
                mRootView!!.phoneCodeListSuc(response.data?.toMutableList())
            }
        }, { t, e ->
            mRootView!!.phoneCodeListFail(ExceptionHandle.handleException(e))
        }))
    }
}
