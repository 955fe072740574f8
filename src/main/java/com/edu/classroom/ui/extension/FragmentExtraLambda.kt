/*
 * Reads a fragment argument by key on each call, falling back to the default when the key or
 * arguments are missing.
 */
package com.edu.classroom.ui.extension

import androidx.fragment.app.Fragment
import kotlin.jvm.internal.Lambda

class FragmentExtraLambda(
    private val fragment: Fragment,
    private val key: String,
    private val defaultValue: Any?
) : Lambda<Any?>(0), Function0<Any?> {

    override fun invoke(): Any? =
        fragment.arguments?.get(key) ?: defaultValue

}
