/*
 * Persists a single token string in a private SharedPreferences file under one key. getToken
 * defers the read until subscription and returns a Maybe: a missing or empty string completes
 * without a value, any other string is wrapped in a Token, and any exception becomes an error.
 * saveToken and clear share save, which writes or removes the key and commits with apply, so the
 * in-memory preferences change at once while the disk write happens asynchronously.
 */
package com.edu.classroom.base.authorization.impl

import android.content.Context
import com.edu.classroom.base.authorization.Token
import com.edu.classroom.base.authorization.TokenCache
import com.edu.classroom.base.config.ClassroomConfig2
import io.reactivex.Maybe

class TokenCacheImpl : TokenCache {
    companion object {
        private const val TOKEN_SP = "classroom_token_cache_preference"
        private const val TOKEN_KEY = "classroom_token"
    }
    /**
     * This is lazy, so the context from ClassroomConfig2 is looked up only on first use.
     */
    private val mSp  by lazy {
        ClassroomConfig2.instance.context.getSharedPreferences(TOKEN_SP,
            Context.MODE_PRIVATE)
    }

    override fun clear() {
        save(null)
    }

    override fun getToken(): Maybe<Token> {
        return Maybe.create { emitter ->
            try {
                val tokenStr = mSp.getString(TOKEN_KEY, null)
                if (tokenStr.isNullOrEmpty()) {
                    emitter.onComplete()
                } else {
                    emitter.onSuccess(Token(tokenStr))
                }
            } catch (e: Throwable) {
                emitter.onError(e)
            }
        }
    }

    override fun saveToken(token: Token) {
        save(token)
    }

    private fun save(token: Token?) {
        val editor = mSp.edit()
        if (token == null) {
            editor.remove(TOKEN_KEY)
        } else {
            editor.putString(TOKEN_KEY, token.token)
        }
        editor.apply()
    }

}
