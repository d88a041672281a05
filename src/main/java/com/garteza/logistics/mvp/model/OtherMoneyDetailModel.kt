/*
 * Loads the fee breakdown described by an OtherMoneyDetailBodyEntry and hands it back as an
 * AutoDispose proxy scoped to the view.
 */
package com.garteza.logistics.mvp.model

import com.garteza.logistics.base.IBaseView
import com.garteza.logistics.entry.OtherMoneyDetailEntry
import com.garteza.logistics.entry.body.OtherMoneyDetailBodyEntry
import com.garteza.logistics.extensions.lifeCycle
import com.garteza.logistics.net.BaseResponse
import com.garteza.logistics.net.RetrofitManager
import com.uber.autodispose.ObservableSubscribeProxy

/**
 * Nothing checks the entry's fields here, so the caller must fill the entry before calling.
 */
class OtherMoneyDetailModel {

    //费用明细
    fun otherMoneyDetailInfo(
        mView: IBaseView,
        entry: OtherMoneyDetailBodyEntry
    ): ObservableSubscribeProxy<BaseResponse<OtherMoneyDetailEntry>> = RetrofitManager.service.otherMoneyDetail(entry).lifeCycle(mView.lifeOwner())

}
