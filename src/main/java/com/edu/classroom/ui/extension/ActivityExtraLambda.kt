/*
 * Supplies an activity's intent extra for a key on each call, falling back to the default when
 * absent.
 */
package com.edu.classroom.ui.extension

import android.app.Activity
import kotlin.jvm.internal.Lambda

class ActivityExtraLambda(
    private val activity: Activity,
    private val key: String,
    private val defaultValue: Any?
) : Lambda<Any?>(0), Function0<Any?> {

    override fun invoke(): Any? =
        activity.intent?.extras?.get(key) ?: defaultValue

}
