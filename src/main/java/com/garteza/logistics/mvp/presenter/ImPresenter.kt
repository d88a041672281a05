/*
 * Loads the user's profile, then fetches an IM account for that user and registers one when the
 * fetch does not succeed. getUserInfo passes the profile to the view and chains into getHxUser
 * with the user's id, using 0 when the id is null. getHxUser falls back to regHxUser on a non-200
 * code or when the error callback's flag is set. An account that is fetched or registered is saved
 * through StrUtils and reported with regImSuccess, and other failures go to regImFail.
 */
package com.garteza.logistics.mvp.presenter

import com.garteza.logistics.base.BasePresenter
import com.garteza.logistics.entry.body.ImBodyEntry
import com.garteza.logistics.mvp.contract.ImContract
import com.garteza.logistics.mvp.model.ImModel
import com.garteza.logistics.net.BaseObserve
import com.garteza.logistics.net.exception.ExceptionHandle
import com.garteza.logistics.utils.StrUtils

class ImPresenter : BasePresenter<ImContract.View>(), ImContract.Presenter {

    private val mModel: ImModel by lazy { ImModel() }

    override fun getUserInfo(isCheckUser: Boolean) {
        checkViewAttached()
        mModel.getUserInfo(mRootView!!).subscribe(
            BaseObserve(mRootView,{
                if (it?.code==200){
                    mRootView!!.getUserInfoSuccess(it.data!!)
                    getHxUser(it.data!!.id ?:0)
                }else{
                    mRootView!!.regImFail(it?.message?:"")
                }
            },{_,e->
                mRootView!!.hideLoad()
                // This is the only failure path in the chain that calls hideLoad before reporting.
                mRootView!!.regImFail(ExceptionHandle.handleException(e))
            })
        )
    }

    override fun getHxUser(userId:Int) {
        mModel.imUser(mRootView!!,userId).subscribe(
            BaseObserve(mRootView,{
                if (it?.code==200){
                    StrUtils.saveHxAccountCookie(it.data!!)
                    mRootView!!.regImSuccess(it.data)
                }else{
                    regHxUser(userId)
                }
            },{isNull,e->
                if (isNull){
                    regHxUser(userId)
                }else{
                    mRootView!!.regImFail(ExceptionHandle.handleException(e))
                }
            })
        )

    }

    override fun regHxUser(userId: Int) {
        mModel.regIm(mRootView!!, ImBodyEntry(userId)).subscribe(
            BaseObserve(mRootView,{
                if (it?.code==200){
                    mRootView!!.regImSuccess(it.data!!)
                    StrUtils.saveHxAccountCookie(it.data)
                }else{
                    mRootView!!.regImFail(it?.message?:"")
                }
            },{_,e->
                mRootView!!.regImFail(ExceptionHandle.handleException(e))
            })
        )
    }
}
