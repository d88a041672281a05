/*
 * Declares product detail loading, two kinds of it, plus collecting, uncollecting and a user-info
 * request. The view has one detail success and one detail failure callback, success callbacks for
 * collect and cancel, and a user-info callback.
 */
package com.garteza.logistics.mvp.contract

import com.garteza.logistics.base.IBaseView
import com.garteza.logistics.entry.body.CancelCollectBodyEntry
import com.garteza.logistics.entry.body.CollectionBodyEntry
import com.garteza.logistics.entry.body.ProductDetailBodyEntry
import com.garteza.logistics.entry.net.ProductDetailEntry
import com.garteza.logistics.entry.net.UserInfoEntry

interface ProductDetailContract {
    interface Presenter {
        fun getProductDetail(bodyEntry: ProductDetailBodyEntry)
        /**
         * Takes the same ProductDetailBodyEntry as getProductDetail, and the view declares just
         * one productDetailSuc for both requests.
         */
        fun getProductHomeDetail(bodyEntry: ProductDetailBodyEntry)
        fun collectProduct(bodyEntry: CollectionBodyEntry)
        fun cancelCollectProduct(bodyEntry: CancelCollectBodyEntry)
        fun getUserInfo()
    }

    interface View : IBaseView {
        fun productDetailSuc(entry: ProductDetailEntry)
        fun requestProductDetailFail(msg: String)
        /**
         * Collect and cancel successes each carry a nullable title; this contract declares no
         * failure callback for either.
         */
        fun collectProductSuc(title: String?)
        fun cancelProductProductSuc(title: String?)
        fun getUserInfoSuc(userInfoEntry: UserInfoEntry)
    }
}
