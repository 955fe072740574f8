/*
 * Keeps the current authorization token in memory and copies each change into a TokenCache and a
 * PublishSubject. It also drives a TokenRefreshScheduler to renew the token. At construction, if
 * the feature is enabled, a cached token is loaded (or a refresh is requested if none is valid),
 * and a connectivity receiver passes network availability to the scheduler. The scheduler hands
 * new tokens back through onNewToken. Every assignment to token runs onTokenUpdate: a valid token
 * is emitted, saved and used to schedule the next refresh, null clears the cache, and an invalid
 * token triggers a retry after one second.
 */
package com.edu.classroom.base.authorization.impl

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import com.bytedance.common.utility.NetworkUtils
import com.bytedance.sysoptimizer.ReceiverRegisterCrashOptimizer
import com.bytedance.sysoptimizer.ReceiverRegisterLancet
import com.edu.classroom.base.authorization.AuthorizationManager
import com.edu.classroom.base.authorization.RetryStrategy
import com.edu.classroom.base.authorization.Token
import com.edu.classroom.base.authorization.TokenCache
import com.edu.classroom.base.authorization.TokenProvider
import com.edu.classroom.base.authorization.TokenRefreshScheduler
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.ntp.NtpClock
import com.edu.classroom.base.rx.subscribe
import com.edu.classroom.base.settings.CoreSettingsManager
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import kotlin.properties.Delegates
import me.ele.lancet.base.annotations.Skip

/**
 * The constructor is private, so instances come only from Builder.build().
 */
class AuthorizationManagerImpl private constructor(
    builder: Builder
) : AuthorizationManager,
    TokenRefreshScheduler.TokenRefreshListener {

    /**
     * Each assignment, even of the same value, runs onTokenUpdate after the field changes. Setting
     * token is therefore the single path that emits, caches or schedules.
     */
    private var token: Token? by Delegates.observable<Token?>(null) {
        _, _, newValue -> onTokenUpdate(newValue)
    }
    /**
     * Subscribers see only tokens emitted after they subscribe, since no current value is
     * replayed; callers that need the present token read token().
     */
    private val tokenSubject: PublishSubject<Token> = PublishSubject.create()

    private val disposables by lazy {
        CompositeDisposable()
    }

    private val tokenCache: TokenCache

    private val tokenRefreshScheduler: TokenRefreshScheduler

    /**
     * tokenCache and tokenRefreshScheduler are assigned before the cache read because its
     * callbacks may run synchronously and reach onTokenUpdate, which uses both. The feature switch
     * is checked only once here: if it is off at construction, no cached token is loaded and no
     * receiver is registered.
     */
    init {
        AuthorizationLog.i( "manager_init")
        tokenCache = builder.tokenCache
        tokenRefreshScheduler = TokenRefreshSchedulerImpl(builder.tokenProvider, builder.retryStrategyFactory)
        tokenRefreshScheduler.addTokenRefreshListener(this)

        if (isTokenEnable()) {
            AuthorizationLog.i( "switcher_open")
            // An invalid cached token is filtered out, so the Maybe completes empty and falls to
            // the third callback. An empty cache or a read error likewise ends in a non-forced
            // refresh.
            tokenCache.getToken()
                .filter {
                    AuthorizationLog.i( "get_token_from_tokenCache:$it")
                    return@filter it.isValid()
                }
                .subscribe(disposables, {
                    AuthorizationLog.i( "get_token_from_tokenCache_success")
                    // This goes through the delegate, so a valid cached token is emitted, saved
                    // again and given a scheduled refresh.
                    this.token = it
                }, {
                    AuthorizationLog.i( "get_token_from_tokenCache_error")
                    updateToken(false)
                }, {
                    AuthorizationLog.i( "get_token_from_tokenCache_invalid")
                    updateToken(false)
                })

            val intentFilter = IntentFilter()
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
            registerReceiver(ClassroomConfig2.instance.context, object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    if ((intent.action == ConnectivityManager.CONNECTIVITY_ACTION  || intent.action ==
                            WifiManager.WIFI_STATE_CHANGED_ACTION || intent.action == WifiManager
                            .NETWORK_STATE_CHANGED_ACTION)
                    ) {
                        // Only whether this result differs from NetworkType.NONE is passed on, as
                        // a network-available flag.
                        val status = NetworkUtils.e(context)
                        AuthorizationLog.i("network_status_change " + status)
                        tokenRefreshScheduler.networkStatusChange(status != NetworkUtils.NetworkType.NONE)
                    }
                }
            }, intentFilter)
        } else {
            AuthorizationLog.i( "switcher_close")
        }
    }

    override fun getTokenObservable(): Observable<Token> = tokenSubject

    override fun token(): Token? {
        return token
    }

    /**
     * This does nothing while the feature is disabled. Clearing token also runs onTokenUpdate,
     * whose null branch clears the cache.
     */
    override fun invalidToken() {
        if (isTokenEnable()) {
            AuthorizationLog.i( "invalid_token")
            token = null
            tokenRefreshScheduler.reset()
            tokenCache.clear()
        }
    }

    /**
     * Both the remote room setting and the local auth config must be on, and a missing
     * roomSettings counts as off. It is evaluated on every call, so the result can change at
     * runtime.
     */
    override fun isTokenEnable(): Boolean {
        return CoreSettingsManager.getClassroomCoreSettings().roomSettings()?.authorizationSwitcher == true &&
        ClassroomConfig2.instance.authConfig.getEnable().invoke()
    }

    /**
     * The scheduler calls this through the listener registered in init, and the token is routed
     * through the observable delegate.
     */
    override fun onNewToken(token: Token) {
        this.token = token
    }

    /**
     * getExpireTime is treated as seconds and NtpClock.now() as milliseconds. Example: with
     * duration 3600 and expiry 3600 s after now, the delay is 3,600,000 − 360,000 = 3,240,000 ms.
     */
    private fun scheduleRefreshToken(token: Token) {
        // refresh a tenth of the token's lifetime before it expires
        val refreshInMillis =
            token.getExpireTime() * 1000 - token.getDuration() / 10 * 1000 - NtpClock.now()
        // A refresh point that has already passed, such as for a token in its last tenth, is
        // clamped to 0 so the refresh fires immediately.
        val trueRefreshTime = if (refreshInMillis < 0) 0L else refreshInMillis
        AuthorizationLog.i( "schedule_next_refresh:$trueRefreshTime")
        tokenRefreshScheduler.scheduleRefresh(trueRefreshTime)
    }

    /**
     * force picks refreshNow over tryRefresh, and a call while the feature is disabled is ignored.
     */
    override fun updateToken(force: Boolean) {
        if (!isTokenEnable()) {
            return
        }
        AuthorizationLog.i( "update_token:force:$force")
        if (force) {
            tokenRefreshScheduler.refreshNow()
        } else {
            tokenRefreshScheduler.tryRefresh()
        }
    }

    internal fun onTokenUpdate(token: Token?) {
        when {
            token == null -> {
                AuthorizationLog.i( "update_token_to_null")
                tokenCache.clear()
            }
            // A valid token is emitted first, then persisted, then used to time the next refresh.
            token.isValid() -> {
                AuthorizationLog.i( "update_token_to_valid")
                tokenSubject.onNext(token)
                tokenCache.saveToken(token)
                scheduleRefreshToken(token)
            }
            else -> {
                AuthorizationLog.i( "update_token_to_invalid")
                // The invalid token stays in memory, but another refresh is requested after 1000
                // ms.
                tokenRefreshScheduler.scheduleRefresh(1000)
            }
        }
    }

    /**
     * tokenProvider must be set before build() because it has no default, and reading an unset
     * lateinit property throws. tokenCache and retryStrategyFactory fall back to defaults.
     */
    class Builder {
        internal lateinit var tokenCache: TokenCache
        internal lateinit var tokenProvider: TokenProvider
        internal lateinit var retryStrategyFactory: () -> RetryStrategy

        fun build(): AuthorizationManagerImpl {
            if (!this::tokenCache.isInitialized) {
                tokenCache = TokenCacheImpl()
            }
            if (!this::retryStrategyFactory.isInitialized) {
                // The default caps back-off at 16 seconds; being a lambda, each invocation yields
                // a new IndexRetryStrategy with its own counter.
                retryStrategyFactory = { IndexRetryStrategy(16) }
            }
            return AuthorizationManagerImpl(this)
        }

        fun setRetryStrategyFactory(strategyFactory: () -> RetryStrategy): Builder {
            this.retryStrategyFactory = strategyFactory
            return this
        }

        fun setTokenCache(cache: TokenCache): Builder {
            this.tokenCache = cache
            return this
        }

        fun setTokenProvider(provider: TokenProvider): Builder {
            this.tokenProvider = provider
            return this
        }
    }

    /**
     * When the handler option is on, the receiver is registered with ReceiverRegisterLancet's
     * handler, so onReceive runs on that handler's thread. A registration exception is passed to
     * ReceiverRegisterCrashOptimizer.registerReceiver when its fix is open, and rethrown
     * otherwise.
     */
    @Skip
    private fun registerReceiver(context: Context, receiver: BroadcastReceiver?, filter: IntentFilter): Intent? {
        if (ReceiverRegisterCrashOptimizer.fixedOpen()) {
            ReceiverRegisterCrashOptimizer.doHWReceiverFix()
        }
        return try {
            if (ReceiverRegisterCrashOptimizer.doRegisterHandler()) {
                ReceiverRegisterLancet.initHandler()
                context.registerReceiver(receiver, filter, null, ReceiverRegisterLancet.sReceiverHandler)
            } else {
                context.registerReceiver(receiver, filter)
            }
        } catch (e: Exception) {
            if (ReceiverRegisterCrashOptimizer.fixedOpen()) {
                ReceiverRegisterCrashOptimizer.registerReceiver(receiver, filter)
            } else
                throw e
        }
    }
}
