package com.garteza.logistics.base

/**
 * Work:Presenter 顶层接口, MVP 模式中 P
 */
interface IPresenter<in V : IBaseView> {

    /**
     * 获取 View 层引用
     */
    fun attachView(mRootView: V)

    /**
     * BasePresenter clears its view reference here; call it when the view goes away.
     */
    fun detachView()
}
