/*
 * Ties a suspending block to a lifecycle state: an observer added on the main thread launches the
 * block on the up event and cancels it on the matching down event. The call stays suspended until
 * ON_DESTROY or the caller's cancellation, and either way the finally step cancels any running
 * block and removes the observer.
 */
package com.bytedance.ep.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume

object LifecycleHelper {

    /**
     * Runs [block] each time [lifecycle] reaches [state] and cancels it when the lifecycle falls
     * below it again; returns once the lifecycle is destroyed.
     */
    suspend fun repeatOnLifecycle(
        lifecycle: Lifecycle,
        state: Lifecycle.State,
        block: suspend CoroutineScope.() -> Unit
    ) {
        require(state != Lifecycle.State.INITIALIZED) { "state must not be INITIALIZED" }
        // An observer added to a destroyed lifecycle gets no events, so without this return the
        // call would never resume.
        if (lifecycle.currentState == Lifecycle.State.DESTROYED) return
        coroutineScope {
            // addObserver must run on the main thread; the state is checked again after the switch
            // because it may have changed meanwhile.
            withContext(Dispatchers.Main.immediate) {
                if (lifecycle.currentState == Lifecycle.State.DESTROYED) return@withContext
                var job: Job? = null
                var observer: LifecycleEventObserver? = null
                try {
                    suspendCancellableCoroutine<Unit> { cont ->
                        val startEvent = Lifecycle.Event.upTo(state)
                        // For STARTED the pair is ON_START and ON_STOP; for CREATED the cancel
                        // event is ON_DESTROY, so the block is cancelled just before the call
                        // resumes.
                        val cancelEvent = Lifecycle.Event.downFrom(state)
                        observer = LifecycleEventObserver { _, event ->
                            if (event == startEvent) {
                                // A child of the coroutineScope, so the outer call does not return
                                // until this job has ended.
                                job = this@coroutineScope.launch(block = block)
                                return@LifecycleEventObserver
                            }
                            if (event == cancelEvent) {
                                job?.cancel()
                                job = null
                            }
                            if (event == Lifecycle.Event.ON_DESTROY) {
                                cont.resume(Unit)
                            }
                        }
                        // When the lifecycle is already at or past the state, adding the observer
                        // replays the events up to the current state, so the block starts at once.
                        lifecycle.addObserver(observer!!)
                    }
                } finally {
                    job?.cancel()
                    observer?.let { lifecycle.removeObserver(it) }
                }
            }
        }
    }
}

/** [LifecycleHelper.repeatOnLifecycle] called on the lifecycle itself. */
suspend fun Lifecycle.repeatOnLifecycle(state: Lifecycle.State, block: suspend CoroutineScope.() -> Unit) =
    LifecycleHelper.repeatOnLifecycle(this, state, block)
