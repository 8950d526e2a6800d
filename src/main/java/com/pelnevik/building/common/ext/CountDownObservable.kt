/*
 * Builds an RxJava countdown that ticks once a second and hands the remaining seconds to the main
 * thread.
 */
package com.pelnevik.building.common.ext

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import java.util.concurrent.TimeUnit

/**
 * 倒计时RxJava
 */
fun countDown(
        minuteAndSecond: Long,
        doOnSubscribe: () -> Unit,
        onNext: (it: Long) -> Unit,
        onComplete: () -> Unit,
): DisposableObserver<Long> {
    // The first tick fires at once, so minuteAndSecond + 1 values reach 0: for 3, the values 3, 2,
    // 1, 0 arrive over about three seconds, then onComplete. Errors are only printed; dispose the
    // returned observer to stop early.
    return Observable.interval(0, 1, TimeUnit.SECONDS)
            .take(minuteAndSecond + 1)
            .map { t -> minuteAndSecond - t }
            .doOnSubscribe { doOnSubscribe() }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableObserver<Long>() {
                override fun onComplete() {
                    onComplete.invoke()
                }

                override fun onNext(t: Long) {
                    onNext.invoke(t)
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }

            })
}
