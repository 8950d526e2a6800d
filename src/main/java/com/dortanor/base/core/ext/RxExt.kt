package com.dortanor.base.core.ext

import android.content.Context
import android.content.ContextWrapper
import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.dortanor.base.core.presenter.view.IBaseView
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Work on the io scheduler, results on the main thread. The view is the one the request is made
 * for; progress is left to the caller.
 */
@Suppress("UNUSED_PARAMETER")
fun <T> Flowable<T>.rxSchedulerHelper(view: IBaseView): Flowable<T> =
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

@Suppress("UNUSED_PARAMETER")
fun <T> Observable<T>.rxSchedulerHelper(view: IBaseView): Observable<T> =
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

/**
 * Disposes when the activity the view belongs to is destroyed.
 */
fun Disposable.bindLifecycle(view: View) {
    view.context.lifecycleOwner()?.lifecycle?.addObserver(LifecycleDisposable(this))
}

private tailrec fun Context.lifecycleOwner(): LifecycleOwner? = when (this) {
    is LifecycleOwner -> this
    is ContextWrapper -> baseContext.lifecycleOwner()
    else -> null
}
