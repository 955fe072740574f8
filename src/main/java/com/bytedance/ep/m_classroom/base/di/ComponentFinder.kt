package com.bytedance.ep.m_classroom.base.di

import android.app.Application
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

object ComponentFinder {

    private fun <T> isInstance(instance: Any?, c: Class<T>): Boolean {
        return c.isInstance(instance)
    }

    /**
     * Finds the nearest component of the given type among the fragment's parent fragments,
     * its activity and its application.
     */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <T : Any> find(clazz: Class<T>, fragment: Fragment): T {
        // Parent fragments are searched first, nearest first, so an inner component wins over
        // outer ones.
        var parent: Fragment? = fragment.parentFragment
        while (parent != null) {
            if (isInstance(parent, clazz)) {
                return parent as T
            }
            parent = parent.parentFragment
        }
        // A null activity simply fails the check, as isInstance returns false for null.
        val activity: FragmentActivity? = fragment.activity
        if (isInstance(activity, clazz)) {
            return activity as T
        }
        val application: Application? = activity?.application
        // Throws IllegalArgumentException naming the fragment class when no parent, activity or
        // application matches, including when the fragment is detached.
        require(isInstance(application, clazz)) {
            String.format(
                "No " + clazz.simpleName + " was found for %s",
                fragment.javaClass.canonicalName
            )
        }
        return application as T
    }

    /** The same search, for the type named at the call (MicApplyFragment, ClassStateFragment). */
    inline fun <reified T : Any> find(fragment: Fragment): T = find(T::class.java, fragment)
}
