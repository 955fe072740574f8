/*
 * Fun interface with a single tab name callback, so callers can pass a lambda.
 */
package com.bytedance.ep.basebusiness.e

fun interface TabPageListener {
    fun onTabChanged(tabName: String)
}
