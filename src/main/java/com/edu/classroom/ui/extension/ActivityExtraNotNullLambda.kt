/*
 * Reads an intent extra by key on each call, falling back to the default and throwing
 * IllegalArgumentException if both are null.
 */
package com.edu.classroom.ui.extension

import android.app.Activity
import kotlin.jvm.internal.Lambda

class ActivityExtraNotNullLambda(
    private val activity: Activity,
    private val key: String,
    private val defaultValue: Any?
) : Lambda<Any?>(0), Function0<Any?> {

    override fun invoke(): Any =
        activity.intent?.extras?.get(key) ?: defaultValue ?: throw IllegalArgumentException("$key is null")

}
