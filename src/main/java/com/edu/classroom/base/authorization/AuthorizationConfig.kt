/*
 * Holds the token provider and a lazily evaluated enable flag for authorization, built through
 * Builder. The builder's flag defaults to a provider returning false. If no provider was assigned,
 * build() installs one that emits an empty token, so a built config always has a tokenProvider.
 * After construction, setEnable can still swap the enable provider.
 */
package com.edu.classroom.base.authorization

import com.edu.classroom.base.config.ClassroomConfigDsl
import io.reactivex.Single

class AuthorizationConfig {
    val tokenProvider: TokenProvider

    private var enable: () -> Boolean

    fun getEnable(): () -> Boolean {
        return enable
    }

    fun setEnable(enable: () -> Boolean) {
        this.enable = enable
    }

    @ClassroomConfigDsl
    class Builder {

        lateinit var tokenProvider: TokenProvider
        private var enable: () -> Boolean = { false }

        fun getEnable(): () -> Boolean {
            return enable
        }

        fun build(): AuthorizationConfig {
            // Fall back to a provider that yields an empty token
            if (!::tokenProvider.isInitialized) {
                tokenProvider = object : TokenProvider {
                    override fun requestToken(): Single<String> {
                        return Single.just("")
                    }
                }
            }
            return AuthorizationConfig(this)
        }

        fun setEnable(enable: () -> Boolean) {
            this.enable = enable
        }
    }


    private constructor(builder: Builder) {
        tokenProvider = builder.tokenProvider
        enable = builder.getEnable()
    }
}
