/*
 * Requests pay detail data through the model and forwards the result to the view: a code other
 * than 200 reports the server message through payDetailFail, otherwise payDetailSuc receives the
 * data.
 */
package com.garteza.logistics.mvp.presenter

import com.garteza.logistics.base.BasePresenter
import com.garteza.logistics.entry.body.PayDetailBottomBodyEntry
import com.garteza.logistics.mvp.contract.PayDetailContract
import com.garteza.logistics.mvp.model.PayDetailModel
import com.garteza.logistics.net.BaseObserve

/**
 * describe: PayDetailPresenter   支出详情Presenter
 */
class PayDetailPresenter : BasePresenter<PayDetailContract.View>(), PayDetailContract.Presenter {
    private val mModel: PayDetailModel by lazy { PayDetailModel() }

    override fun payDetail(bodyEntry: PayDetailBottomBodyEntry) {
        checkViewAttached()
        mModel.payDetail(mRootView!!, bodyEntry).subscribe(BaseObserve(mRootView, {
            if (it.code != 200){
                mRootView!!.payDetailFail(it.message)
            }else{
                // Unlike the other presenters here, data is passed on without a non-null
                // assertion.
                mRootView!!.payDetailSuc(it.data)

            }
        }, { t, e -> }))
    }
}
