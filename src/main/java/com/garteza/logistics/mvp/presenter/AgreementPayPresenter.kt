/*
 * Submits a payment for a list of ids and confirms the money for one process id, wrapping each in
 * a request body and sending it through the model. Only code 200 reaches the view's success
 * callbacks; other codes show the server message as a toast.
 */
package com.garteza.logistics.mvp.presenter

import com.garteza.logistics.base.BasePresenter
import com.garteza.logistics.entry.body.DealConfirmMoneyBodyEntry
import com.garteza.logistics.entry.body.DealPaymentBodyEntry
import com.garteza.logistics.mvp.contract.AgreementPayContract
import com.garteza.logistics.mvp.model.AgreementPayModel
import com.garteza.logistics.net.BaseObserve
import com.garteza.logistics.net.BaseResponse

class AgreementPayPresenter :BasePresenter<AgreementPayContract.View>(),AgreementPayContract.Presenter{

    private val mModel: AgreementPayModel by lazy { AgreementPayModel() }

    override fun payment(listId: List<String>) {
        checkViewAttached()
        val entry = DealPaymentBodyEntry(listId)
        mModel.payment(mRootView!!,entry).subscribe(BaseObserve<Boolean>(mRootView,{

            when(it.code){
                // A null data field is reported as false, so the view receives a non-null Boolean.
                200->mRootView!!.paymentSuccess(it.data ?: false)
                else->mRootView!!.toastMsg(it.message?:"")
            }

        }){ _, it ->

        })
    }

    override fun confirmMoney(processId: Int) {
        checkViewAttached()
        val entry = DealConfirmMoneyBodyEntry(processId)
        mModel.confirmMoney(mRootView!!,entry).subscribe(BaseObserve<String>(mRootView,{
            when(it.code){
                // Null data is passed on as an empty string.
                200->mRootView!!.confirmMoneySuccess(it.data ?: "")
                else->mRootView!!.toastMsg(it.message?:"")
            }
        }){ _, _ ->

        })
    }

}
