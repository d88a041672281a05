/*
 * Handles the Im calls. imUser looks up a user by numeric id, regIm registers from an ImBodyEntry,
 * and getUserInfo loads the current user's info. All three return streams bound to the view's
 * lifecycle and keep no state of their own.
 */
package com.garteza.logistics.mvp.model

import com.garteza.logistics.base.IBaseView
import com.garteza.logistics.entry.body.ImBodyEntry
import com.garteza.logistics.entry.body.MineBodyEntry
import com.garteza.logistics.entry.net.ImInfo
import com.garteza.logistics.entry.net.UserInfoEntry
import com.garteza.logistics.extensions.lifeCycle
import com.garteza.logistics.net.BaseResponse
import com.garteza.logistics.net.RetrofitManager
import com.garteza.logistics.utils.StrUtils
import com.uber.autodispose.ObservableSubscribeProxy

class ImModel {
    fun imUser(mView: IBaseView, userId: Int): ObservableSubscribeProxy<BaseResponse<ImInfo>> {
        return RetrofitManager.service.imUser(userId).lifeCycle(mView.lifeOwner())
    }

    fun regIm(mView: IBaseView, entry: ImBodyEntry): ObservableSubscribeProxy<BaseResponse<ImInfo>> {
        return RetrofitManager.service.regIm(entry).lifeCycle(mView.lifeOwner())
    }

    fun getUserInfo(mView: IBaseView): ObservableSubscribeProxy<BaseResponse<UserInfoEntry>> {
        // The token is read from StrUtils when getUserInfo is called, not when the stream is
        // subscribed, so a token saved after this call is not used by it.
        return RetrofitManager.service.getUserInfo(MineBodyEntry(StrUtils.getToken())).lifeCycle(mView.lifeOwner())
    }
}
