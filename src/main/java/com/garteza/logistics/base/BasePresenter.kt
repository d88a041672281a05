/*
 * Holds the view between attachView and detachView, so subclasses can reach it through mRootView,
 * and builds OkHttp multipart upload parts. checkViewAttached throws a runtime exception when no
 * view is held. An image path that is not an existing regular file yields null instead of a part.
 */
package com.garteza.logistics.base

import java.io.File

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * Work:Presenter 基类,MVP 模式中的 P
 */
open class BasePresenter<T : IBaseView> : IPresenter<T> {

    @JvmField protected var mRootView: T? = null

    private val isViewAttached: Boolean
        get() = mRootView != null

    /**
     * 获取 View 层的引用，保存 View 层的引用
     */
    override fun attachView(mRootView: T) {
        this.mRootView = mRootView
    }

    override fun detachView() {
        mRootView = null
    }

    fun getMRootView(): T? {
        return mRootView
    }

    fun checkViewAttached() {
        if (!isViewAttached) {
            throw MvpViewNotAttachedException()
        }
    }
    /**
     * 通过 imgPath 获取上传图片用的 MultipartBody.Part
     */
    protected fun getRequestBodyByImg(imgPath:String) : MultipartBody.Part? {
        val file = File(imgPath)
        // Missing paths and directories fall through to null, so callers must handle having no
        // part.
        if (file.exists() && file.isFile) {
            val requestFile = RequestBody.create(MediaType.parse("image/jpg"), file)
            // The form field is always named file; for /sdcard/a.png the part's file name is
            // a.png.
            return MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        }
        return null
    }

    protected fun getRequestBodyByStr(str: String) : RequestBody {
        return RequestBody.create(MediaType.parse("multipart/form-data"), str);
    }
    private class MvpViewNotAttachedException internal constructor() : RuntimeException("Please call IPresenter.attachView(IBaseView) before" + " requesting data to the IPresenter")

}
