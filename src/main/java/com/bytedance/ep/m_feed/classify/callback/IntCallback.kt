/*
 * Single-method callback delivering an Int result; usable as a lambda.
 */
package com.bytedance.ep.m_feed.classify.callback

fun interface IntCallback {
    fun onResult(result: Int)
}
