/*
 * Sends events of any type through one PublishSubject, and callers observe them filtered by class.
 * Subscriptions are grouped per subscriber key in a CompositeDisposable, so unregister() disposes
 * all of that subscriber's streams at once. The companion object is itself a bus, which gives a
 * shared default instance.
 */
package com.bytedance.ep.basebusiness.utils

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

open class EventBus {
    companion object : EventBus() {

        //调用该方法，在unregister()调用时自动回收disposable
        fun Disposable.addTo(subscriber: Any, bus: EventBus = EventBus.Companion) {
            bus.register(subscriber, this)
        }
    }

    private val disposablesBySubscriber by lazy { HashMap<Any, CompositeDisposable>() }
    private val bus = PublishSubject.create<Any>()
    private val disposables: HashMap<Any, CompositeDisposable>
        get() = disposablesBySubscriber

    fun <T> observe(clazz: Class<T>): Observable<T> {
        return bus.ofType(clazz)
    }

    fun post(event: Any) {
        bus.onNext(event)
    }

    fun register(subscriber: Any, disposable: Disposable) {
        val compositeDisposable = disposables[subscriber] ?: CompositeDisposable()
        compositeDisposable.add(disposable)
        disposables[subscriber] = compositeDisposable
    }

    /**
     * Unknown subscribers are ignored. The entry is removed so that a later register() starts a
     * fresh composite, because a disposed one would at once dispose anything added to it.
     */
    fun unregister(subscriber: Any) {
        val compositeDisposable = disposables[subscriber]
        compositeDisposable?.let {
            it.dispose()
            disposables.remove(subscriber)
        }
    }
}
