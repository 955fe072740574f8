/*
 * Finds a host implementing a given type for a fragment, searching parent fragments from nearest
 * outward, then the activity, then the application, and throwing IllegalArgumentException naming
 * the fragment if none matches.
 */
package com.edu.classroom.ui.lookup

import androidx.fragment.app.Fragment

object FragmentLookup {

    private fun <T: Any> isInstance(o: Any?, c: Class<T>): Boolean = c.isInstance(o)

    @JvmStatic
    fun <T : Any> find(clazz: Class<T>, fragment: Fragment): T {
        var f: Fragment? = fragment
        while (f != null) {
            // The starting fragment itself is skipped, and the loop stops after the top-level
            // fragment.
            f = f.parentFragment ?: break
            if (isInstance(f, clazz)) return f as T
        }
        val activity = fragment.activity
        if (isInstance(activity, clazz)) return activity as T
        val application = activity?.application
        if (isInstance(application, clazz)) return application as T
        throw IllegalArgumentException(
            String.format(
                "No ${clazz.simpleName} was found for %s",
                fragment.javaClass.canonicalName
            )
        )
    }
}
