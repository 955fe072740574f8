package com.edu.classroom.base.rx

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * The classroom's Rx helpers: work on the io pool, results on the main thread, subscriptions kept
 * in a CompositeDisposable so that a release disposes them together.
 */
fun <T> Single<T>.applySchedulers(): Single<T> =
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

fun <T> Observable<T>.applySchedulers(): Observable<T> =
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

fun <T> Flowable<T>.applySchedulers(): Flowable<T> =
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

fun Completable.applySchedulers(): Completable =
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

fun <T> Single<T>.schedule(): Single<T> = applySchedulers()

/** A result that may be filtered out, as a Single (which fails when it was) on the main thread. */
fun <T> Maybe<T>.asyncToRxSingle(): Single<T> = toSingle().applySchedulers()

fun Completable.asyncToRxCompletable(): Completable = applySchedulers()

/** Subscribes on the io pool and leaves the thread of the results as it is. */
fun <T> Single<T>.io(): Single<T> = subscribeOn(Schedulers.io())

/** A server call: on the io pool, answered on the main thread. */
fun <T> Single<T>.applyApi(): Single<T> = applySchedulers()

fun <T> Single<T>.applyApiTimed(onTimed: (T, Long) -> Unit): Single<T> = timed(onTimed).applyApi()

/** Calls [onTimed] with the value and the milliseconds from subscription to success. */
fun <T> Single<T>.timed(onTimed: (T, Long) -> Unit): Single<T> = Single.defer {
    val start = System.currentTimeMillis()
    doOnSuccess { onTimed(it, System.currentTimeMillis() - start) }
}

fun <T> Single<T>.doOnSuccessWithElapsed(onSuccess: (T, Long) -> Unit): Single<T> = timed(onSuccess)

fun <T> Observable<T>.subscribeWith(disposables: CompositeDisposable, onNext: (T) -> Unit): Disposable =
    subscribe(onNext).also { disposables.add(it) }

fun <T> Observable<T>.subscribeAndAdd(disposables: CompositeDisposable, onNext: (T) -> Unit): Disposable =
    subscribeWith(disposables, onNext)

fun <T> Observable<T>.subscribeTo(disposables: CompositeDisposable, onNext: (T) -> Unit): Disposable =
    subscribeWith(disposables, onNext)

/** Subscribes a Maybe: a value, an error, or completion with no value. */
fun <T> Maybe<T>.subscribe(
    disposables: CompositeDisposable,
    onSuccess: (T) -> Unit,
    onError: (Throwable) -> Unit,
    onComplete: () -> Unit
): Disposable = subscribe(onSuccess, onError, onComplete).also { disposables.add(it) }

fun <T> subscribe(
    source: Flowable<T>,
    disposables: CompositeDisposable,
    onSuccess: (T) -> Unit = {},
    onError: (Throwable) -> Unit = {}
): Disposable = source.subscribe(onSuccess, onError).also { disposables.add(it) }

/** Calls [onTimed] with the milliseconds from subscription to completion. */
fun Completable.timed(onTimed: (Long) -> Unit): Completable = Completable.defer {
    val start = System.currentTimeMillis()
    doOnComplete { onTimed(System.currentTimeMillis() - start) }
}
