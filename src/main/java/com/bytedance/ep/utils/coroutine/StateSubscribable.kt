/*
 * Lets a type that exposes a LifecycleOwner and a Subscriber register callbacks for one or two
 * State properties. Each method first offers its arguments to PatchProxy, which may claim the
 * call. Otherwise the method forwards everything, plus lifecycleOwner, to subscriber().
 * Implementers must supply both lifecycleOwner and subscriber().
 */
package com.bytedance.ep.utils.coroutine

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import kotlin.reflect.KProperty1

interface StateSubscribable<State> {

    val lifecycleOwner: LifecycleOwner

    /**
     * It is called again for each subscription, so the implementer decides whether calls share one
     * instance.
     */
    fun subscriber(): Subscriber<State>

    fun <A> selectSubscribe(
            prop: KProperty1<State, A>,
            distinct: Boolean = true,
            skipFirst: Boolean = false,
            state: Lifecycle.State = Lifecycle.State.CREATED,
            onError: ((Throwable) -> Unit)? = null,
            subscriber: (A) -> Unit
    ) {
        // Booleans are passed to the proxy as bytes: 1 for true, 0 for false.
        if (PatchProxy.proxy(
                        arrayOf(
                                this,
                                prop,
                                (if (distinct) 1 else 0).toByte(),
                                (if (skipFirst) 1 else 0).toByte(),
                                state,
                                onError,
                                subscriber
                        ),
                        null,
                        changeQuickRedirect,
                        true,
                        31913
                ).isSupported
        ) {
            return
        }
        // Unless the caller overrides them, repeats are skipped, the first value is kept, the
        // minimum state is CREATED and there is no error callback.
        this.subscriber().subscribe(lifecycleOwner, prop, distinct, skipFirst, state, onError, subscriber)
    }

    /**
     * This method has no defaults, so callers must pass every flag. The callback gets both
     * property values together.
     */
    fun <A, B> subscribe(
            prop1: KProperty1<State, A>,
            prop2: KProperty1<State, B>,
            distinct: Boolean,
            skipFirst: Boolean,
            state: Lifecycle.State,
            onError: ((Throwable) -> Unit)?,
            subscriber: (A, B) -> Unit
    ) {
        if (PatchProxy.proxy(
                        arrayOf(
                                this,
                                prop1,
                                prop2,
                                (if (distinct) 1 else 0).toByte(),
                                (if (skipFirst) 1 else 0).toByte(),
                                state,
                                onError,
                                subscriber
                        ),
                        null,
                        changeQuickRedirect,
                        true,
                        31912
                ).isSupported
        ) {
            return
        }
        this.subscriber().subscribe(lifecycleOwner, prop1, prop2, distinct, skipFirst, state, onError, subscriber)
    }

    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
