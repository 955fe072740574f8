/*
 * Fetches auth tokens from a TokenProvider. Each fetch runs as a Task that waits a start delay,
 * requests the token, retries through a fresh RetryStrategy and hands the token to registered
 * listeners on the main dispatcher. The scheduler keeps one current task: scheduleRefresh starts
 * one only when none exists or the current one is CLOSED, while refreshNow and tryRefresh replace
 * it with an immediate fetch. Task state goes PREPARING, then LOADING on each subscription,
 * WAITING between retries, and CLOSED on success, terminal error or cancel. Outcomes are reported
 * to SdkMonitorLogger with codes 0 for success, -1 for NetworkLibraryNotInitializedException, -2
 * for other errors and -3 for a token that fails decoding.
 */
package com.edu.classroom.base.authorization.impl

import android.os.Bundle
import androidx.core.os.bundleOf
import com.edu.classroom.base.authorization.NetworkLibraryNotInitializedException
import com.edu.classroom.base.authorization.RetryStrategy
import com.edu.classroom.base.authorization.Token
import com.edu.classroom.base.authorization.TokenProvider
import com.edu.classroom.base.authorization.TokenRefreshScheduler
import com.edu.classroom.base.sdkmonitor.SdkMonitorLogger
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.github.mthli.rxcoroutineschedulers.asScheduler
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import org.json.JSONObject

class TokenRefreshSchedulerImpl(
  private val tokenProvider: TokenProvider,
  private val retryStrategyFactory: (() -> RetryStrategy)
) : TokenRefreshScheduler {

  /**
   * mutableSetOf keeps insertion order, so listeners are notified in the order they were added,
   * and adding a listener twice still notifies it once.
   */
  private val listeners: MutableSet<TokenRefreshScheduler.TokenRefreshListener> by lazy {
    mutableSetOf<TokenRefreshScheduler.TokenRefreshListener>()
  }

  private var task: TokenRefreshScheduler.RefreshTask? = null
  /**
   * Stays null until the first report, so a first report of true counts as the connection coming
   * back.
   */
  private var mNetworkStatus: Boolean? = null

  override fun scheduleRefresh(timeOutTime: Long) {
    val currentTask = task
    // A task in any other state keeps running and this timeOutTime, used as a start delay in
    // milliseconds, is ignored.
    if (currentTask == null || currentTask.currentState() == TokenRefreshScheduler.RefreshTask.State.CLOSED) {
      doRefresh(timeOutTime)
    }
  }

  override fun networkStatusChange(netWorkStatus: Boolean) {
    // Only a change to true from false or null counts, and only while a task waits between
    // retries. Example: a task WAITING on a 30000 ms retry timer gets true after false and is
    // replaced by a fetch with no delay.
    if (netWorkStatus && mNetworkStatus != true &&
      task?.currentState() == TokenRefreshScheduler.RefreshTask.State.WAITING
    ) {
      refreshNow()
    }
    // Stored after the check so the condition above compares against the previous status.
    this.mNetworkStatus = netWorkStatus
  }

  override fun refreshNow() {
    task?.cancel()
    doRefresh(0L)
  }

  override fun reset() {
    task?.cancel()
    task = null
  }

  override fun tryRefresh() {
    AuthorizationLog.i(
      "tryRefresh:" + (task?.currentState() ?: "task is null, ready to create task")
    )
    val oldTask = task
    // PREPARING is not counted, so a call during a task's start delay cancels it and fetches at
    // once.
    if (oldTask?.isRefreshing() == true) return
    refreshNow()
  }

  private fun doRefresh(timeoutMs: Long) {
    val task = Task(timeoutMs)
    task.start()
    this.task = task
  }

  override fun addTokenRefreshListener(listener: TokenRefreshScheduler.TokenRefreshListener) {
    listeners.add(listener)
  }

  override fun removeTokenRefreshListener(listener: TokenRefreshScheduler.TokenRefreshListener) {
    listeners.remove(listener)
  }

  private fun notifyNewToken(token: Token) {
    listeners.forEach {
      it.onNewToken(token)
    }
  }

  inner class Task(private val startDelay: Long) : TokenRefreshScheduler.RefreshTask {
    /**
     * Written from IO scheduler threads by the subscription and retry callbacks and from the main
     * thread by the result callbacks.
     */
    @Volatile
    private var state = TokenRefreshScheduler.RefreshTask.State.INITIALIZED
    private var disposable: Disposable? = null

    override fun currentState() = state

    override fun isClosed() = state == TokenRefreshScheduler.RefreshTask.State.CLOSED

    override fun isRefreshing() =
      state == TokenRefreshScheduler.RefreshTask.State.LOADING ||
        state == TokenRefreshScheduler.RefreshTask.State.WAITING

    override fun cancel() {
      if (state == TokenRefreshScheduler.RefreshTask.State.CLOSED) return
      state = TokenRefreshScheduler.RefreshTask.State.CLOSED
      disposable?.dispose()
    }

    override fun start() {
      // doOnSubscribe sits upstream of delaySubscription, so LOADING is set only after the delay,
      // and again on every resubscription made by a retry.
      state = TokenRefreshScheduler.RefreshTask.State.PREPARING
      tokenProvider.requestToken()
        .doOnSubscribe {
          state = TokenRefreshScheduler.RefreshTask.State.LOADING
        }
        .retry(retryStrategyFactory())
        .delaySubscription(
          startDelay,
          TimeUnit.MILLISECONDS,
          Dispatchers.IO.asScheduler()
        )
        .map { token ->
          val mToken = Token(token)
          // A token that fails decoding is still reported with code 0 below and still delivered to
          // listeners.
          if (!mToken.isDecodeSuccess()) {
            val monitorLogReqToken = JSONObject()
              .put("request_token_result", -3)
            SdkMonitorLogger.report(
              "classroom_authorization_service",
              monitorLogReqToken,
              null
            )
          }
          mToken
        }
        .observeOn(Dispatchers.Main.asScheduler())
        .subscribe(
          {
            val monitorLog =
              JSONObject()
                .put("request_token_result", 0)
            SdkMonitorLogger.report(
              "classroom_authorization_service",
              monitorLog,
              null
            )
            AuthorizationLog.i(
              "request_token",
              Bundle().apply {
                // The token itself is not written to the log
                putString("result", if (it?.token != null) "received" else "null")
              }
            )
            // Closed before notifying, so a listener that calls scheduleRefresh can start the next
            // task.
            state = TokenRefreshScheduler.RefreshTask.State.CLOSED
            notifyNewToken(it)
          },
          {
            // Listeners are not notified on failure, and the CLOSED state lets the next
            // scheduleRefresh start a new task.
            state = TokenRefreshScheduler.RefreshTask.State.CLOSED
            val result = if (it is NetworkLibraryNotInitializedException) -1 else -2
            val monitorLog = JSONObject().put("request_token_result", result)
            SdkMonitorLogger.report(
              "classroom_authorization_service",
              monitorLog,
              null
            )
            AuthorizationLog.i(
              "request_token",
              bundleOf("result" to result)
            )
          }
        ).let {
          // Kept so cancel can dispose the chain, which stops pending timers and callbacks.
          disposable = it
        }
    }

    // Reports each failed attempt and resubscribes after the strategy's next interval.
    private fun <T> Single<T>.retry(strategy: RetryStrategy): Single<T> =
      retryWhen { errors ->
        errors.flatMap {
          // While WAITING, networkStatusChange can cut the retry interval short.
          state = TokenRefreshScheduler.RefreshTask.State.WAITING

          val result =
            if (it is NetworkLibraryNotInitializedException) -1 else -2
          val monitorLog = JSONObject().put("request_token_result", result)
          SdkMonitorLogger.report(
            "classroom_authorization_service",
            monitorLog,
            null
          )
          AuthorizationLog.i(
            "request_token",
            bundleOf("result" to result)
          )

          // When the timer emits, retryWhen resubscribes to requestToken, and the state returns to
          // LOADING.
          Flowable.timer(
            strategy.nextRetryInterval(),
            TimeUnit.MILLISECONDS,
            Dispatchers.IO.asScheduler()
          )
        }
      }
  }
}
