/*
 * Presenter that requests capital details for a given id through MoneyManagerModel and hands the
 * view either the returned data or a failure message.
 */
package com.garteza.logistics.mvp.presenter

import com.garteza.logistics.base.BasePresenter
import com.garteza.logistics.entry.body.CapitalBodyEntry
import com.garteza.logistics.entry.net.CapitalEntry
import com.garteza.logistics.mvp.contract.MoneyManagerContract
import com.garteza.logistics.mvp.model.MoneyManagerModel
import com.garteza.logistics.net.BaseObserve
import com.garteza.logistics.net.exception.ExceptionHandle

class MoneyManagerPresenter : BasePresenter<MoneyManagerContract.View>(),
    MoneyManagerContract.Presenter {

    private val mModel: MoneyManagerModel by lazy {
        MoneyManagerModel()
    }

    override fun capitalInfo(id: Int) {
        checkViewAttached()
        // The id is wrapped in CapitalBodyEntry as the request body.
        mModel.getCapitalInfo(mRootView!!,CapitalBodyEntry(id)).subscribe(BaseObserve<CapitalEntry>(mRootView,
            {
                // Code 200 means success. Other codes forward the server message unchanged, while
                // network or parsing errors are turned into a message by ExceptionHandle.
                if(it.code == 200){
                    mRootView!!.getCapitalInfoSuccess(it.data)
                } else {
                    mRootView!!.getCapitalInfoFail(it.message)
                }
            },
            {isNetWorkError,thr->
                mRootView!!.getCapitalInfoFail(ExceptionHandle.handleException(thr))
            }
        ))
    }

}
