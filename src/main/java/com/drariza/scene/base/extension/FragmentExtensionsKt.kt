/*
 * Helpers that guard fragment and dialog operations against a missing host, an already-added
 * dialog or a destroyed FragmentManager. They also walk a Context's wrapper chain to find an
 * object of a wanted type and launch coroutines whose uncaught failures go to a callback. Most
 * take a nullable receiver and do nothing, or return null, when it is null.
 */
package com.drariza.scene.base.extension

import android.content.Context
import android.content.ContextWrapper
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Returns the same object typed as read-only LiveData, so it is a narrowed view and not a copy.
 */
fun <T> MutableLiveData<T>.asLiveData(): LiveData<T> {
    return this
}

fun Fragment?.getChildFragmentManagerOrNull() : FragmentManager? {
    // childFragmentManager throws when the fragment has no host, so this check makes a detached
    // fragment yield null instead of crashing.
    return if (this != null && this.host != null) {
        childFragmentManager
    } else {
        null
    }
}

fun Context?.findLifecycleOwner(): LifecycleOwner? =
    findContextOfType(LifecycleOwner::class.java)

fun <T> Context?.findContextOfType(clazz: Class<T>): T? {
    var context = this
    // Unwraps ContextWrapper layers through baseContext until one matches. A non-wrapper that does
    // not match ends the search with null. For example, a theme wrapper around an Activity matches
    // LifecycleOwner on the second step.
    while (context != null) {
        if (clazz.isInstance(context)) {
            return context as T?
        }
        context = if (context is ContextWrapper) context.baseContext else null
    }
    return null
}

fun DialogFragment?.showDialogSafely(fragmentManager: FragmentManager, tag: String? = null) {

    // An already-added dialog or a destroyed manager makes this a no-op, so show is not called
    // twice or on a dead manager.
    if (this?.isAdded == true) {
        return
    }

    if (fragmentManager.isDestroyed) {
        return
    }

    this?.show(fragmentManager, tag)
}

fun Fragment?.showDialogInFragment(dialog: DialogFragment, tag: String? = null) {

    val fragmentManager = getChildFragmentManagerOrNull() ?: return

    // Flushing pending transactions first lets isAdded reflect a show that was committed but not
    // yet run, so two quick calls add the dialog once.
    fragmentManager.executePendingTransactions()

    if (dialog.isAdded) {
        return
    }

    if (this?.activity == null || !this.isAdded) {
        return
    }

    dialog.show(fragmentManager, tag)
}

fun CoroutineScope.safeLaunch(
    context: CoroutineContext = EmptyCoroutineContext,
    exceptionHandler: (Throwable) -> Unit = { _: Throwable -> },
    block:  suspend CoroutineScope.() -> Unit): Job {
    // ATOMIC start runs the block even if the scope is cancelled before dispatch. Uncaught
    // exceptions reaching the handler are passed to exceptionHandler, which by default ignores
    // them.
    return this.launch(context + CoroutineExceptionHandler { _, throwable -> exceptionHandler(throwable) }, CoroutineStart.ATOMIC, block)
}
