/*
 * MVP contract with two checks, one for a list of account ids and one for a single nullable id.
 * The view answers with getActivitySuccess, whose entry may be null, or getActivityFail.
 */
package com.garteza.logistics.mvp.contract

import com.garteza.logistics.base.IBaseView
import com.garteza.logistics.entry.ActivityByIdEntry

interface CloseAccountContract{
    interface View:IBaseView{
        fun getActivitySuccess(data: ActivityByIdEntry?)
        fun getActivityFail(title:String?)
    }

    interface Presenter{
        fun checkActivityByAccountId(ids:List<String>)
        fun checkServiceActivityByAccountId(id:String?)
    }
}
