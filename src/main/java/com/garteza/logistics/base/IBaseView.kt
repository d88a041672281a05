package com.garteza.logistics.base

import androidx.lifecycle.LifecycleOwner

/**
 * Work:View 顶层接口, MVP 模式中 V
 */
interface IBaseView {
    /**
     * 显示加载进度
     */
    fun showLoading(isCancel:Boolean = true)
    /**
     * 隐藏加载进度
     */
    fun hideLoad()
    /**
     * 请求出错时回调
     */
    fun onRequestError(e:Throwable)

    /**
     * 显示 toast 消息
     */
    fun toastMsg(str : String)

    /**
     * LifecycleOwner 对象
     */
    fun lifeOwner(): LifecycleOwner

    /**
     * 是否需要隐藏加载进度
     */
    fun isNeedHideLoad():Boolean

}
