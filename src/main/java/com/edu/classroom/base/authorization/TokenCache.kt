/*
 * Token storage contract; getToken returns a Maybe, which may complete empty.
 */
package com.edu.classroom.base.authorization

import io.reactivex.Maybe

interface TokenCache {
    fun getToken(): Maybe<Token>
    fun saveToken(token: Token)
    fun clear()
}
