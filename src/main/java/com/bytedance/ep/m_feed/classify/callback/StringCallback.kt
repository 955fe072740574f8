/*
 * Single-method callback delivering a String result that may be null.
 */
package com.bytedance.ep.m_feed.classify.callback

fun interface StringCallback {
    fun onResult(result: String?)
}
