/*
 * Sends a detail request built from a process id and account type through the model, then hands
 * the reply to the view: any code other than 200 goes to requestDetailFail with the server
 * message, and 200 goes to requestDetailSuccess.
 */
package com.garteza.logistics.mvp.presenter

import com.garteza.logistics.base.BasePresenter
import com.garteza.logistics.entry.body.OtherMoneyDetailBodyEntry
import com.garteza.logistics.mvp.contract.OtherMoneyDetailContract
import com.garteza.logistics.mvp.model.OtherMoneyDetailModel
import com.garteza.logistics.net.BaseObserve

class OtherMoneyDetailPresenter : BasePresenter<OtherMoneyDetailContract.View>(),
   OtherMoneyDetailContract.Presenter {
   private val mModel: OtherMoneyDetailModel by lazy { OtherMoneyDetailModel() }

   override fun requestOtherMoneyDetailInfo(processId: Int, accountType: String?) {
      val bodyEntry = OtherMoneyDetailBodyEntry(processId, accountType)
      checkViewAttached()
      mModel.otherMoneyDetailInfo(mRootView!!, bodyEntry)
         .subscribe(BaseObserve(mRootView!!, {
            if (it.code != 200) {
               mRootView!!.requestDetailFail(it.message)
            } else {
               // Assumes data is non-null whenever the code is 200.
               mRootView!!.requestDetailSuccess(it.data!!)
            }
         }, { t, e -> }))
   }
}
