/*
 * Reads a fragment argument by key on each call, falling back to the default and throwing
 * IllegalArgumentException if both are null.
 */
package com.edu.classroom.ui.extension

import androidx.fragment.app.Fragment
import kotlin.jvm.internal.Lambda

class FragmentExtraNotNullLambda(
    private val fragment: Fragment,
    private val key: String,
    private val defaultValue: Any?
) : Lambda<Any?>(0), Function0<Any?> {

    override fun invoke(): Any =
        fragment.arguments?.get(key) ?: defaultValue ?: throw IllegalArgumentException("$key is null")

}
