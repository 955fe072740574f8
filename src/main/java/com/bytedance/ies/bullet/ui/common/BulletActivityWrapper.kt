/*
 * Fans out activity lifecycle, result, permission, configuration and back-press callbacks to the
 * BulletLifecycleDelegate objects registered through addDelegate and removeDelegate. Each dispatch
 * method walks a copy of the delegate list in registration order and calls the same method on
 * every delegate. A YieldError from one delegate is swallowed so the rest still run, while any
 * other throwable escapes and ends the walk. The nested BulletLifecycleObserver turns androidx
 * lifecycle events into these dispatch calls, but only while both the wrapper and its activity are
 * still reachable. Back presses work differently: the first delegate that does not yield decides
 * the result.
 */
package com.bytedance.ies.bullet.ui.common

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.bytedance.ies.bullet.service.base.YieldError
import com.bytedance.ies.bullet.ui.common.lifecycle.BulletLifecycleDelegate
import java.lang.ref.WeakReference

/**
 * Dispatches activity lifecycle callbacks to the registered delegates.
 * The activity is held through a WeakReference, so it may already be gone.
 */
open class BulletActivityWrapper(activity: Activity) : BulletActivityLifecycle {
    /**
     * Kept in insertion order and may hold duplicates, so a delegate added twice is called twice
     * per dispatch. It is read only through toList copies, so a delegate that adds or removes
     * delegates while it is being called changes the next dispatch, not the current one.
     */
    private val delegates = mutableListOf<BulletLifecycleDelegate>()
    private val activityRef = WeakReference(activity)

    /** A snapshot copy of the registered delegates. */
    open val lifecycleDelegates: List<BulletLifecycleDelegate>
        get() = delegates.toList()

    /**
     * Becomes null once the activity has been collected. The observer checks this before
     * forwarding, but the dispatch methods take the activity as a parameter and never read it.
     */
    open val activity: Activity?
        get() = activityRef.get()

    /**
     * Turns androidx Lifecycle events into calls on the wrapper's dispatch methods. It holds the
     * wrapper and the lifecycle owner only weakly, so being registered keeps neither of them
     * alive.
     */
    private class BulletLifecycleObserver : LifecycleObserver {
        lateinit var wrapperRef: WeakReference<BulletActivityWrapper>
            private set
        private lateinit var ownerRef: WeakReference<LifecycleOwner>

        // Every handler returns early if the wrapper has been collected, and forwards only if the
        // wrapper's activity is still alive too. The second get() is also null-safe, because the
        // referent can vanish between the two reads.
        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        fun onPause() {
            if (wrapperRef.get() == null) {
                return
            }
            wrapperRef.get()?.run {
                activity?.let {
                    dispatchPause(it)
                }
            }
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        fun onResume() {
            if (wrapperRef.get() == null) {
                return
            }
            wrapperRef.get()?.run {
                activity?.let {
                    dispatchResume(it)
                }
            }
        }


        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        fun onStart() {
            if (wrapperRef.get() == null) {
                return
            }
            wrapperRef.get()?.run {
                activity?.let {
                    dispatchStart(it)
                }
            }
        }


        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        fun onStop() {
            if (wrapperRef.get() == null) {
                return
            }
            wrapperRef.get()?.run {
                activity?.let {
                    dispatchStop(it)
                }
            }
        }


        // The lifecycle event carries no Bundle, so delegates see a null savedInstanceState on
        // this path even when the activity was restored.
        @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
        fun onCreate() {
            if (wrapperRef.get() == null) {
                return
            }
            wrapperRef.get()?.run {
                activity?.let {
                    dispatchCreate(it, null)
                }
            }
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onDestroy() {
            if (wrapperRef.get() == null) {
                return
            }
            wrapperRef.get()?.run {
                activity?.let {
                    dispatchDestroy(it)
                    // Detaching after the destroy dispatch stops later events from reaching this
                    // observer. This runs only if the activity was still reachable, and is skipped
                    // when the owner has already been collected.
                    ownerRef.get()?.lifecycle?.removeObserver(this@BulletLifecycleObserver)
                }
            }
        }
    }

    /**
     * The same outState Bundle goes to every delegate in turn, so values written by earlier
     * delegates are visible to later ones.
     */
    override fun dispatchSaveInstanceState(activity: Activity, outState: Bundle?) {
        for (delegate in delegates.toList()) {
            try {
                delegate.dispatchSaveInstanceState(activity, outState)
            } catch (err: YieldError) {
                // ignored
            }
        }
    }

    override fun dispatchConfigurationChanged(activity: Activity, newConfig: Configuration?) {
        for (delegate in delegates.toList()) {
            try {
                delegate.dispatchConfigurationChanged(activity, newConfig)
            } catch (err: YieldError) {
                // ignored
            }
        }
    }

    /**
     * Unlike the other dispatchers, this returns the answer, true or false, of the first delegate
     * that does not throw YieldError and skips the rest. For delegates [A yields, B returns false,
     * C returns true] the result is false and C is never called. With no delegates, or when all of
     * them yield, it returns false.
     */
    override fun dispatchBackPressed(activity: Activity): Boolean {
        for (delegate in delegates.toList()) {
            try {
                return delegate.dispatchBackPressed(activity)
            } catch (err: YieldError) {
                // ignored
            }
        }
        return false
    }

    /**
     * Appends, so the new delegate runs after all current ones; there is no duplicate check.
     */
    override fun addDelegate(delegate: BulletLifecycleDelegate) {
        delegates.add(delegate)
    }

    /**
     * Removes only the first matching occurrence and does nothing if the delegate is absent.
     */
    override fun removeDelegate(delegate: BulletLifecycleDelegate) {
        delegates.remove(delegate)
    }

    /**
     * Neither clears the delegate list nor detaches anything, so delegates stay registered after
     * destroy unless they are removed.
     */
    override fun dispatchDestroy(activity: Activity) {
        for (delegate in delegates.toList()) {
            try {
                delegate.dispatchDestroy(activity)
            } catch (err: YieldError) {
                // ignored
            }
        }
    }

    override fun dispatchStop(activity: Activity) {
        for (delegate in delegates.toList()) {
            try {
                delegate.dispatchStop(activity)
            } catch (err: YieldError) {
                // ignored
            }
        }
    }

    override fun dispatchPause(activity: Activity) {
        for (delegate in delegates.toList()) {
            try {
                delegate.dispatchPause(activity)
            } catch (err: YieldError) {
                // ignored
            }
        }
    }

    override fun dispatchResume(activity: Activity) {
        for (delegate in delegates.toList()) {
            try {
                delegate.dispatchResume(activity)
            } catch (err: YieldError) {
                // ignored
            }
        }
    }

    override fun dispatchStart(activity: Activity) {
        for (delegate in delegates.toList()) {
            try {
                delegate.dispatchStart(activity)
            } catch (err: YieldError) {
                // ignored
            }
        }
    }

    override fun dispatchPostCreate(activity: Activity, savedInstanceState: Bundle?) {
        for (delegate in delegates.toList()) {
            try {
                delegate.dispatchPostCreate(activity, savedInstanceState)
            } catch (err: YieldError) {
                // ignored
            }
        }
    }

    /**
     * Receives the real savedInstanceState when called directly, and null when driven by the
     * observer's ON_CREATE handler.
     */
    override fun dispatchCreate(activity: Activity, savedInstanceState: Bundle?) {
        for (delegate in delegates.toList()) {
            try {
                delegate.dispatchCreate(activity, savedInstanceState)
            } catch (err: YieldError) {
                // ignored
            }
        }
    }

    override fun dispatchMultiWindowChanged(activity: Activity, isInMultiWindowMode: Boolean) {
        for (delegate in delegates.toList()) {
            try {
                delegate.dispatchMultiWindowChanged(activity, isInMultiWindowMode)
            } catch (err: YieldError) {
                // ignored
            }
        }
    }

    override fun dispatchActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        for (delegate in delegates.toList()) {
            try {
                delegate.dispatchActivityResult(activity, requestCode, resultCode, data)
            } catch (err: YieldError) {
                // ignored
            }
        }
    }

    /**
     * The same permissions and grantResults arrays are handed to every delegate, so a change one
     * delegate makes to them is seen by the next.
     */
    override fun dispatchRequestPermissionsResult(activity: Activity, requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        for (delegate in delegates.toList()) {
            try {
                delegate.dispatchRequestPermissionsResult(activity, requestCode, permissions, grantResults)
            } catch (err: YieldError) {
                // ignored
            }
        }
    }




}
