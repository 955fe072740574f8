package com.edu.classroom.base.authorization

import io.reactivex.l

/**
 * Cached token storage; clear() removes the saved token.
 */
interface TokenCache {
    fun getToken(): l<Token>
    fun saveToken(token: Token)
    fun clear()
}
