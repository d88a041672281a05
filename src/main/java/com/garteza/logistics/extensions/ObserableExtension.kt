/*
 * Passes an Observable through the IoMainScheduler transformer and ties its subscription to a
 * LifecycleOwner through AutoDispose, so it is disposed at ON_DESTROY. lifeCycleOf exposes the
 * same call to Java.
 */
package com.garteza.logistics.extensions

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.garteza.logistics.net.IoMainScheduler
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.ObservableSubscribeProxy
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.Observable

fun <T> Observable<T>.lifeCycle(context: LifecycleOwner): ObservableSubscribeProxy<T> {
    // Callers must subscribe on the returned proxy, since subscribing on the original Observable
    // skips the automatic disposal.
    return this.compose(IoMainScheduler())
        .`as`(
            //管理生命周期
            AutoDispose.autoDisposable(
                AndroidLifecycleScopeProvider.from(
                    context,
                    Lifecycle.Event.ON_DESTROY
                )
            )
        )
}

@JvmName("lifeCycleOf")
fun <T> lifeCycle(observable: Observable<T>, context: LifecycleOwner): ObservableSubscribeProxy<T> =
    observable.lifeCycle(context)
