/*
 * Contract for watching one or two properties of a State object for a LifecycleOwner. It has flags
 * for skipping repeated values and the first value, a minimum lifecycle state and an optional
 * error callback. The interface holds no logic of its own.
 */
package com.bytedance.ep.utils.coroutine

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import kotlin.reflect.KProperty1

interface Subscriber<State> {
    /**
     * The two-property form passes both values to onChange in a single call.
     */
    fun <A, B> subscribe(
            lifecycleOwner: LifecycleOwner,
            prop1: KProperty1<State, A>,
            prop2: KProperty1<State, B>,
            distinct: Boolean,
            skipFirst: Boolean,
            minActiveState: Lifecycle.State,
            onError: ((Throwable) -> Unit)?,
            onChange: (A, B) -> Unit
    )

    fun <A> subscribe(
            lifecycleOwner: LifecycleOwner,
            prop: KProperty1<State, A>,
            distinct: Boolean,
            skipFirst: Boolean,
            minActiveState: Lifecycle.State,
            onError: ((Throwable) -> Unit)?,
            onChange: (A) -> Unit
    )
}
