package com.bytedance.ep.m_classroom.utils

import com.bytedance.ep.basebusiness.utils.EventBus
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

/**
 * The classroom's events, under the names its screens call (declared by no file of the first
 * commit; written from its callers): the app's shared EventBus, so what one part posts there (the
 * stage's on-screen events) reaches the screens that observe here, and the other way round.
 */
object EventCenter {

    @JvmStatic
    fun <T> observe(clazz: Class<T>): Observable<T> = EventBus.observe(clazz)

    @JvmStatic
    fun postEvent(event: Any) = EventBus.post(event)

    /** Kept for the subscriber until removeDisposables disposes it. */
    @JvmStatic
    fun addDisposable(disposable: Disposable, subscriber: Any) = EventBus.register(subscriber, disposable)

    @JvmStatic
    fun removeDisposables(subscriber: Any) = EventBus.unregister(subscriber)
}
