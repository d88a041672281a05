/*
 * Loads bank info and submits a TiXian request for a BigDecimal amount through a lazily created
 * TiXianModel, then reports each result to the attached view. Each method checks the view, calls
 * the model, and subscribes a BaseObserve. Code 200 goes to the success callback, any other code
 * sends the server message to the fail callback, and errors send the ExceptionHandle text to that
 * same fail callback.
 */
package com.garteza.logistics.mvp.presenter

import com.garteza.logistics.base.BasePresenter
import com.garteza.logistics.entry.body.CommonEmptyBodyEntry
import com.garteza.logistics.entry.body.TiXianBodyEntry
import com.garteza.logistics.mvp.contract.TiXianContract
import com.garteza.logistics.mvp.model.TiXianModel
import com.garteza.logistics.net.BaseObserve
import com.garteza.logistics.net.exception.ExceptionHandle
import java.math.BigDecimal

class TiXianPresenter : BasePresenter<TiXianContract.View>(), TiXianContract.Presenter {
    private val mModel by lazy { TiXianModel() }

    override fun getBankInfo() {
        checkViewAttached()
        mModel.getBankInfo(mRootView!!, CommonEmptyBodyEntry()).subscribe(BaseObserve(mRootView, {
            if (it.code == 200) {
                mRootView!!.getBankInfoSuccess(it.data)
            } else {
                mRootView!!.getBankInfoFail(it.message ?: "")
            }
        }, { isNetError, e -> mRootView!!.getBankInfoFail(ExceptionHandle.handleException(e)) }))
    }

    override fun tiXian(amount: BigDecimal) {
        checkViewAttached()
        mModel.tiXian(mRootView!!, TiXianBodyEntry(amount)).subscribe(BaseObserve(mRootView, {
            if (it.code == 200) {
                // Unlike getBankInfoSuccess, which receives data as it is, this passes a null data
                // on as an empty string.
                mRootView!!.tiXianSuccess(it.data ?: "")
            } else {
                mRootView!!.tiXianFail(it.message ?: "")
            }
        }, { isNetError, e -> mRootView!!.tiXianFail(ExceptionHandle.handleException(e)) }))
    }
}
