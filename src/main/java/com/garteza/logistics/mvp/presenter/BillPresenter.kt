/*
 * Loads bills through BillModel for a BillBodyEntry and reports success or failure to the attached
 * view, which must be attached before billList is called.
 */
package com.garteza.logistics.mvp.presenter

import com.garteza.logistics.base.BasePresenter
import com.garteza.logistics.entry.body.BillBodyEntry
import com.garteza.logistics.mvp.contract.BillContract
import com.garteza.logistics.mvp.model.BillModel
import com.garteza.logistics.net.BaseObserve
import com.garteza.logistics.net.exception.ExceptionHandle

class BillPresenter : BasePresenter<BillContract.View>(), BillContract.Presenter {

    private val mModel: BillModel by lazy {
        BillModel()
    }

    override fun billList(entry: BillBodyEntry) {
        checkViewAttached()
        mModel.billList(mRootView!!, entry)
                .subscribe(BaseObserve(mRootView,
                    {
                        when (it.code) {
                            200 -> mRootView!!.billListSuccess(it.data)
                            else -> mRootView!!.billListFail(it.message ?: "")
                        }
                    },
                    { _, throwable ->
                        mRootView!!.billListFail(ExceptionHandle.handleException(throwable))
                    }))
    }

}
