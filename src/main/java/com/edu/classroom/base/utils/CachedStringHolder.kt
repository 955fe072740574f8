/*
 * Process-wide mutable string slot, null until some caller assigns it.
 */
package com.edu.classroom.base.utils

object CachedStringHolder {
    var cachedValue: String? = null
}
