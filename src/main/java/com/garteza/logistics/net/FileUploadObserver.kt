package com.garteza.logistics.net

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DefaultObserver

/**
 * Observer of an upload: its result, its failure, and the progress (0–100) that
 * UploadFileRequestBody reports while the file is written out.
 */
abstract class FileUploadObserver<T> : DefaultObserver<T>() {

    override fun onNext(t: T) = onUpLoadSuccess(t)

    override fun onError(e: Throwable) = onUpLoadFail(e)

    override fun onComplete() {}

    /** Called from the writing thread; the progress is handed to the main thread. */
    fun onProgressChange(bytesWritten: Long, contentLength: Long) {
        if (contentLength <= 0) return
        val progress = (bytesWritten * 100 / contentLength).toInt()
        AndroidSchedulers.mainThread().scheduleDirect { onProgress(progress) }
    }

    abstract fun onUpLoadSuccess(t: T)

    abstract fun onUpLoadFail(e: Throwable)

    abstract fun onProgress(progress: Int)
}
