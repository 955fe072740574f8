/*
 * Bridges a Keva repo's change notifications to a lifecycle owner. The wrapper watches the owner's
 * lifecycle and registers itself as a repo listener on ON_CREATE, ON_START or ON_RESUME, whichever
 * comes first. On ON_DESTROY it unregisters from the repo and stops observing. Changes reaching
 * onChanged go to the action on the main thread at once if the owner is resumed, and otherwise
 * wait until it resumes. isPendingChange lets only one deferred change wait at a time.
 */
package com.bytedance.ep.utils.keva

import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.bytedance.keva.Keva
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class KevaChangeListenerWrapper(
    private val owner: LifecycleOwner,
    private val keva: Keva,
    private val action: (Keva, String) -> Unit
) : LifecycleEventObserver, Keva.OnChangeListener {

    /**
     * Set by the first of the create, start or resume branches, so later events do not register
     * the listener again.
     */
    private var isRegister = false
    /**
     * True while a deferred delivery is queued, so changes arriving meanwhile are not queued.
     */
    private var isPendingChange = false

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_CREATE -> {
                if (!isRegister) {
                    keva.registerChangeListener(this)
                    isRegister = true
                    Log.d(
                        "FeedTabFragment",
                        "register"
                    )
                }
            }
            Lifecycle.Event.ON_START -> {
                if (!isRegister) {
                    keva.registerChangeListener(this)
                    isRegister = true
                    Log.d(
                        "FeedTabFragment",
                        "register"
                    )
                }
            }
            Lifecycle.Event.ON_RESUME -> {
                if (!isRegister) {
                    keva.registerChangeListener(this)
                    isRegister = true
                    Log.d(
                        "FeedTabFragment",
                        "register"
                    )
                }
            }
            // Unregisters only if registered, but always removes the observer so the owner stops
            // calling back.
            Lifecycle.Event.ON_DESTROY -> {
                if (isRegister) {
                    keva.unRegisterChangeListener(this)
                }
                Log.d(
                    "FeedTabFragment",
                    "unregister"
                )
                owner.lifecycle.removeObserver(this)
                Log.d(
                    "FeedTabFragment",
                    "remove"
                )
            }
            else -> {

            }
        }
    }

    override fun onChanged(repo: Keva?, key: String?) {
        if (repo != null && key != null) {
            // Example: a change while STARTED takes the deferred branch. A second change before
            // resume is dropped because the flag is already set.
            if (owner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                owner.lifecycleScope.launch(Dispatchers.Main) {
                    action.invoke(repo, key)
                }
            } else if (!isPendingChange) {
                // Deliver a single pending change once the owner is resumed again.
                isPendingChange = true
                owner.lifecycleScope.launchWhenResumed {
                    action.invoke(repo, key)
                    isPendingChange = false
                }
            }
        }
    }
}
