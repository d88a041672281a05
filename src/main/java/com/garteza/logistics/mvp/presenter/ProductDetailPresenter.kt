/*
 * Drives the product detail screen. Each public method calls checkViewAttached, asks
 * ProductDetailModel for a request, and subscribes a BaseObserve. That BaseObserve's result lambda
 * branches on response code 200, and its error lambda handles thrown failures. The attached view,
 * mRootView, is re-read at every step, and each step throws NullPointerException if the view is
 * null. The collect, cancel and user-info requests bracket the call with showLoading(true) and
 * hideLoad().
 */
package com.garteza.logistics.mvp.presenter

import com.garteza.logistics.base.BasePresenter
import com.garteza.logistics.entry.body.CancelCollectBodyEntry
import com.garteza.logistics.entry.body.CollectionBodyEntry
import com.garteza.logistics.entry.body.ProductDetailBodyEntry
import com.garteza.logistics.entry.net.ProductDetailEntry
import com.garteza.logistics.entry.net.UserInfoEntry
import com.garteza.logistics.mvp.contract.ProductDetailContract
import com.garteza.logistics.mvp.model.ProductDetailModel
import com.garteza.logistics.net.BaseObserve
import com.garteza.logistics.net.BaseResponse

class ProductDetailPresenter : BasePresenter<ProductDetailContract.View>(), ProductDetailContract.Presenter {


    /**
     * Built on first access, so a presenter that never issues a request never creates the model.
     */
    private val mModel: ProductDetailModel by lazy { ProductDetailModel() }


    /**
     * The detail arrives through productDetailSuc. A code other than 200 and a thrown error both
     * end in requestProductDetailFail, with an empty string when there is no message.
     */
    override fun getProductDetail(bodyEntry: ProductDetailBodyEntry) {
        checkViewAttached()
        mModel.getProductDetail(mRootView ?: throw NullPointerException(), bodyEntry)
            .subscribe(BaseObserve<ProductDetailEntry>(mRootView, {
                // Only code 200 counts as success. A 200 response whose data is null throws
                // NullPointerException inside this callback instead of reaching the view.
                if (it.code == 200) {
                    mRootView ?: throw NullPointerException()
                    mRootView!!.productDetailSuc(it.data ?: throw NullPointerException())
                } else {
                    mRootView ?: throw NullPointerException()
                    mRootView!!.requestProductDetailFail(it.message ?: "")
                }

            }, { _, e ->
                mRootView ?: throw NullPointerException()
                mRootView!!.requestProductDetailFail(e.message ?: "")
            }))
    }

    /**
     * Same handling as getProductDetail except for the model call. The view receives both results
     * through the same two callbacks and cannot tell which request answered.
     */
    override fun getProductHomeDetail(bodyEntry: ProductDetailBodyEntry) {
        checkViewAttached()
        mModel.getHomeProductDetail(mRootView ?: throw NullPointerException(), bodyEntry)
            .subscribe(BaseObserve<ProductDetailEntry>(mRootView, {
                if (it.code == 200) {
                    mRootView ?: throw NullPointerException()
                    mRootView!!.productDetailSuc(it.data ?: throw NullPointerException())
                } else {
                    mRootView ?: throw NullPointerException()
                    mRootView!!.requestProductDetailFail(it.message ?: "")
                }

            }, { _, e ->
                mRootView ?: throw NullPointerException()
                mRootView!!.requestProductDetailFail(e.message ?: "")
            }))
    }

    override fun collectProduct(bodyEntry: CollectionBodyEntry) {
        checkViewAttached()
        mRootView ?: throw NullPointerException()
        // Loading is shown before the request and hidden in both the result and error callbacks.
        // The indicator is therefore cleared whether the call succeeds, is rejected or errors.
        mRootView!!.showLoading(true)
        mModel.collectProduct(mRootView ?: throw NullPointerException(), bodyEntry)
            .subscribe(BaseObserve<String>(mRootView, {
                if (it.code == 200) {
                    mRootView ?: throw NullPointerException()
                    mRootView!!.collectProductSuc(it.data ?: throw NullPointerException())
                } else {
                    mRootView ?: throw NullPointerException()
                    // A rejected request is shown as a toast with the server message, or an empty
                    // toast when the message is null.
                    mRootView!!.toastMsg(it.message ?: "")
                }

                mRootView ?: throw NullPointerException()
                mRootView!!.hideLoad()
            }, { _, _ ->
                mRootView ?: throw NullPointerException()
                // When the error callback fires, only the loading indicator is hidden and no
                // message is shown to the user.
                mRootView!!.hideLoad()
            }))
    }

    /**
     * Mirrors collectProduct, reporting success through cancelProductProductSuc instead.
     */
    override fun cancelCollectProduct(bodyEntry: CancelCollectBodyEntry) {
        checkViewAttached()
        mRootView ?: throw NullPointerException()
        mRootView!!.showLoading(true)
        mModel.cancelCollectProduct(mRootView ?: throw NullPointerException(), bodyEntry)
            .subscribe(BaseObserve<String>(mRootView, {
                if (it.code == 200) {
                    mRootView ?: throw NullPointerException()
                    mRootView!!.cancelProductProductSuc(it.data ?: throw NullPointerException())
                } else {
                    mRootView ?: throw NullPointerException()
                    mRootView!!.toastMsg(it.message ?: "")
                }

                mRootView ?: throw NullPointerException()
                mRootView!!.hideLoad()
            }, { _, _ ->
                mRootView ?: throw NullPointerException()
                mRootView!!.hideLoad()
            }))
    }

    /**
     * Follows the same loading and result pattern as collectProduct and delivers the user record
     * through getUserInfoSuc.
     */
    override fun getUserInfo() {
        checkViewAttached()
        mRootView ?: throw NullPointerException()
        mRootView!!.showLoading(true)
        mModel.getUserInfo(mRootView ?: throw NullPointerException())
            .subscribe(BaseObserve<UserInfoEntry>(mRootView, {
                if (it.code == 200) {
                    mRootView ?: throw NullPointerException()
                    mRootView!!.getUserInfoSuc(it.data ?: throw NullPointerException())
                } else {
                    mRootView ?: throw NullPointerException()
                    mRootView!!.toastMsg(it.message ?: "")
                }

                mRootView ?: throw NullPointerException()
                mRootView!!.hideLoad()
            }, { _, _ ->
                mRootView ?: throw NullPointerException()
                mRootView!!.hideLoad()

            }))
    }


}
