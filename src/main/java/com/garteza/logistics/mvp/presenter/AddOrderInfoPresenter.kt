/*
 * Fetches product details for an order through a lazily created AddOrderInfoModel, sending the
 * given body entry along with the attached view. A code-200 reply goes to productDetailSuccess;
 * any other code goes to productDetailFail with the server message, or an empty string if the
 * message is null.
 */
package com.garteza.logistics.mvp.presenter

import com.garteza.logistics.base.BasePresenter
import com.garteza.logistics.entry.body.ProductDetailBodyEntry
import com.garteza.logistics.mvp.contract.AddOrderInfoContract
import com.garteza.logistics.mvp.model.AddOrderInfoModel
import com.garteza.logistics.net.BaseObserve

class AddOrderInfoPresenter : BasePresenter<AddOrderInfoContract.View>(), AddOrderInfoContract.Presenter {

    private val mModel: AddOrderInfoModel by lazy {
        AddOrderInfoModel()
    }

    override fun getProductDetail(bodyEntry: ProductDetailBodyEntry) {
        // This check runs before the model call, which dereferences mRootView with !!.
        checkViewAttached()
        mModel.getProductDetail(mRootView!!, bodyEntry)
            .subscribe(BaseObserve(mRootView, { response ->
                if (response.code != 200) {
                    mRootView!!.productDetailFail(response.message ?: "")
                } else {
                    mRootView!!.productDetailSuccess(response.data)
                }
            }, { response, e ->

            }))
    }


}
