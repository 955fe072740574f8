/*
 * Single-method callback with no arguments; usable as a lambda.
 */
package com.bytedance.ep.m_feed.classify.callback

fun interface VoidCallback {
    fun onCallback()
}
