/*
 * Finds a LifecycleOwner by walking a Context's wrapper chain, and reaches fragment managers only
 * when the fragment is attached to a host. removeChildFragment combines both ideas to detach a
 * fragment through its parent.
 */
package com.edu.classroom.base.utils

import android.content.Context
import android.content.ContextWrapper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner

fun getLifecycleOwner(context: Context?): LifecycleOwner? {
    return findContextOfType(context, LifecycleOwner::class.java)
}

fun getSafeChildFragmentManager(fragment: Fragment?): FragmentManager? {
    if (fragment == null) {
        return null
    }
    // 没有宿主时 childFragmentManager 不可用
    if (fragment.host == null) {
        return null
    }
    return fragment.childFragmentManager
}

fun getViewLifecycleOwner(view: View?): LifecycleOwner? {
    val context = view?.context ?: return null
    return getLifecycleOwner(context)
}

fun removeChildFragment(fragment: Fragment?) {
    // Removal goes through the parent's child manager, so a fragment without an attached parent is
    // left alone.
    val fm = getSafeChildFragmentManager(fragment?.parentFragment) ?: return
    fm.findFragmentByTag(fragment?.tag)?.let {
        // Commits even after state is saved, so the removal may be lost if the parent is later
        // restored.
        fm.beginTransaction().remove(it).commitAllowingStateLoss()
    }
}

/**
 * Climbs from each ContextWrapper to its baseContext. For example, a ContextThemeWrapper around an
 * Activity yields that Activity when the Activity is of the requested type.
 */
fun <T> findContextOfType(context: Context?, clazz: Class<T>): T? {
    var ctx = context
    while (ctx != null) {
        if (clazz.isInstance(ctx)) {
            // The unchecked cast is guarded by the isInstance check above.
            return ctx as T
        }
        ctx = if (ctx is ContextWrapper) ctx.baseContext else null
    }
    return null
}
