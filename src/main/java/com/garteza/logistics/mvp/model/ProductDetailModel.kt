/*
 * Serves the product detail screen. It loads product data from two endpoints, adds or removes a
 * favourite, and reads user information. Each method sends its body to RetrofitManager.service and
 * binds the observable to the view's lifecycle owner. No state is kept between calls, so the
 * caller keeps the collected state in sync with the responses.
 */
package com.garteza.logistics.mvp.model

import com.garteza.logistics.base.IBaseView
import com.garteza.logistics.entry.body.CancelCollectBodyEntry
import com.garteza.logistics.entry.body.CollectionBodyEntry
import com.garteza.logistics.entry.body.MineBodyEntry
import com.garteza.logistics.entry.body.ProductDetailBodyEntry
import com.garteza.logistics.entry.net.ProductDetailEntry
import com.garteza.logistics.entry.net.UserInfoEntry
import com.garteza.logistics.extensions.lifeCycle
import com.garteza.logistics.net.BaseResponse
import com.garteza.logistics.net.RetrofitManager
import com.garteza.logistics.utils.StrUtils
import com.uber.autodispose.ObservableSubscribeProxy

/**
 * getProductDetail and getHomeProductDetail take the same ProductDetailBodyEntry and return the
 * same ProductDetailEntry type but hit productDetail and productHomeDetail respectively.
 * Collecting and cancelling use separate body types, CollectionBodyEntry and
 * CancelCollectBodyEntry, so one object cannot be reused for both.
 */
class ProductDetailModel {

    //获取产品详情
    fun getProductDetail(
        mView: IBaseView, entry: ProductDetailBodyEntry
    ): ObservableSubscribeProxy<BaseResponse<ProductDetailEntry>> =
        RetrofitManager.service.productDetail(entry).lifeCycle(mView.lifeOwner())

    //获取产品可编辑及跟单信息
    fun getHomeProductDetail(
        mView: IBaseView, entry: ProductDetailBodyEntry
    ): ObservableSubscribeProxy<BaseResponse<ProductDetailEntry>> =
        RetrofitManager.service.productHomeDetail(entry).lifeCycle(mView.lifeOwner())

    //提交收藏
    fun collectProduct(
        mView: IBaseView, entry: CollectionBodyEntry
    ): ObservableSubscribeProxy<BaseResponse<String>> =
        RetrofitManager.service.collection(entry).lifeCycle(mView.lifeOwner())

    //提交取消收藏
    fun cancelCollectProduct(
        mView: IBaseView, entry: CancelCollectBodyEntry
    ): ObservableSubscribeProxy<BaseResponse<String>> =
        RetrofitManager.service.cancelCollect(entry).lifeCycle(mView.lifeOwner())


    /**
     * Builds MineBodyEntry from StrUtils.getToken() at call time instead of taking a body. A token
     * change is picked up on the next call, unlike MineModel.getUserInfo.
     */
    fun getUserInfo(mView: IBaseView): ObservableSubscribeProxy<BaseResponse<UserInfoEntry>> =
        RetrofitManager.service.getUserInfo(MineBodyEntry(StrUtils.getToken()))
            .lifeCycle(mView.lifeOwner())
}
