/*
 * Contract for scheduling token refreshes from an expiry time or immediately. Listeners are told
 * of each new Token, and there are hooks for network changes and reset. RefreshTask exposes its
 * state, start and cancel, and reports whether it is closed or refreshing.
 */
package com.edu.classroom.base.authorization

interface TokenRefreshScheduler {
    interface RefreshTask {
        enum class State {
            INITIALIZED,
            PREPARING,
            WAITING,
            LOADING,
            CLOSED
        }

        fun start()

        fun currentState(): State

        fun cancel()

        fun isClosed(): Boolean

        fun isRefreshing(): Boolean
    }

    fun scheduleRefresh(expireTime: Long)

    /**
     * refresh right now.
     */
    fun refreshNow()

    fun tryRefresh()

    fun addTokenRefreshListener(listener: TokenRefreshListener)

    fun removeTokenRefreshListener(listener: TokenRefreshListener)

    fun networkStatusChange(isNetworkAvailable: Boolean)

    fun reset()

    interface TokenRefreshListener {
        fun onNewToken(token: Token)
    }
}
