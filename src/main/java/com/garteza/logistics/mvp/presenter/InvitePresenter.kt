/*
 * Requests invite information through InviteModel with an empty body and passes the outcome to the
 * attached view.
 */
package com.garteza.logistics.mvp.presenter

import com.garteza.logistics.base.BasePresenter
import com.garteza.logistics.entry.body.CommonEmptyBodyEntry
import com.garteza.logistics.mvp.contract.InviteContract
import com.garteza.logistics.mvp.model.InviteModel
import com.garteza.logistics.net.BaseObserve
import com.garteza.logistics.net.exception.ExceptionHandle

class InvitePresenter:BasePresenter<InviteContract.View>(),InviteContract.Presenter {
    private val mModel by lazy { InviteModel() }

    override fun getInviteInfo() {
        checkViewAttached()
        mModel.getInviteInfo(mRootView!!,CommonEmptyBodyEntry()).subscribe(
            BaseObserve(mRootView,{
                // Code 200 passes the data, which may be null, to inviteSuccess. Any other code
                // sends the server message to inviteFail, as does an exception converted by
                // ExceptionHandle.
                if (it?.code==200) mRootView!!.inviteSuccess(it.data) else mRootView!!.inviteFail(it?.message)
            },{_,e->
                mRootView!!.inviteFail(ExceptionHandle.handleException(e))
            })
        )
    }
}
