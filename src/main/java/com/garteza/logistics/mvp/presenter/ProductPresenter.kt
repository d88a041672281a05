/*
 * Loads the product list for ProductContract.View. getProductList asks ProductModel for a request
 * and subscribes a BaseObserve. A code-200 response goes to productListSuccess, and any other code
 * or thrown error goes to productListFail.
 */
package com.garteza.logistics.mvp.presenter

import com.garteza.logistics.base.BasePresenter
import com.garteza.logistics.entry.body.ProductBodyEntry
import com.garteza.logistics.entry.net.ProductListEntry
import com.garteza.logistics.mvp.contract.ProductContract
import com.garteza.logistics.mvp.model.ProductModel
import com.garteza.logistics.net.BaseObserve
import com.garteza.logistics.net.BaseResponse
import com.garteza.logistics.net.exception.ExceptionHandle

class ProductPresenter : BasePresenter<ProductContract.View>(), ProductContract.Presenter {

    private val mModel: ProductModel by lazy { ProductModel() }

    override fun getProductList(bodyEntry: ProductBodyEntry) {

        checkViewAttached()
        mModel.getProductList(mRootView ?: throw NullPointerException(), bodyEntry)
            .subscribe(BaseObserve<ProductListEntry>(mRootView, {
                if (it.code == 200) {
                    mRootView ?: throw NullPointerException()
                    // A 200 response whose data is null throws NullPointerException here instead
                    // of reaching the view.
                    mRootView!!.productListSuccess(it.data ?: throw NullPointerException())
                } else {
                    mRootView ?: throw NullPointerException()
                    // A rejected response without a message is reported with the literal text "F".
                    mRootView!!.productListFail(it.message ?: "F")
                }


            }, { _, e ->
                mRootView ?: throw NullPointerException()
                // Errors are turned into failure text by ExceptionHandle.handleException, unlike
                // the detail presenter, which passes the raw exception message.
                mRootView!!.productListFail(ExceptionHandle.handleException(e))

            }))
    }
}
