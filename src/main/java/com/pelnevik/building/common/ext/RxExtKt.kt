/*
 * Runs a block on the Android main thread through RxJava, after a delay or on the next main-thread
 * turn, and returns the Disposable so callers can cancel it first.
 */
package com.pelnevik.building.common.ext

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * 指定延时和执行方法
 */
fun delay(delay: Long, timeUnit: TimeUnit, accept: () -> Unit): Disposable? {
    return Observable.timer(delay, timeUnit, AndroidSchedulers.mainThread())
        .subscribe {
            accept()
        }

}

/**
 * 指定延时和执行方法
 */
fun delay(delay: Long, accept: () -> Unit): Disposable? {
    // This form reads delay as milliseconds, so delay(500) fires after half a second.
    return delay(delay, TimeUnit.MILLISECONDS, accept)
}

fun observeOnMainThread(accept: () -> Unit): Disposable? {
    // just emits at once, and observeOn hands that emission to the main thread, where accept runs.
    return Observable.just(0).observeOn(AndroidSchedulers.mainThread()).subscribe {
        accept()
    }
}
