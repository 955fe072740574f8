/*
 * Each invocation returns a new, empty StringBuilder, usable as a no-argument factory.
 */
package com.edu.classroom.feedback

import kotlin.jvm.functions.Function0

internal object FeedbackLogCacheBuilder : Function0<StringBuilder> {
    override fun invoke(): StringBuilder {
        return StringBuilder()
    }
}
