/*
 * Shows a linear main feed for one channel and feeds the result of an interest page, carried on
 * the hosting activity's intent, into that feed. The companion's newInstance packs the channel
 * data and an optional stay-time recorder into the arguments. The lazy recorder property reads the
 * recorder back, and onCreateDependency registers it alongside the fragment as FeedPageHost. On
 * every start, handleInterestPageResult takes the interest bundle from the intent once and either
 * shows its toast at once or parks it in onSuccessShowToast. The next onLoadSuccess shows and
 * clears a parked message, while onLoadError drops it and logs the preference load as failed.
 */
package com.bytedance.ep.m_feed.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.ep.basebusiness.dialog.survey_dialog.SurveyDialogManager
import com.bytedance.ep.basebusiness.dialog.survey_dialog.SurveyDialogType
import com.bytedance.ep.basebusiness.pagelist.PageListState
import com.bytedance.ep.basebusiness.recyclerview.DependencyContainer
import com.bytedance.ep.m_feed.FeedResIds
import com.bytedance.ep.m_feed.base.BaseFeedListFragment
import com.bytedance.ep.m_feed.dialog.RecommendFeedbackGuide
import com.bytedance.ep.m_feed.page.FeedPageHost
import com.bytedance.ep.m_feed.utils.FeedLogger
import com.bytedance.ep.m_feed.utils.RecommendStayTimeRecorder
import com.bytedance.ep.m_feed.view.widget.LoadingStateView
import com.bytedance.ep.m_feed.viewmodel.FeedViewModel
import com.bytedance.ep.uikit.base.ToastUtils
import com.bytedance.ep.uikit.widget.loading.LoadingView2
import com.bytedance.sysoptimizer.BadParcelableCrashOptimizer

class FeedListFragment : BaseFeedListFragment<FeedViewModel>() {

    /**
     * Null when the arguments hold no recorder or hold another type, since the safe cast then
     * yields null. The lazy read needs arguments to be set, which newInstance does.
     */
    private val recommendStayTimeRecorder: RecommendStayTimeRecorder? by lazy {
        requireArguments().getSerializable("recommend_stay_time_recorder") as? RecommendStayTimeRecorder
    }

    override var errorDrawable: Int = FeedResIds.FeedDrawableIds.feedLoadError

    override fun createViewModel(): FeedViewModel {
        return FeedViewModel(channelId)
    }

    override fun initLoadingView() {
        super.initLoadingView()
        // Runs after the base setup so the loading view exists, then hands it the 0.3 returned by
        // loadingVerticalBias.
        loadingView.setProgress(loadingVerticalBias())
    }

    private val onGlobalLayoutListener = EmptyGlobalLayoutListener()

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun fpsSceneName(): String {
        return "fps_scene_main_feed"
    }

    override fun onStart() {
        super.onStart()
        // Called on every start. Because the extra is removed once it is read, later starts find
        // no bundle and return early.
        handleInterestPageResult()
    }

    override fun logLoadFail() {
        super.logLoadFail()
        // When homeLoadFailLogHelper is null, only the base class's logging runs.
        homeLoadFailLogHelper?.reportLoadFail(eventPageName, requireContext(), pageName)
    }

    override fun onCreateDependency(): DependencyContainer {
        return DependencyContainer().also {
            it.register(FeedPageHost::class.java, this)
            // Registered only when a recorder was passed in; otherwise the container holds no
            // RecommendStayTimeRecorder.
            recommendStayTimeRecorder?.let { tracker ->
                it.register(RecommendStayTimeRecorder::class.java, tracker)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        SurveyDialogManager.showSurveys(SurveyDialogType.CourseQualitySurvey)
    }

    /**
     * Message waiting for the next successful load. Null means nothing is pending, while a blank
     * string still counts as pending and only suppresses the toast.
     */
    private var onSuccessShowToast: String? = null

    private fun handleInterestPageResult() {
        val intent = activity?.intent ?: return
        // Returns early when the fragment has no activity, the activity has no intent, or the
        // intent carries no interest bundle.
        val interestResult = getBundleExtra(intent, "interest_bundle") ?: return

        // Removing the extra makes the result one-shot, so a later onStart neither shows the toast
        // again nor refreshes again.
        intent.removeExtra("interest_bundle")

        val isRefreshHomePage = interestResult.getBoolean("interest_is_refresh_homepage", false)
        // The toast is deferred when a refresh is requested or the list is not in Success. For
        // example, with the refresh flag true the toast waits even if the list is already loaded,
        // so it appears only after the refreshed data arrives.
        interestResult.getString("interest_show_toast")?.let { toast ->
            if (isRefreshHomePage
                || viewModel.state.value != PageListState.Success
            ) {
                onSuccessShowToast = toast
            } else {
                // A blank message skips the toast but still logs the preference load as
                // successful.
                if (!toast.isBlank()) {
                    ToastUtils.showToast(context, toast)
                }
                FeedLogger.logPreferenceFeedLoad(true)
            }
        }
        // The refresh starts only after the toast is parked, so the onLoadSuccess or onLoadError
        // that follows finds it.
        if (isRefreshHomePage) {
            viewModel.refresh(true)
        }
    }

    override fun loadingVerticalBias(): Float = 0.3f

    override fun provideLoadingView(): LoadingView2 {
        return LoadingStateView(requireContext()).apply {
            findViewById<LottieAnimationView>(FeedResIds.FeedIds.loadingAnimation).apply {
                setAnimation("lottie/home_page_framework/linear/home_framework_full.json")
                imageAssetsFolder = "lottie/home_page_framework/linear/images"
            }
            findViewById<ImageView>(FeedResIds.FeedIds.loadingPlaceholder)
                .setImageResource(FeedResIds.FeedDrawableIds.linearLoadingPlaceholder)
        }
    }

    override fun onLoadError(isRefresh: Boolean) {
        super.onLoadError(isRefresh)
        // Only a pending message triggers the failure log. Clearing it keeps a later success from
        // showing a stale toast.
        if (onSuccessShowToast != null) {
            onSuccessShowToast = null
            FeedLogger.logPreferenceFeedLoad(false)
        }
    }

    class EmptyGlobalLayoutListener internal constructor() : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRefreshLayout()
        RecommendFeedbackGuide.scheduleGuide()
    }

    private fun initRefreshLayout() {
    }

    override fun onLoadSuccess(hasData: Boolean, fromCache: Boolean) {
        super.onLoadSuccess(hasData, fromCache)

        // Copied to a local so the non-null smart cast holds for the mutable property.
        val toast = onSuccessShowToast
        if (toast != null) {
            if (!toast.isBlank()) {
                ToastUtils.showToast(context, toast)
            }
            onSuccessShowToast = null
            FeedLogger.logPreferenceFeedLoad(true)
        }
    }

    companion object {
        fun newInstance(
            channelId: Int,
            channelName: String,
            logPageName: String,
            evenPageName: String,
            recommendStayTimeRecorder: RecommendStayTimeRecorder?
        ): FeedListFragment {
            // The recorder key must match the one the lazy property reads. The recorder is stored
            // even when it is null.
            return Bundle().apply {
                putInt("channel_id", channelId)
                putString("channel_name", channelName)
                putString("log_page_name", logPageName)
                putString("log_event_page_name", evenPageName)
                putSerializable("recommend_stay_time_recorder", recommendStayTimeRecorder)
            }.let {
                FeedListFragment().apply {
                    arguments = it
                }
            }
        }

        // Gives the bundle the app class loader so its parcelables can be read back safely.
        @JvmStatic
        fun getBundleExtra(intent: Intent, key: String): Bundle? {
            val bundle = intent.getBundleExtra(key)
            val loader = BadParcelableCrashOptimizer.getContext()

            // If either the bundle or the context is null, the bundle is returned unchanged, and
            // it may be null.
            if (bundle != null && loader != null) {
                bundle.classLoader = loader.classLoader
            }
            return bundle
        }
    }
}
