/*
 * Fetches a top-level help list and, for a chosen id, a second-level list through HelperModel,
 * then hands each result to the attached view. Each request subscribes with BaseObserve. A
 * response with code 200 goes to the view's success callback. Any other code passes the server
 * message to the matching fail callback, as does an exception converted by ExceptionHandle.
 */
package com.garteza.logistics.mvp.presenter

import com.garteza.logistics.base.BasePresenter
import com.garteza.logistics.entry.body.HelperBodyEntry
import com.garteza.logistics.mvp.contract.HelperContract
import com.garteza.logistics.mvp.model.HelperModel
import com.garteza.logistics.net.BaseObserve
import com.garteza.logistics.net.exception.ExceptionHandle

class HelperPresenter : BasePresenter<HelperContract.View>(), HelperContract.Presenter {
    private val mModel by lazy { HelperModel() }

    override fun helperList() {
        checkViewAttached()
        mModel.helperContact(mRootView!!).subscribe(
            BaseObserve(mRootView, { successModel ->
                if (successModel?.code==200){
                    mRootView!!.helperListSuc(successModel.data)
                }else{
                    mRootView!!.helperListFail(successModel?.message)
                }
            }, { _, e ->
                mRootView!!.helperListFail(ExceptionHandle.handleException(e))
            })
        )
    }

    override fun helperSecondList(id: Int) {
        checkViewAttached()
        // The id is wrapped in HelperBodyEntry as the request body. A non-200 response passes its
        // message, which may be null, to helperSecondListFail.
        mModel.helperSecondContact(mRootView!!, HelperBodyEntry(id)).subscribe(
            BaseObserve(mRootView, { secondModel ->
                if(secondModel?.code==200){
                    mRootView!!.helperSecondListSuc(secondModel.data)
                }else{
                    mRootView!!.helperSecondListFail(secondModel?.message)
                }
            }, { _, e ->
                mRootView!!.helperSecondListFail(ExceptionHandle.handleException(e))
            })
        )
    }
}
