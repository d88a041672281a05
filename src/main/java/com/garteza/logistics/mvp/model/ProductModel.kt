/*
 * Fetches a product list for a ProductBodyEntry and returns it as an AutoDispose proxy scoped to
 * the view.
 */
package com.garteza.logistics.mvp.model

import com.garteza.logistics.base.IBaseView
import com.garteza.logistics.entry.body.ProductBodyEntry
import com.garteza.logistics.entry.net.ProductListEntry
import com.garteza.logistics.extensions.lifeCycle
import com.garteza.logistics.net.BaseResponse
import com.garteza.logistics.net.RetrofitManager
import com.uber.autodispose.ObservableSubscribeProxy

class ProductModel {

    /**
     * The entry is forwarded unchanged, and every call starts a fresh request once the caller
     * subscribes.
     */
    fun getProductList(
        mView: IBaseView, entry: ProductBodyEntry
    ): ObservableSubscribeProxy<BaseResponse<ProductListEntry>> =
        RetrofitManager.service.productList(entry).lifeCycle(mView.lifeOwner())
}
