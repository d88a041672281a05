/*
 * Requests product detail for a ProductDetailBodyEntry through the service's productDetail call.
 * It returns a subscribe proxy of BaseResponse<ProductDetailEntry> tied to the view's lifecycle
 * owner.
 */
package com.garteza.logistics.mvp.model

import com.garteza.logistics.base.IBaseView
import com.garteza.logistics.entry.body.ProductDetailBodyEntry
import com.garteza.logistics.entry.net.ProductDetailEntry
import com.garteza.logistics.extensions.lifeCycle
import com.garteza.logistics.net.BaseResponse
import com.garteza.logistics.net.RetrofitManager
import com.uber.autodispose.ObservableSubscribeProxy

class AddOrderInfoModel {

    fun getProductDetail(mView: IBaseView, entry: ProductDetailBodyEntry): ObservableSubscribeProxy<BaseResponse<ProductDetailEntry>> {
        return lifeCycle(RetrofitManager.getService().productDetail(entry), mView.lifeOwner())
    }
}
