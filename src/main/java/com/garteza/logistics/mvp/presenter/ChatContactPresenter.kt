/*
 * Requests chat contact data for the given user names through the model and hands the result to
 * the view. A 200 code passes data to getHxContactsSuccess, while any other code or a request
 * error goes to getHxContactsFail.
 */
package com.garteza.logistics.mvp.presenter

import com.garteza.logistics.base.BasePresenter
import com.garteza.logistics.mvp.contract.ChatContactsContract
import com.garteza.logistics.mvp.model.ChatContactModel
import com.garteza.logistics.net.BaseObserve

class ChatContactPresenter : BasePresenter<ChatContactsContract.View>(), ChatContactsContract.Presenter {

    private val mModel: ChatContactModel by lazy {
        ChatContactModel()
    }

    override fun getHxContacts(userNames: String) {
        checkViewAttached()
        // userNames goes to the model as one string, with no splitting or checks here.
        mModel.getHxContacts(mRootView!!, userNames)
            .subscribe(
                BaseObserve(mRootView, {
                    if (it.code != 200) {
                        // The message is forwarded as it is, with no default for null, unlike the
                        // cash record presenter.
                        mRootView!!.getHxContactsFail(it.message)
                        return@BaseObserve
                    }

                    mRootView!!.getHxContactsSuccess(it.data)
                }, { _, msg ->
                    mRootView!!.getHxContactsFail(msg.message)
                })
            )
    }

}
