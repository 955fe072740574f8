/*
 * Exposes DoodleContext.context as a bound mutable property reference. get and set cast the stored
 * receiver and read or write its context. The name, owner and JVM getter signature describe that
 * property to Kotlin reflection.
 */
package com.edu.classroom.doodle

import android.content.Context
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

// Bound property reference to DoodleContext.context.
internal class DoodleContextGetContext1(receiver: DoodleContext) : MutablePropertyReference0(receiver) {

    override fun get(): Any? {
        return (receiver as DoodleContext).context
    }

    override fun getName(): String {
        return "context"
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(DoodleContext::class.java)
    }

    override fun getSignature(): String {
        return "getContext()Landroid/content/Context;"
    }

    /**
     * A value that is not a Context makes this cast throw ClassCastException.
     */
    override fun set(value: Any?) {
        (receiver as DoodleContext).context = (value as Context)
    }

}
