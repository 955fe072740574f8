package com.bytedance.ep.utils

/**
 * The application holder under the name its Kotlin callers use.
 */
typealias ContextSupplier = AppHolder
