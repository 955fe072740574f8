/*
 * Exposes DependencyRegistry's simple class name as a shared log tag.
 */
@file:JvmName("LogTag")

package com.bytedance.ep.utils

private val TAG = DependencyRegistry::class.java.simpleName
val tag: String
    get() = TAG
