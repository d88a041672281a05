/*
 * Submits an order through a lazily built SaveOrderModel; on code 200 the view gets the returned
 * order id through saveOrderSuccess, and otherwise it gets a toast of the reply message.
 */
package com.garteza.logistics.mvp.presenter

import com.garteza.logistics.base.BasePresenter
import com.garteza.logistics.entry.body.SaveOrderBodyEntry
import com.garteza.logistics.mvp.contract.SaveOrderContract
import com.garteza.logistics.mvp.model.SaveOrderModel
import com.garteza.logistics.net.BaseObserve

class SaveOrderPresenter : BasePresenter<SaveOrderContract.View>(), SaveOrderContract.Presenter {

    private val mModel:SaveOrderModel by lazy {
        SaveOrderModel()
    }

    override fun saveOrder(entry: SaveOrderBodyEntry) {
        checkViewAttached()
        mRootView!!.showLoading(true)
        mModel.saveOrder(mRootView!!,entry)
                .subscribe(BaseObserve( mRootView,{
                        if(it.code ==200){
                            // A null data or a null orderId yields "-1", so saveOrderSuccess still
                            // gets a non-null string on a 200 reply that lacks an id.
                            mRootView!!.saveOrderSuccess(it.data?.orderId ?: "-1")
                        }else{
                            mRootView!!.toastMsg(it.message ?: "")
                        }
                },{
                    isComplete,e ->
                }))

    }
}
