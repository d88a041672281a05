/*
 * Adapts an RxJava Observer of BaseResponse into two callbacks, hiding the view's loading before
 * each callback when the view asks for it.
 */
package com.garteza.logistics.net

import com.garteza.logistics.base.IBaseView
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class BaseObserve<T> (
        private val view: IBaseView?,
        val onCustomNext: (BaseResponse<T>) -> Unit,
        var onCustomError: (Boolean, Throwable) -> Unit
) : Observer<BaseResponse<T>> {

    override fun onComplete() {

    }

    override fun onSubscribe(d: Disposable) {

    }

    override fun onNext(t: BaseResponse<T>) {
        // With a null view, hideLoad is skipped by the safe call.
        if (view == null || view.isNeedHideLoad()) {
            view?.hideLoad()
        }
        onCustomNext.invoke(t)
    }

    override fun onError(e: Throwable) {
        if (view == null || view.isNeedHideLoad()){
            view?.hideLoad()
        }
        // The error callback always receives false, and the view's onRequestError runs after it.
        onCustomError.invoke(false, e)
        view?.onRequestError(e)
    }
}
