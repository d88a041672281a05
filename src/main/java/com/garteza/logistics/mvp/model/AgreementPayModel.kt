/*
 * Submits a deal payment and confirms a deal's money through two separate service calls. Each is
 * wrapped with lifeCycle so the subscription follows the view's lifecycle owner.
 */
package com.garteza.logistics.mvp.model

import com.garteza.logistics.base.IBaseView
import com.garteza.logistics.entry.body.DealConfirmMoneyBodyEntry
import com.garteza.logistics.entry.body.DealPaymentBodyEntry
import com.garteza.logistics.extensions.lifeCycle
import com.garteza.logistics.net.BaseResponse
import com.garteza.logistics.net.RetrofitManager
import com.uber.autodispose.ObservableSubscribeProxy

class AgreementPayModel{

    /**
     * The payload here is a Boolean, while confirmMoney's payload is a String, so callers must
     * read the two results differently.
     */
    fun payment(mView: IBaseView, entry: DealPaymentBodyEntry): ObservableSubscribeProxy<BaseResponse<Boolean>> {
        return lifeCycle(RetrofitManager.getService().payment(entry), mView.lifeOwner())
    }

    fun confirmMoney(mView: IBaseView, entry: DealConfirmMoneyBodyEntry): ObservableSubscribeProxy<BaseResponse<String>> {
        return lifeCycle(RetrofitManager.getService().confirmMoney(entry), mView.lifeOwner())
    }
}
