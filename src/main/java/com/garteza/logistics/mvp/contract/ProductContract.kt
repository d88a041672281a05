/*
 * Declares a product-list request built from a ProductBodyEntry, with a non-null success entry and
 * a failure message.
 */
package com.garteza.logistics.mvp.contract

import com.garteza.logistics.base.IBaseView
import com.garteza.logistics.entry.body.ProductBodyEntry
import com.garteza.logistics.entry.net.ProductListEntry

interface ProductContract {
    interface Presenter {
        fun getProductList(bodyEntry: ProductBodyEntry)
    }

    interface View : IBaseView {
        fun productListSuccess(str: ProductListEntry)
        fun productListFail(msg: String)
    }
}
