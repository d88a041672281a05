/*
 * Handles bank authentication. bankAuth submits a BankAuthBodyEntry, while getUserAuthInfo and
 * getUserAuthFile send no request body and read back stored auth info and a file entry. Every call
 * is wrapped by lifeCycle with the view's lifeOwner().
 */
package com.garteza.logistics.mvp.model

import com.garteza.logistics.base.IBaseView
import com.garteza.logistics.entry.body.BankAuthBodyEntry
import com.garteza.logistics.entry.net.UserAuthFileEntry
import com.garteza.logistics.entry.net.UserAuthInfoEntry
import com.garteza.logistics.extensions.lifeCycle
import com.garteza.logistics.net.BaseResponse
import com.garteza.logistics.net.RetrofitManager
import com.uber.autodispose.ObservableSubscribeProxy

class BankAuthModel {

    fun bankAuth(mView: IBaseView, bodyEntry: BankAuthBodyEntry): ObservableSubscribeProxy<BaseResponse<String>> {
        return lifeCycle(RetrofitManager.getService().bankAuth(bodyEntry), mView.lifeOwner())
    }

    fun getUserAuthInfo(mView: IBaseView): ObservableSubscribeProxy<BaseResponse<UserAuthInfoEntry>> {
        return lifeCycle(RetrofitManager.getService().getUserAuthInfo(), mView.lifeOwner())
    }

    /**
     * Calls the service's getUserFileUrl, whose name differs from this method's, and returns a
     * UserAuthFileEntry payload.
     */
    fun getUserAuthFile(mView: IBaseView): ObservableSubscribeProxy<BaseResponse<UserAuthFileEntry>> {
        return lifeCycle(RetrofitManager.getService().getUserFileUrl(), mView.lifeOwner())
    }

}
