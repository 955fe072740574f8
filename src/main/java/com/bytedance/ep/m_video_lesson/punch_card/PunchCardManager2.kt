/*
 * Keeps one in-memory copy of the punch-card detail and its update time, and pushes every change
 * to registered listeners. The detail is refreshed by a network fetch after login, by a web
 * message, or by play-history reports. The init block wires up those three sources, so they start
 * on the object's first access. The should-show checks combine the cached detail with two flags
 * and with timestamps kept in local settings; reportPopUpShown and recordSuccessShown write those
 * timestamps so the same-day checks hold back repeats. It also builds a clickable congratulation
 * text that opens a medal page through a URL rewritten by buildUrlWithSource.
 */
package com.bytedance.ep.m_video_lesson.punch_card

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.text.Spanned
import android.text.TextPaint
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.bytedance.ep.i_account.IAccountService
import com.bytedance.ep.i_account.extensions.areLogin2
import com.bytedance.ep.i_web.IWebService
import com.bytedance.ep.m_video_lesson.VideoLessonResources
import com.bytedance.ep.m_video_lesson.history.PlayHistoryReporter
import com.bytedance.ep.rpc_idl.assist.PunchCardUtils
import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.assist.network.ApiServiceFactory
import com.bytedance.ep.rpc_idl.model.ep.apiincentive.GetPunchCardDetailResponse
import com.bytedance.ep.rpc_idl.model.ep.apipopup.PopScene
import com.bytedance.ep.rpc_idl.model.ep.apipopup.ReportPopUpResponse
import com.bytedance.ep.rpc_idl.model.ep.modelincentive.PunchCardDetail
import com.bytedance.ep.rpc_idl.rpc.IncentiveApiService
import com.bytedance.ep.rpc_idl.rpc.PopUpApiService
import com.bytedance.ep.settings.SettingsFacade
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.widget.SpannableTextBuilder
import com.bytedance.ep.utils.DateTimeUtils
import com.bytedance.ep.utils.replaceQueryParameter
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.Callback
import com.bytedance.retrofit2.SsResponse
import com.bytedance.router.j
import java.util.concurrent.CopyOnWriteArraySet

object PunchCardManager2 {
    /**
     * Last known detail. It is null before the first successful fetch and after logout, and
     * play-history updates apply only while it is non-null.
     */
    private var detailResponse: GetPunchCardDetailResponse? = null

    /**
     * Server time of the last update, or local time on logout. shouldShowCompletion compares a
     * finish date against it.
     */
    private var lastFetchTime = 0L

    /**
     * Every should-show check requires featureEnabled true and suppressed false. Both change only
     * through their setters.
     */
    private var featureEnabled: Boolean = false

    private var suppressed: Boolean = false

    /**
     * The copy-on-write set lets listeners be added or removed while notifyListeners iterates. The
     * same lambda instance added twice is kept once.
     */
    private val listeners = CopyOnWriteArraySet<(GetPunchCardDetailResponse?, Long) -> Unit>()

    init {
        PlayHistoryReporter.addListener { data ->
            if (detailResponse != null) {
                // Only the detail comes from the report. medalPopUpTimes and hasReceivedMedal
                // carry over from the previous response, defaulting to 0 and false.
                data?.data?.punchCardDetail?.let { detailInfo ->
                    detailResponse = GetPunchCardDetailResponse(
                        detailInfo,
                        detailResponse?.medalPopUpTimes ?: 0,
                        detailResponse?.hasReceivedMedal ?: false
                    )
                    lastFetchTime = data?.time ?: 0L

                    notifyListeners(detailResponse, lastFetchTime, isLogout = false)
                }
            }
        }

        // If the web service is absent, this trigger is never registered. The message causes a
        // refetch only while logged in.
        ServiceManager.getService(IWebService::class.java)?.addReceivedMsgListener { msg, params ->
            if (areLogin2() && msg == "refresh_punch_card_activity_entrance") {
                fetchDetail()
            }
        }

        ServiceManager.getService(IAccountService::class.java).addLoginChangeListener {
            onLoginChanged(it)
        }
    }

    /**
     * On login it refetches. On logout it clears the cache, stamps local time and notifies
     * listeners with a null response. Resetting both timestamps to 0 means they no longer match
     * today in the same-day checks.
     */
    private fun onLoginChanged(isLogin: Boolean) {
        if (isLogin) {
            fetchDetail()
        } else {
            detailResponse = null
            lastFetchTime = System.currentTimeMillis()
            notifyListeners(time = lastFetchTime, isLogout = true)
            SettingsFacade.getInstance()
                .setValue("last_show_punch_card_remind_timestamp", 0, "local_settings")
            SettingsFacade.getInstance()
                .setValue("last_show_punch_card_success_timestamp", 0, "local_settings")
        }
    }

    /**
     * timestamp goes straight into the request. Nothing is sent while logged out, and the result
     * arrives through PunchCardDetailCallback.
     */
    fun fetchDetail(timestamp: Long = 0) {
        if (!areLogin2()) {
            return
        }
        ApiServiceFactory.createService(IncentiveApiService::class.java)
                .getPunchCardDetail(timestamp, null, "2.0")
                .enqueue(PunchCardDetailCallback())
    }

    private class PunchCardDetailCallback : Callback<ApiResponse<GetPunchCardDetailResponse>> {
        override fun onResponse(
            call: Call<ApiResponse<GetPunchCardDetailResponse>>?,
            response: SsResponse<ApiResponse<GetPunchCardDetailResponse>>?
        ) {
            // Only successful responses change state; failures keep the previous detail and time.
            // Listeners are notified before PunchCardController receives the detail.
            if (response != null && response.isSuccessful()) {
                detailResponse = response.body().data
                lastFetchTime = response.body().time
                notifyListeners(detailResponse, lastFetchTime, isLogout = false)
                PunchCardController.setDetailResponse(detailResponse?.punchCardDetail)
            }
        }

        override fun onFailure(
            call: Call<ApiResponse<GetPunchCardDetailResponse>>?,
            t: Throwable?
        ) {
        }
    }

    /**
     * The server report is fire-and-forget, since PopUpReportCallback ignores both outcomes. The
     * local timestamp is written at once, whatever the report's result. Other scenes only send the
     * report.
     */
    fun reportPopUpShown(scene: Int = PopScene.IncentivePunchCardRecommend.value) {
        ApiServiceFactory.createService(PopUpApiService::class.java).reportPopUp(scene, null)
            .enqueue(PopUpReportCallback())

        when (scene) {
            PopScene.IncentivePunchCardRecommend.value -> {
                SettingsFacade.getInstance().setValue(
                    "last_show_punch_card_remind_timestamp",
                    System.currentTimeMillis(),
                    "local_settings"
                )
            }
            PopScene.IncentivePunchCardIncomplete.value -> {
                SettingsFacade.getInstance().setValue(
                    "key_last_show_punch_card_continue_study_timestamp",
                    System.currentTimeMillis(),
                    "local_settings"
                )
            }
        }
    }

    private class PopUpReportCallback : Callback<ApiResponse<ReportPopUpResponse>> {
        override fun onResponse(
            call: Call<ApiResponse<ReportPopUpResponse>>?,
            response: SsResponse<ApiResponse<ReportPopUpResponse>>?
        ) {
        }

        override fun onFailure(
            call: Call<ApiResponse<ReportPopUpResponse>>?,
            t: Throwable?
        ) {
        }
    }


    private fun isFeatureActive(): Boolean {
        return featureEnabled && !suppressed
    }

    fun shouldShowRecommend(): Boolean {
        if (!isFeatureActive()) return false
        // Shown whenever there is no detail, with no daily limit, unlike shouldShowRemind.
        return detailResponse?.punchCardDetail == null
    }

    fun shouldShowContinueStudy(): Boolean {
        if (!isFeatureActive()) return false
        val lastShowTime = SettingsFacade.getInstance()
            .getSettingOrDefault(
                "key_last_show_punch_card_continue_study_timestamp",
                0L,
                "local_settings"
            )
        val currentTime = System.currentTimeMillis()

        // Example: if a continue-study popup was recorded this morning, isSameDay is true and this
        // returns false until the next day. A stored 0 never matches today, so it passes.
        return detailResponse?.punchCardDetail?.punchCardStatus == 2 &&
                !DateTimeUtils.isSameDay(lastShowTime, currentTime)
    }

    fun shouldShowRemind(): Boolean {
        if (!isFeatureActive()) return false
        val lastShowTime = SettingsFacade.getInstance()
            .getSettingOrDefault("last_show_punch_card_remind_timestamp", 0L, "local_settings")
        val currentTime = System.currentTimeMillis()
        // Same condition as shouldShowRecommend, plus a once-per-day limit. The timestamp is
        // written by reportPopUpShown with the default scene and reset on logout.
        return detailResponse?.punchCardDetail == null &&
                !DateTimeUtils.isSameDay(lastShowTime, currentTime)
    }

    fun isPunchCardInProgress(): Boolean {
        if (!isFeatureActive()) return false
        val status = detailResponse?.punchCardDetail?.punchCardStatus
        // A null detail gives a null status and so false.
        return status == 2 || status == 1
    }

    fun shouldShowCompletion(): Boolean {
        if (!isFeatureActive()) return false
        if (detailResponse?.punchCardDetail == null) return false

        val alreadyShown = PunchCardController.hasShownCompletionToast()
        val status = detailResponse?.punchCardDetail?.punchCardStatus
        // Status 1 or 2 qualifies outright. Status 3 qualifies only when the finish date falls on
        // the same day as lastFetchTime, so a card finished yesterday with a fetch today gives
        // false. A null finish date falls back to 0.
        val showedCompleteToast = status == 1 || status == 2
                || (status == 3 && DateTimeUtils.isSameDay(
            detailResponse?.punchCardDetail?.let { PunchCardUtils.finishDateToMillis(it) } ?: 0L,
            lastFetchTime
        ))

        // Stays true only until PunchCardController reports the completion toast as shown.
        return showedCompleteToast && !alreadyShown && !suppressed
    }

    /**
     * A passed detail takes priority over the cache for both status and finish time. Only status 3
     * with a finish date is recorded, and the stored value is the finish date, not the current
     * time.
     */
    fun recordSuccessShown(detail: PunchCardDetail?) {
        val status = detail?.punchCardStatus ?: detailResponse?.punchCardDetail?.punchCardStatus
        val finishMillis =
            detail?.let { PunchCardUtils.finishDateToMillis(it) }
                ?: detailResponse?.punchCardDetail?.let { PunchCardUtils.finishDateToMillis(it) }

        if (status == 3 && finishMillis != null) {
            SettingsFacade.getInstance()
                .setValue("last_show_punch_card_success_timestamp", finishMillis, "local_settings")
        }
    }

    fun shouldShowSuccessToast(detail: PunchCardDetail?): Boolean {
        if (!isFeatureActive()) return false

        val status = detail?.punchCardStatus ?: detailResponse?.punchCardDetail?.punchCardStatus
        val finishMillis =
            detail?.let { PunchCardUtils.finishDateToMillis(it) }
                ?: detailResponse?.punchCardDetail?.let { PunchCardUtils.finishDateToMillis(it) }

        val showedSuccess = status == 3 && finishMillis != null
        if (!showedSuccess) return false

        val lastShowTime = SettingsFacade.getInstance()
            .getSettingOrDefault("last_show_punch_card_success_timestamp", 0L, "local_settings")
        // Example: a card finished today with a stored value of 0 gives not-same-day, so true.
        // After recordSuccessShown stores that finish date, the same detail gives false.
        return !DateTimeUtils.isSameDay(finishMillis, lastShowTime)
    }

    fun getPunchCardDetail2(): PunchCardDetail? {
        return detailResponse?.punchCardDetail
    }

    /**
     * Lets a new subscriber read the current state, since listeners only receive changes made
     * after they register.
     */
    fun getDetailAndTime(): Pair<GetPunchCardDetailResponse?, Long> {
        return Pair(detailResponse, lastFetchTime)
    }

    fun setFeatureEnabled(enabled: Boolean) {
        featureEnabled = enabled
    }

    fun setSuppressed(value: Boolean) {
        suppressed = value
    }

    /**
     * Listeners run synchronously inside whichever method changed the state.
     */
    fun addListener(listener: (GetPunchCardDetailResponse?, Long) -> Unit) {
        listeners.add(listener)
    }

    fun removeListener(listener: (GetPunchCardDetailResponse?, Long) -> Unit) {
        listeners.remove(listener)
    }

    fun clearListeners() {
        listeners.clear()
    }

    /**
     * isLogout is accepted but not passed to listeners; on logout they receive a null response and
     * the logout time.
     */
    private fun notifyListeners(
        response: GetPunchCardDetailResponse? = null,
        time: Long = 0L,
        isLogout: Boolean = false,
    ) {
        listeners.forEach { it.invoke(response, time) }
    }

    /**
     * Writes the continue-study timestamp, so shouldShowContinueStudy is false for the rest of the
     * day.
     */
    fun reportIncompletePopUp() {
        reportPopUpShown(PopScene.IncentivePunchCardIncomplete.value)
    }

    fun buildCongratulationText(
        context: Context,
        medalDetailUrl: String?,
        clickListener: (() -> Unit)?,
    ): CharSequence {
        val spanBuilder = SpannableTextBuilder()

        spanBuilder.appendSpan(
            "恭喜完成7日挑战！",
            AbsoluteSizeSpan(14, true)
        )

        spanBuilder.appendSpans(
            "查看勋章",
            AbsoluteSizeSpan(14, true),
            ForegroundColorSpan(Color.parseColor("#FF0074ff")),
        )

        // ImageSpan draws a drawable at its bounds, so they are set here to 7 by 12 dp.
        val drawable =
            ContextCompat.getDrawable(context, VideoLessonResources.DrawableRes.medal_link_arrow)
                ?.apply {
                    setBounds(
                        0,
                        0,
                        ResourceUtils.dpToPxInt(7),
                        ResourceUtils.dpToPxInt(12)
                    )
                }
        spanBuilder.appendSpan(
            "",
            ImageSpan(drawable!!, ImageSpan.ALIGN_BASELINE)
        )

        // A single clickable span covers the whole text, including the arrow, so a tap anywhere
        // triggers MedalClickSpan.
        spanBuilder.setSpan(
            MedalClickSpan(clickListener, medalDetailUrl, context),
            0,
            spanBuilder.length,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )

        // The builder itself is returned. Clicks fire only when the displaying TextView has a
        // movement method such as LinkMovementMethod.
        return spanBuilder
    }

    private class MedalClickSpan(
        private val callback: (() -> Unit)?,
        private val url: String?,
        private val context: Context,
    ) : ClickableSpan() {
        /**
         * The superclass is not called, so the default link color and underline are not applied
         * and the earlier color spans show as set.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = false
        }

        override fun onClick(widget: View) {
            // Order: caller callback, then tracking, then navigation. Navigation is skipped when
            // buildUrlWithSource returns empty.
            callback?.invoke()
            PunchCardReporter.trackAttendPopupClick("attend_succeed", "check_medal")
            val forwardUrl = buildUrlWithSource(
                url,
                "course_study_toast",
                "course_study_toast"
            )
            if (forwardUrl.isNotEmpty()) {
                j.a(context, forwardUrl).a()
            }
        }
    }

    // Appends enter_from and source to the nested "url" query parameter; returns the input unchanged on parse errors.
    fun buildUrlWithSource(url: String?, enterFrom: String, source: String): String {
        // An empty result here and below means no url parameter to forward, and callers skip
        // navigation.
        if (url.isNullOrEmpty()) return ""

        return try {
            val uri = Uri.parse(url)
            // getQueryParameter returns the decoded nested value.
            val urlParam = uri.getQueryParameter("url")

            if (urlParam.isNullOrEmpty()) return ""

            // Example: a nested value ending in id=1 becomes
            // id=1&enter_from=course_study_toast&source=course_study_toast when called from
            // MedalClickSpan.
            val enhancedUrlParam = urlParam + "&enter_from=$enterFrom&source=$source"
            uri.replaceQueryParameter("url", enhancedUrlParam).toString()
        } catch (e: Exception) {
            url
        }
    }
}
