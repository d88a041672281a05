/*
 * Resolves chat contacts by passing the userNames string straight to the service's getHxContacts.
 * It returns a List of ImInfo bound to the view's lifecycle.
 */
package com.garteza.logistics.mvp.model

import com.garteza.logistics.base.IBaseView
import com.garteza.logistics.entry.net.ImInfo
import com.garteza.logistics.extensions.lifeCycle
import com.garteza.logistics.net.BaseResponse
import com.garteza.logistics.net.RetrofitManager
import com.uber.autodispose.ObservableSubscribeProxy

class ChatContactModel {
    /**
     * No body entry is built here; the string is forwarded as given, with no splitting or checks.
     */
    fun getHxContacts(mView: IBaseView, userNames: String): ObservableSubscribeProxy<BaseResponse<List<ImInfo>>> {
        return lifeCycle(RetrofitManager.getService().getHxContacts(userNames), mView.lifeOwner())
    }
}
