/*
 * Holds two lambdas that supply a user id and a session key, built through a Builder that refuses
 * to build until a user id block is set.
 */
package com.edu.classroom.base.account

class AccountInfo private constructor(builder: Builder) {
    /**
     * Keeps the lambda itself, not a string, so callers invoke it each time they need the value.
     */
    val userId = builder._userId
    val sessionKey = builder._sessionKey

    class Builder {
        internal lateinit var _userId: () -> String
        /**
         * Has a default block, so setting a session key is optional.
         */
        internal var _sessionKey: () -> String = { "" }
            private set

        fun setUserIdBlock(block: () -> String) {
            this._userId = block
        }

        fun setSessionKeyBlock(block: () -> String) {
            this._sessionKey = block
        }

        fun build(): AccountInfo {
            // Throws IllegalArgumentException if setUserIdBlock was never called.
            if (!::_userId.isInitialized) {
                throw IllegalArgumentException("userId is required")
            }
            return AccountInfo(this)
        }
    }
}
