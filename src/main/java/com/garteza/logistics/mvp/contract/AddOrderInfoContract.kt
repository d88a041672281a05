/*
 * MVP contract where getProductDetail sends a ProductDetailBodyEntry. The view gets
 * productDetailSuccess with a nullable entry, or productDetailFail with a non-null message.
 */
package com.garteza.logistics.mvp.contract

import com.garteza.logistics.base.IBaseView
import com.garteza.logistics.entry.body.ProductDetailBodyEntry
import com.garteza.logistics.entry.net.ProductDetailEntry

interface AddOrderInfoContract {

    interface View : IBaseView {

        fun productDetailSuccess(entry: ProductDetailEntry?)

        fun productDetailFail(msg:String)
    }

    interface Presenter {
        fun getProductDetail(bodyEntry: ProductDetailBodyEntry)
    }
}
