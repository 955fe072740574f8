/*
 * Declares a callback with one no-argument method, onComplete, that returns nothing.
 */
package com.bytedance.ep

interface Callback {
    fun onComplete()
}
