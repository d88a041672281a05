/*
 * Observer callbacks with empty defaults, so implementers override only the events they need.
 */
package com.garteza.logistics.net

/*
 * Rxjava　监听器
 */
interface IObserve<T> {

    fun onNext(result: T) {}

    fun onError(t: Throwable) {
    }

    fun onComplete() {}
}
