/*
 * Decides when to prompt for an app-store rating and reports the matching survey records.
 * notifyTrigger and scheduleTabPrompt both check isAllowed first. It needs the remote switch, a
 * survey card from the server and an installed market app. They then post a message to a
 * WeakHandler on the main looper, and handleMsg passes the trigger through showDialogDirectly to
 * PraiseDialogLauncher, with showReviewDialog as the callback. Both paths share triggerProvider
 * and isDialogShowing, so the last trigger written wins, and once isDialogShowing is set later
 * requests return early. SurveyRecorder fetches the card lazily and calls scheduleTabPrompt again
 * when it arrives.
 */
package com.bytedance.ep.basebusiness.dialog.app_store_review

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import android.os.Message
import com.bytedance.common.utility.collection.WeakHandler
import com.bytedance.ep.basebusiness.e.TabNameProvider
import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.assist.network.ApiServiceFactory
import com.bytedance.ep.rpc_idl.model.ep.apireport.AppStoreScore
import com.bytedance.ep.rpc_idl.model.ep.apireport.CheckSurveyCardResponse
import com.bytedance.ep.rpc_idl.model.ep.apireport.SubmitSurveyRecordResponse
import com.bytedance.ep.rpc_idl.model.ep.service_common.SurveyType
import com.bytedance.ep.rpc_idl.rpc.ReportApiService
import com.bytedance.ep.settings.SettingsFacade
import com.bytedance.ep.settings.TouristModeChecker
import com.bytedance.ep.utils.ContextSupplier
import com.bytedance.ep.utils.logging.AppLogger
import com.bytedance.praisedialoglib.callback.EventSender
import com.bytedance.praisedialoglib.manager.PraiseDialogLauncher
import com.bytedance.praisedialoglib.manager.PraiseDialogManager
import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.Callback
import com.bytedance.retrofit2.v
import io.flutter.embedding.android.FlutterActivity
import org.json.JSONObject

private const val TAG = "AppStoreReviewDialogManager"

object AppStoreReviewDialogManager : WeakHandler.IHandler {

  private const val MSG_SHOW_DIALOG = 1
  private const val MSG_TAB_DELAY_SHOW_DIALOG = 2

  /**
   * Built on the main looper, so handleMsg and the dialog code run on the UI thread whichever
   * thread posted the message.
   */
  private val handler by lazy {
    WeakHandler(Looper.getMainLooper(), this)
  }

  private var isDialogShowing = false
  private var isSettingsLoaded = false
  private var isFunctionEnabled = false
  private var triggerProvider: (() -> String)? = null
  /**
   * Tabs on which a delayed tab message may still fire; only scheduleTabPrompt sets it, and while
   * it is null the tab check in handleMsg lets every message through.
   */
  private var allowedTabs: Set<String>? = null
  val surveyRecorder = SurveyRecorder()

  /**
   * Computed once per process: true when some installed activity resolves a market details link
   * for this app's own package.
   */
  private val marketAvailable: Boolean by lazy {
    TouristModeChecker.isTouristMode()

    val context = ContextSupplier.applicationContext
    val intent = Intent(Intent.ACTION_VIEW)
    intent.data =
        Uri.parse("market://details?id=${ContextSupplier.applicationContext.packageName}")
    val resolveInfoList = context.packageManager.queryIntentActivities(
      intent,
      PackageManager.MATCH_DEFAULT_ONLY,
    )
    resolveInfoList.size > 0
  }

  @JvmName("weakHandler")
  private fun getHandler(): WeakHandler {
    return handler
  }

  private fun isMarketAvailable(): Boolean {
    return marketAvailable
  }

  private fun isAllowed(): Boolean {
    loadSettings()
    // Short-circuit order matters: hasSurveyCard may start a network request, so it is reached
    // only when the switch is on, and the package query runs last.
    val allowed = isFunctionEnabled && surveyRecorder.hasSurveyCard() && isMarketAvailable()
    AppLogger.debug(TAG, "isAllow: $allowed")
    return allowed
  }

  fun cancelMessages() {
    getHandler().apply {
      removeMessages(MSG_SHOW_DIALOG)
      removeMessages(MSG_TAB_DELAY_SHOW_DIALOG)
    }
  }

  private fun loadSettings() {
    // One-shot: settings are read on the first isAllowed call and never re-read, so later settings
    // changes are not picked up here.
    if (isSettingsLoaded) return
    isSettingsLoaded = true
    val config = SettingsFacade.getInstance().getSettingOrDefault<JSONObject>("app_store_rating", JSONObject(), "main_settings")
    // With the empty default object, optBoolean yields false, so a missing "app_store_rating"
    // entry keeps the feature off.
    isFunctionEnabled = config.optBoolean("function_switch")
    PraiseDialogManager.getInstance().apply {
      setConfig(config)
    }
    AppLogger.debug(TAG, "init setting: $config")
  }

  fun scheduleTabPrompt() {
    if (!isAllowed() || isDialogShowing) return
    val topActivity = ContextSupplier.getTopActivity() ?: return
    val tabProvider = topActivity as? TabNameProvider ?: return
    // Matches four tabs, but only three are in allowedTabs; on find_course the message is still
    // posted, then dropped when it fires unless the user has moved to an allowed tab.
    when (tabProvider.getTabName()) {
      "me", "study", "find_course", "pick_course" -> {
        allowedTabs = setOf("study", "me", "pick_course")
        // Resolved when the message fires, not now, so the trigger names the tab in front after
        // the delay.
        triggerProvider = {
          when ((ContextSupplier.getTopActivity() as? TabNameProvider)?.getTabName()) {
            "study" -> "study"
            "pick_course" -> "pick_course"
            "me" -> "me"
            else -> ""
          }
        }
        // Removing first restarts the 3 s delay, so repeated calls leave one pending message.
        getHandler().removeMessages(MSG_TAB_DELAY_SHOW_DIALOG)
        // tab弹窗延迟3s
        getHandler().sendEmptyMessageDelayed(MSG_TAB_DELAY_SHOW_DIALOG, 3000L)
      }
    }
  }

  private fun showReviewDialog(callback: EventSender) {
    val activity = ContextSupplier.getTopActivity()
    // A FlutterActivity on top gets the inline dialog variant; any other activity, or none, gets
    // the standard dialog.
    if (activity is FlutterActivity) {
      AppStoreReviewInlineDialog().apply {
        praiseCallback = callback
        showDialogByQueue()
      }
    } else {
      val dialog = AppStoreReviewDialog()
      dialog.praiseCallback = callback
      dialog.showDialogByQueue()
    }
    AppLogger.debug(TAG, "PraiseDialogActionCallback, TopActivity:$activity")
  }

  private fun showDialogDirectly(trigger: String) {
    if (isDialogShowing) return
    isDialogShowing = true
    // Registered only if no callback is set yet, so a callback installed elsewhere is kept.
    if (PraiseDialogManager.getInstance().getCallback() == null) {
      PraiseDialogManager.getInstance().setCallback(this::showReviewDialog)
    }
    val activity = ContextSupplier.getTopActivity() ?: return
    PraiseDialogLauncher.getInstance().show(activity, trigger)
    AppLogger.debug(TAG, "showPraiseDialogDirectly")
  }

  fun notifyTrigger(trigger: String) {
    if (!isAllowed() || isDialogShowing) return
    // Overwrites any tab provider, so a pending delayed tab message will also report this trigger
    // when it fires.
    triggerProvider = { trigger }
    getHandler().apply {
      // Remove-then-send collapses rapid repeated triggers into a single pending show message.
      removeMessages(MSG_SHOW_DIALOG)
      sendEmptyMessage(MSG_SHOW_DIALOG)
    }
  }

  override fun handleMsg(msg: Message?) {
    when (msg?.what) {
      MSG_SHOW_DIALOG -> {
        showDialogDirectly(triggerProvider?.invoke() ?: "")
      }

      MSG_TAB_DELAY_SHOW_DIALOG -> {
        // With no top activity the whole method returns, skipping the log at the end.
        val tab = (ContextSupplier.getTopActivity() ?: return) as? TabNameProvider
        // 切换tab时，tab可能不符合触发，直接返回
        if (allowedTabs?.contains(tab?.getTabName()) == false) return
        showDialogDirectly(triggerProvider?.invoke() ?: "")
      }
    }
    AppLogger.debug(TAG, "handleMsg: ${msg?.what}")
  }

  /**
   * submitScore reads the recordId stored by submitRecord's response, so it should follow it;
   * before that response arrives the id is null.
   */
  class SurveyRecorder {
    private var cardResponse: CheckSurveyCardResponse? = null
    private var recordResponse: SubmitSurveyRecordResponse? = null

    private fun requestSurveyCard() {
      ApiServiceFactory.createService(ReportApiService::class.java)
        .checkSurveyCard(SurveyType.AppStoreRating.value, null)
        .enqueue(object : Callback<ApiResponse<CheckSurveyCardResponse>> {
          override fun onResponse(
            call: Call<ApiResponse<CheckSurveyCardResponse>>?,
            response: v<ApiResponse<CheckSurveyCardResponse>>?,
          ) {
            // A null body is replaced by an empty response so it is not requested again;
            // scheduleTabPrompt then re-runs the checks with the real card.
            cardResponse = response?.e()?.data ?: CheckSurveyCardResponse()
            scheduleTabPrompt()
          }

          override fun onFailure(
            call: Call<ApiResponse<CheckSurveyCardResponse>>?,
            t: Throwable?,
          ) {
          }
        })
    }

    fun hasSurveyCard(): Boolean {
      // The placeholder is stored before the request so calls made while it is in flight don't
      // send duplicates; until the reply lands, hasCard comes from the empty placeholder, or false
      // if null.
      if (cardResponse == null) {
        cardResponse = CheckSurveyCardResponse()
        requestSurveyCard()
      }
      return cardResponse?.hasCard ?: false
    }

    fun submitRecord() {
      ApiServiceFactory.createService(ReportApiService::class.java)
        .submitSurveyRecord(
          null,
          SurveyType.AppStoreRating.value,
          cardResponse?.surveyCard?.objectId,
          null,
          null,
          null,
          null,
          null,
        )
        .enqueue(object : Callback<ApiResponse<SubmitSurveyRecordResponse>> {
          override fun onResponse(
            call: Call<ApiResponse<SubmitSurveyRecordResponse>>?,
            response: v<ApiResponse<SubmitSurveyRecordResponse>>?,
          ) {
            // Keeps the created record so submitScore can attach the score to the same recordId.
            recordResponse = response?.e()?.data
          }

          override fun onFailure(
            call: Call<ApiResponse<SubmitSurveyRecordResponse>>?,
            t: Throwable?,
          ) {
          }
        })
    }

    fun submitScore(fiveStar: Boolean) {
      ApiServiceFactory.createService(ReportApiService::class.java)
        .submitSurveyRecord(
          recordResponse?.recordId,
          SurveyType.AppStoreRating.value,
          cardResponse?.surveyCard?.objectId,
          null,
          null,
          null,
          null,
          if (fiveStar) AppStoreScore.FiveStare.value else AppStoreScore.NextTime.value,
        )
        .enqueue(object : Callback<ApiResponse<SubmitSurveyRecordResponse>> {
          override fun onResponse(
            call: Call<ApiResponse<SubmitSurveyRecordResponse>>?,
            response: v<ApiResponse<SubmitSurveyRecordResponse>>?,
          ) {
            recordResponse = response?.e()?.data
          }

          override fun onFailure(
            call: Call<ApiResponse<SubmitSurveyRecordResponse>>?,
            t: Throwable?,
          ) {
          }
        })
    }
  }
}
