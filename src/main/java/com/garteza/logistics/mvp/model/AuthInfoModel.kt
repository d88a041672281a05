/*
 * Serves the edit flow for user authentication info: bankList fetches bank names for a
 * CountryBodyEntry, and fixUserAuthInfo submits the edited info and gets a FixAuthInfoEntry back.
 * Both are bound to the view's lifeOwner().
 */
package com.garteza.logistics.mvp.model

import com.garteza.logistics.base.IBaseView
import com.garteza.logistics.entry.body.CountryBodyEntry
import com.garteza.logistics.entry.body.FixUserAuthBodyEntry
import com.garteza.logistics.entry.net.BankNameEntry
import com.garteza.logistics.entry.net.FixAuthInfoEntry
import com.garteza.logistics.extensions.lifeCycle
import com.garteza.logistics.net.BaseResponse
import com.garteza.logistics.net.RetrofitManager
import com.uber.autodispose.ObservableSubscribeProxy

class AuthInfoModel {

    /**
     * The country body decides which banks the service returns; CountryModel.countryList takes the
     * same body type.
     */
    fun bankList(mView: IBaseView, bodyEntry: CountryBodyEntry): ObservableSubscribeProxy<BaseResponse<BankNameEntry>> {
        return lifeCycle(RetrofitManager.getService().bankList(bodyEntry), mView.lifeOwner())
    }

    /**
     * Like bankList, this is wrapped with the view's lifeOwner(), so a pending update's
     * subscription is tied to that scope.
     */
    fun fixUserAuthInfo(mView: IBaseView, entry: FixUserAuthBodyEntry): ObservableSubscribeProxy<BaseResponse<FixAuthInfoEntry>> {
        return lifeCycle(RetrofitManager.getService().fixUserAuthInfo(entry), mView.lifeOwner())
    }
}
