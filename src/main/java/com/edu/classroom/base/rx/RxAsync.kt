package com.edu.classroom.base.rx

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/** A request's work off the main thread, its result on it (as applySchedulers). */
fun <T> Single<T>.applyAsync(): Single<T> = applySchedulers()

/** Subscribes an Observable, the subscription kept in disposables. */
fun <T> Observable<T>.subscribe(
    disposables: CompositeDisposable,
    onSuccess: (T) -> Unit,
    onError: (Throwable) -> Unit = {}
): Disposable = subscribe(onSuccess, onError).also { disposables.add(it) }
