/*
 * Loads help contacts on two levels: a top list that needs no body and a second list keyed by a
 * HelperBodyEntry. Both go through RetrofitManager.helperService rather than the main service that
 * the other models use.
 */
package com.garteza.logistics.mvp.model

import com.garteza.logistics.base.IBaseView
import com.garteza.logistics.entry.HelperEntry
import com.garteza.logistics.entry.HelperSecondEntry
import com.garteza.logistics.entry.body.HelperBodyEntry
import com.garteza.logistics.extensions.lifeCycle
import com.garteza.logistics.net.BaseResponse
import com.garteza.logistics.net.RetrofitManager
import com.uber.autodispose.ObservableSubscribeProxy

class HelperModel {
    fun helperContact(mView: IBaseView): ObservableSubscribeProxy<BaseResponse<List<HelperEntry>>> {
        return RetrofitManager.helperService.helperList().lifeCycle(mView.lifeOwner())
    }

    fun helperSecondContact(mView: IBaseView, body: HelperBodyEntry): ObservableSubscribeProxy<BaseResponse<List<HelperSecondEntry>>> {
        return RetrofitManager.helperService.helperSecondList(body).lifeCycle(mView.lifeOwner())
    }
}
