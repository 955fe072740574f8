/*
 * Listener whose single method onRetry is called to retry loading.
 */
package com.bytedance.ep.m_feed.classify.callback

interface LoadingStateListener {
    fun onRetry()
}
