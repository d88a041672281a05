/*
 * Fetches the TranMedl list through SearchModel.countryList and forwards it to the attached view:
 * a 200 reply carrying the list calls translateListSuc, a 200 reply without it only calls
 * hideLoad, and a non-200 code or a stream error calls translateListFail.
 */
package com.garteza.logistics.mvp.presenter

import com.garteza.logistics.base.BasePresenter
import com.garteza.logistics.entry.body.CountryBodyEntry
import com.garteza.logistics.mvp.contract.SearchContract
import com.garteza.logistics.mvp.model.SearchModel
import com.garteza.logistics.net.BaseObserve
import com.garteza.logistics.net.exception.ExceptionHandle

class SearchPresenter : BasePresenter<SearchContract.View>(), SearchContract.Presenter {

    private val mModel:SearchModel by lazy {
        SearchModel()
    }

    override fun translateList() {
        checkViewAttached()
        // Asks only for the "TranMedl" list, so only data.TranMedl is read from the reply.
        val entry = CountryBodyEntry(arrayListOf("TranMedl"))
        mModel.countryList(mRootView!!,entry)
                .subscribe(BaseObserve( mRootView,{
                    if(it.code ==200){
                        if(it.data?.TranMedl == null){
                            mRootView!!.hideLoad()
                        }else{
                            mRootView!!.translateListSuc(it.data.TranMedl!!)
                        }

                    }else{
                        mRootView!!.translateListFail(it.message ?: "")
                    }

                },{
                    // Stream errors go through ExceptionHandle.handleException and reach the same
                    // failure callback as a non-200 reply, so the view handles both failures in
                    // one place.
                    isComplete,e ->
                    mRootView!!.translateListFail(ExceptionHandle.handleException(e))
                }))
    }
}
