package com.edu.classroom.base.authorization

import com.edu.classroom.base.authorization.impl.AuthorizationManagerImpl
import com.edu.classroom.base.config.ClassroomConfig2
import io.reactivex.Observable

/**
 * Use to check token's validate and schedule next request when token is expired.
 */

interface AuthorizationManager {

    companion object {
        private lateinit var authorizationManager: AuthorizationManager

        /**
         * Synchronized so concurrent first calls create only one manager.
         */
        @Synchronized
        fun inst(): AuthorizationManager {
            // Created lazily from the global auth config on first use; later config changes are
            // not picked up.
            if (!::authorizationManager.isInitialized) {
                val config = ClassroomConfig2.instance.authConfig
                authorizationManager = AuthorizationManagerImpl.Builder()
                        .setTokenProvider(config.tokenProvider)
                        .build()
            }
            return authorizationManager
        }

    }

    /**
     * update token provided by server automatic, or update by user call [updateToken]
     */
    fun getTokenObservable(): Observable<Token>

    /**
     * Null when no token is held yet.
     */
    fun token(): Token?

    fun updateToken(forceRefresh: Boolean)

    /**
     * check token if exist and valid
     */
    fun isTokenEnable(): Boolean

    /**
     * server invalid token occur, it will reset token invalid and request new's
     */
    fun invalidToken()

}
