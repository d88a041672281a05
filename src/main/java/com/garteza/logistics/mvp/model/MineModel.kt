/*
 * Fetches the user's profile, real-name verification record and file addresses by forwarding each
 * request to RetrofitManager.service and scoping the returned observable to the caller's lifecycle
 * owner. The class holds no state, so its calls can be made in any order. Only getUserInfo sends a
 * body, which the caller builds.
 */
package com.garteza.logistics.mvp.model

import com.garteza.logistics.base.IBaseView
import com.garteza.logistics.entry.body.MineBodyEntry
import com.garteza.logistics.entry.net.UserAuthFileEntry
import com.garteza.logistics.entry.net.UserAuthInfoEntry
import com.garteza.logistics.entry.net.UserInfoEntry
import com.garteza.logistics.extensions.lifeCycle
import com.garteza.logistics.net.BaseResponse
import com.garteza.logistics.net.RetrofitManager
import com.uber.autodispose.ObservableSubscribeProxy

/**
 * Each method returns an AutoDispose subscribe proxy, and no result arrives until the caller
 * subscribes to it.
 */
class MineModel {

    //获取用户信息和会员等级
    fun getUserInfo(mView: IBaseView, body: MineBodyEntry): ObservableSubscribeProxy<BaseResponse<UserInfoEntry>> = RetrofitManager.service.getUserInfo(body).lifeCycle(mView.lifeOwner())

    //获取用户实名认证信息
    fun getUserAuthInfo(mView: IBaseView): ObservableSubscribeProxy<BaseResponse<UserAuthInfoEntry>> = RetrofitManager.service.getUserAuthInfo().lifeCycle(mView.lifeOwner())

    //获取授权书、营业执照扫描件、合格证、授权书模板地址
    fun getUserAuthFile(mView: IBaseView): ObservableSubscribeProxy<BaseResponse<UserAuthFileEntry>> = RetrofitManager.service.getUserFileUrl().lifeCycle(mView.lifeOwner())
}
