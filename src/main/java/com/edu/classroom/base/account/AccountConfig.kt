/*
 * Collects account values as lazily evaluated string providers through a builder, then freezes
 * them into an AccountConfig whose private constructor copies each provider from the builder. The
 * user id provider must be set before build(); every other provider defaults to one returning an
 * empty string. Only session id, role and user id can be set, so user name and room id stay empty.
 */
package com.edu.classroom.base.account

import com.edu.classroom.base.config.ClassroomConfigDsl

class AccountConfig {
    @ClassroomConfigDsl
    class AccountConfigBuilder {

        /**
         * Stays uninitialized until setUserId or setUserIdProvider runs; build() checks this.
         */
        private lateinit var _userId: () -> String
        private var userName: () -> String = { "" }
        private var roomId: () -> String = { "" }
        private var role: () -> String = { "" }
        private var sessionId: () -> String = { "" }

        fun getUserId(): () -> String {
            return _userId
        }

        fun getUserName(): () -> String {
            return userName
        }

        fun getRoomId(): () -> String {
            return roomId
        }

        fun getRole(): () -> String {
            return role
        }

        fun getSessionId(): () -> String {
            return sessionId
        }

        fun setSessionId(provider: () -> String) {
            sessionId = provider
        }


        fun setUserIdProvider(provider: () -> String) {
            _userId = provider
        }

        fun setUserId(provider: () -> String) {
            setUserIdProvider(provider)
        }

        fun setRole(provider: () -> String) {
            role = provider
        }

        fun build(): AccountConfig {
            // Calling build() without a user id throws IllegalArgumentException here, instead of
            // failing later when userId is read.
            if (!::_userId.isInitialized) {
                throw IllegalArgumentException("userId is required")
            }
            return AccountConfig(this)
        }
    }

    val userId: () -> String
    /**
     * This is the only mutable field, so callers can replace the user name provider after build().
     */
    var userName: () -> String
    val roomId: () -> String
    val role: () -> String
    val sessionId: () -> String

    private constructor(builder: AccountConfigBuilder) {
        userId = builder.getUserId()
        userName = builder.getUserName()
        roomId = builder.getRoomId()
        role = builder.getRole()
        sessionId = builder.getSessionId()
    }
}
