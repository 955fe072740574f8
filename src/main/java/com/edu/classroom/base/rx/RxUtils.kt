package com.edu.classroom.base.rx

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/** The Rx helpers of RxExtensions for callers that use them as functions of one object. */
object RxUtils {
    @JvmStatic
    fun <T> applySchedulers(single: Single<T>): Single<T> = single.applySchedulers()

    @JvmStatic
    fun applySchedulers(completable: Completable): Completable = completable.applySchedulers()

    @JvmStatic
    fun <T> schedule(single: Single<T>): Single<T> = single.applySchedulers()

    @JvmStatic
    fun wrapCompletable(completable: Completable): Completable = completable.applySchedulers()

    @JvmStatic
    fun <T> subscribeWith(source: Observable<T>, disposables: CompositeDisposable, onNext: (T) -> Unit): Disposable =
        source.subscribeWith(disposables, onNext)

    /** Subscribes a Single, the subscription kept with the others (board part's addition). */
    @JvmStatic
    fun <T> subscribe(source: Single<T>, disposables: CompositeDisposable, onSuccess: (T) -> Unit, onError: (Throwable) -> Unit = {}): Disposable =
        source.subscribe(onSuccess, onError).also { disposables.add(it) }
}
