/*
 * MVP contract where getAllActivity answers with getActivitySuccess, whose list may be null, or
 * with getActivityFail.
 */
package com.garteza.logistics.mvp.contract

import com.garteza.logistics.base.IBaseView
import com.garteza.logistics.entry.ActivityEntry

interface ActivityContract{
    interface View:IBaseView{
        fun getActivitySuccess(data: List<ActivityEntry>?)
        fun getActivityFail(title:String?)
    }

    interface Presenter{
        fun getAllActivity()
    }
}
