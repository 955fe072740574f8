package com.edu.classroom.base.ext

import com.edu.classroom.base.rx.timed
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

/** The stream as it is, with [onDone] given the milliseconds from subscription to its end. */
fun Completable.rx(onDone: (Long) -> Unit = {}): Completable = timed(onDone)

fun <T> Observable<T>.rx(onDone: (Long) -> Unit = {}): Observable<T> = Observable.defer {
    val start = System.currentTimeMillis()
    doOnComplete { onDone(System.currentTimeMillis() - start) }
}

fun <T> Single<T>.rx(onDone: (Long) -> Unit = {}): Single<T> = timed { _, elapsed -> onDone(elapsed) }
