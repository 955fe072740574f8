/*
 * Drops the first value of a flow when a predicate matches it. The flow builder creates one
 * BooleanRef per collection and hands it to DropFirstWhenCollector, which uses it to remember that
 * the first value has gone by. PatchProxy may replace the flow or skip an emit.
 */
package com.bytedance.ep.utils.coroutine

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow

/**
 * Skips the first value if [predicate] matches it; every later value is passed on.
 */
fun <T> Flow<T>.dropFirstWhen(predicate: suspend (T) -> Boolean) =
        PatchProxy.proxy(arrayOf(this, predicate), null, changeQuickRedirect, true, 31909)
            .takeIf { it.isSupported }
            ?.result as? Flow<T>
            ?: flow {
                // A fresh flag for each collection means every collector judges its own first
                // value.
                val ref = Ref.BooleanRef()
                collect(DropFirstWhenCollector(predicate, ref, this))
            }

private var changeQuickRedirect: ChangeQuickRedirect? = null

class DropFirstWhenCollector<T>(
        private val predicate: suspend (T) -> Boolean,
        private val ref: Ref.BooleanRef,
        private val downstream: FlowCollector<T>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        if (PatchProxy.proxy(arrayOf<Any?>(value), this, changeQuickRedirect, false, 31905).isSupported) {
            return
        }
        // The predicate runs on every value, even after the first. Example with values 0, 1, 2 and
        // predicate it == 0: 0 matches while the flag is false, so it is dropped; 1 and 2 pass
        // because the flag is now true.
        if (!predicate(value) || ref.element) {
            downstream.emit(value)
            ref.element = true
        } else {
            // The flag is set even when the value is dropped, so at most one value is ever
            // skipped.
            ref.element = true
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
