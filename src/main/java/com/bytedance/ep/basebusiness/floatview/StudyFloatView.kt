/*
 * Shows a floating study panel at the bottom of a container that lets the user resume a course or
 * lesson, and logs its show, click, close and stay-time events. bind fills the panel from a
 * FloatData and picks a playback or study layout, while setExpanded animates its height between
 * zero and panelHeight, either at once or after a delay posted through a WeakHandler. The click
 * handlers in the companion open a route, detach the view, and then fill the shared eventParams
 * map twice: first through reportExit for the duration log, then through fillEventParams for the
 * click or close log. Each logger call reads the map right after it is filled, so that order must
 * be kept. startTime and firstShow time one visible stretch: resume starts the clock on the first
 * show, and reportExit measures the stretch and resets the clock.
 */
package com.bytedance.ep.basebusiness.floatview

import android.animation.ValueAnimator
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.animation.PathInterpolatorCompat
import androidx.core.view.updateLayoutParams
import com.bytedance.common.utility.collection.WeakHandler
import com.bytedance.ep.basebusiness.AppResources
import com.bytedance.ep.basebusiness.coursecard.StudyCardLogger
import com.bytedance.ep.basebusiness.floatview.util.BaseFloatAdapter
import com.bytedance.ep.basebusiness.floatview.util.addViewSafely
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.router.Router
import com.facebook.drawee.view.SimpleDraweeView
import com.ss.android.socialbase.basenetwork.utils.BaseNetworkUtils
import java.io.Serializable

class StudyFloatView(
    mContainerView: ViewGroup, mController: FloatViewManager
) : BaseFloatAdapter<FloatData, FloatViewManager, FloatLayout>(mContainerView, mController) {

    /**
     * Guards addToContainer against adding a second FloatView. It is cleared only when
     * removeFloatView actually finds and removes one.
     */
    private var attached = false
    /**
     * Written by setExpanded and expand. It can stay true while a throttled expand is still
     * pending, so it reflects the last completed change and not one that is scheduled.
     */
    @Volatile
    var collapsed: Boolean = false
    /**
     * Full expanded height in pixels. animateHeight runs between 0 and this value, and
     * onAnimationUpdate uses it to keep the panel's bottom edge fixed.
     */
    private val panelHeight = ResourceUtils.dpToPxInt(50)
    // Expands the panel again once a delayed post fires.
    private val hideRunnable: Runnable = Runnable { expand(this) }
    private val handler = WeakHandler(null)
    /**
     * One map shared by every logger call. reportExit and fillEventParams both clear it before
     * filling it, so each call must log it before the next one refills it.
     */
    val eventParams = HashMap<String, Any>()
    var eventPage = ""
    /**
     * Set to -1 until the first visible resume. reportExit reads it to compute stay_time.
     */
    var startTime = -1L
    var firstShow = true
    private var visible = true
    val isVisible: Boolean get() = visible

    override fun createRootView(): FloatLayout {
        return setupView()
    }

    /**
     * Drops a pending throttled expand, so a panel that is collapsed stays collapsed.
     */
    fun cancelHide() {
        handler.removeCallbacks(hideRunnable)
    }

    /**
     * The global enabled flag wins over the base rule. After onCloseClick clears it, every later
     * update keeps the view GONE.
     */
    override fun updateVisibility() {
        if (FloatConfig.instance.isEnabled) {
            super.updateVisibility()
        } else {
            floatView.visibility = View.GONE
        }
    }

    fun addToContainer() {
        // Without this guard, repeated calls would stack several FloatViews in the container.
        if (!attached) {
            val container = mContainerView
            val view: View = FloatView(context)
            val params = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // Pins the match-parent-width view to the bottom of the container, which is assumed to
            // be a FrameLayout since FrameLayout.LayoutParams are passed.
            params.gravity = Gravity.BOTTOM
            container.addViewSafely(view, params)
            attached = true
        }
    }

    fun terminate() {
        // reportExit fills eventParams with the exit data that the duration log reads on the next
        // line.
        reportExit("terminate")
        StudyCardLogger.logStudyCardDuration(eventParams)
        FloatConfig.instance.isPaused = true
    }

    /**
     * Logs a show only while the root view is VISIBLE. The timer starts only on the first such
     * call after construction or after reportExit, so repeated resumes do not restart it.
     */
    fun resume() {
        if (floatView.visibility == View.VISIBLE) {
            fillEventParams()
            StudyCardLogger.logStudyCardShow(eventParams)
            if (firstShow) {
                startTime = System.currentTimeMillis()
                firstShow = false
            }
            visible = true
        } else {
            visible = false
        }
    }

    fun setupView(): FloatLayout {
        val floatLayout = createView(mContainerView)
        val contentLayout =
            floatLayout.findViewById<ConstraintLayout>(AppResources.Ids.floatContent)
        contentLayout.setOnClickListener { view: View? ->
            onResumeClick(
                floatLayout,
                this,
                view
            )
        }
        val closeView = floatLayout.findViewById<ImageView>(AppResources.Ids.floatClose)
        closeView.setOnClickListener { view ->
            onCloseClick(
                floatLayout,
                this,
                view
            )
        }
        // Starts hidden, so nothing shows until visibility is updated or bind calls show.
        floatLayout.visibility = View.GONE
        return floatLayout
    }

    fun removeFloatView() {
        if (attached) {
            // The loop keeps overwriting index, so only the last FloatView child is removed. If
            // none is found, attached stays true.
            var index = -1
            val count = mContainerView.childCount
            if (count > 0) {
                for (i in 0 until count) {
                    val view = mContainerView.getChildAt(i)
                    if (view is FloatView) {
                        index = i
                    }
                }
            }
            if (index >= 0) {
                mContainerView.removeViewAt(index)
                attached = false
            }
        }
    }

    private fun createView(parent: ViewGroup): FloatLayout {
        val context = parent.context
        return FloatLayout(context)
    }

    /**
     * Reached only when there is no network. It opens the saved offline lesson with its resolution
     * and enter_from data when lessonInfo and tag are both set. If lessonInfo is set but tag is
     * null, the return@let leaves skip false, the fallback finds the same null tag, and nothing
     * opens.
     */
    private fun openLesson() {
        var skip = false
        val data = FloatConfig.instance.data

        data.lessonInfo?.let { lesson ->
            val tag = FloatConfig.instance.data.tag ?: return@let
            Router.buildRoute(context, tag)
                .withParam("offline_lesson", lesson)
                .withParam("anchor_lesson_id", lesson.lessonIdStr)
                .withParam("full_screen_only", true)
                .withParam("offline_resolution", FloatConfig.instance.data.progress)
                .withParam("loggerExtraKey", HashMap<String, String>().apply {
                    put("enter_from", "float_button")
                } as Serializable).open()
            skip = true
        }

        if (!skip) {
            FloatConfig.instance.data.tag?.let {
                Router.buildRoute(context, it).open()
            }
        }
    }

    /**
     * Builds the show and click parameters. show_source is live when the data is pinned, video
     * when it is visible, and playback otherwise. study_progress turns a percentage into a
     * fraction, so position 45 becomes 0.45.
     */
    private fun fillEventParams() {
        eventParams.clear()
        eventParams["is_resume"] = 1
        eventParams["event_page"] = eventPage
        val showSource: String
        if (FloatConfig.instance.data.isPinned) {
            showSource = "live"
            eventParams["course_info"] = "live"
        } else if (FloatConfig.instance.data.isVisible) {
            showSource = "video"
            eventParams["study_progress"] = FloatConfig.instance.data.position * 1.0f / 100
            eventParams["course_info"] = "video"
        } else {
            showSource = "playback"
            eventParams["study_progress"] = FloatConfig.instance.data.position * 1.0f / 100
            eventParams["course_info"] = "live"
        }
        eventParams["show_source"] = showSource
        if (FloatConfig.instance.data.isVisible) {
            eventParams["teacher_id"] = FloatConfig.instance.data.lessonInfo?.teacherIdStr ?: ""
            eventParams["teacher_name"] =
                FloatConfig.instance.data.courseInfo?.mainTeacher?.name ?: ""
            eventParams["course_name"] = FloatConfig.instance.data.lessonInfo?.courseTitle ?: ""
            eventParams["course_id"] = FloatConfig.instance.data.courseInfo?.courseIdStr ?: ""
            eventParams["lesson_id"] = FloatConfig.instance.data.lessonInfo?.lessonIdStr ?: ""
        } else {
            eventParams["teacher_id"] = FloatConfig.instance.data.videoUrl
            eventParams["teacher_name"] = FloatConfig.instance.data.coverUrl
            eventParams["course_name"] = ""
            eventParams["course_id"] = FloatConfig.instance.data.shareUrl
            eventParams["lesson_id"] = FloatConfig.instance.data.imageUrl
        }
    }

    /**
     * Drives 0 → panelHeight to expand or panelHeight → 0 to collapse over 200 ms. Each frame goes
     * to onAnimationUpdate.
     */
    private fun animateHeight(start: Boolean) {
        val animator = if (start) {
            ValueAnimator.ofInt(0, panelHeight)
        } else {
            ValueAnimator.ofInt(panelHeight, 0)
        }
        animator.addUpdateListener { animation: ValueAnimator ->
            onAnimationUpdate(
                this, animation
            )
        }
        animator.duration = 200
        animator.interpolator =
            PathInterpolatorCompat.create(0.34f, 0.69f, 0.1f, 1.0f)
        animator.start()
    }

    /**
     * The highlighted action style follows the same isVisible flag that bind uses to choose
     * bindPlaybackState.
     */
    private fun updateStyle(visible: Boolean) {
        if (visible) {
            floatView.findViewById<TextView>(AppResources.Ids.floatAction)
                .background = ResourceUtils.getDrawable(AppResources.ResourceDrawables.actionBgHighlight)
            floatView.findViewById<TextView>(AppResources.Ids.floatAction)
                .setTextColor(ResourceUtils.getColor(AppResources.ResourceColors.actionTextHighlight))
        } else {
            floatView.findViewById<TextView>(AppResources.Ids.floatAction)
                .background = ResourceUtils.getDrawable(AppResources.ResourceDrawables.actionBgNormal)
            floatView.findViewById<TextView>(AppResources.Ids.floatAction)
                .setTextColor(Color.parseColor("#ffffff"))
        }
    }

    /**
     * Because && binds tighter than ||, the panel hides either when it is not pinned and position
     * is -1, or when subtitle is empty. Returns false in that case without touching the views.
     * Otherwise it shows the panel only if the controller forces it or keeps it alive.
     */
    fun bind(data: FloatData): Boolean {
        if (!data.isPinned && data.position == -1 || data.subtitle == "") {
            hide()
            return false
        } else {
            if (mController.forceShow || mController.keepAlive) {
                show()
            }
        }
        floatView.findViewById<TextView>(AppResources.Ids.floatTitle).text = data.subtitle
        // With no network, the cover is not loaded from data.name.
        if (BaseNetworkUtils.getNetworkType(context) == BaseNetworkUtils.NetworkType.NONE) {
            floatView.findViewById<SimpleDraweeView>(AppResources.Ids.floatCover)
                .setImageURI("")
        } else {
            floatView.findViewById<SimpleDraweeView>(AppResources.Ids.floatCover)
                .setImageURI(data.name)
        }
        if (data.isVisible) {
            bindPlaybackState(data)
        } else {
            bindStudyState(data)
        }
        updateStyle(data.isVisible)
        return true
    }

    /**
     * Expanding only acts while collapsed, and collapsing only acts while expanded, so repeated
     * calls do not replay the animation. A throttled expand cancels any pending one and posts a
     * new one 1000 ms later, so a burst of calls expands only once, after the last call.
     * Collapsing also cancels a pending expand, so it cannot reopen the panel afterwards.
     */
    fun setExpanded(expanded: Boolean, throttle: Boolean = false) {
        if (expanded) {
            if (collapsed) {
                if (throttle) {
                    handler.removeCallbacks(hideRunnable)
                    handler.postDelayed(hideRunnable, 1000)
                } else {
                    handler.removeCallbacks(hideRunnable)
                    animateHeight(true)
                    collapsed = false
                }
            }
        } else {
            if (!collapsed) {
                handler.removeCallbacks(hideRunnable)
                animateHeight(false)
                collapsed = true
            }
        }
    }

    /**
     * Pinned data shows only the live progress and action texts. Otherwise the divider and
     * description come back and progress reads as the formatted position plus "%".
     */
    private fun bindStudyState(data: FloatData) {
        floatView.findViewById<TextView>(AppResources.Ids.floatProgress).visibility = View.VISIBLE
        if (data.isPinned) {
            floatView.findViewById<View>(AppResources.Ids.floatDivider).visibility = View.GONE
            floatView.findViewById<TextView>(AppResources.Ids.floatDesc).visibility = View.GONE
            floatView.findViewById<TextView>(AppResources.Ids.floatProgress)
                .text = ResourceUtils.getString(AppResources.ResourceStrings.liveProgressText)
            floatView.findViewById<TextView>(AppResources.Ids.floatAction)
                .text = ResourceUtils.getString(AppResources.ResourceStrings.liveActionText)
        } else {
            floatView.findViewById<View>(AppResources.Ids.floatDivider).visibility = View.VISIBLE
            floatView.findViewById<TextView>(AppResources.Ids.floatDesc).visibility = View.VISIBLE
            floatView.findViewById<TextView>(AppResources.Ids.floatProgress).text =
                ResourceUtils.getFormattedString(AppResources.ResourceStrings.progressFormat, data.position) + "%"
            floatView.findViewById<TextView>(AppResources.Ids.floatDesc)
                .text = ResourceUtils.getString(AppResources.ResourceStrings.progressDescText)
            floatView.findViewById<TextView>(AppResources.Ids.floatAction)
                .text = ResourceUtils.getString(AppResources.ResourceStrings.progressActionText)
        }
    }

    /**
     * Position 0 hides the progress text and divider, and 100 shows the completion text. Any other
     * value shows the formatted number plus "%", so 37 gives the formatted 37 followed by "%".
     */
    private fun bindPlaybackState(data: FloatData) {
        if (data.position == 0) {
            floatView.findViewById<View>(AppResources.Ids.floatDivider).visibility = View.GONE
            floatView.findViewById<TextView>(AppResources.Ids.floatProgress).visibility = View.GONE
        } else {
            floatView.findViewById<View>(AppResources.Ids.floatDivider).visibility = View.VISIBLE
            floatView.findViewById<TextView>(AppResources.Ids.floatProgress).visibility = View.VISIBLE
            floatView.findViewById<TextView>(AppResources.Ids.floatProgress).text =
                if (data.position == 100) ResourceUtils.getString(AppResources.ResourceStrings.progressCompleteText)
                else ResourceUtils.getFormattedString(
                    AppResources.ResourceStrings.progressFormat,
                    data.position
                ) + "%"
        }
        floatView.findViewById<TextView>(AppResources.Ids.floatDesc).visibility = View.VISIBLE
        floatView.findViewById<TextView>(AppResources.Ids.floatDesc).text = ResourceUtils.getFormattedString(
            AppResources.ResourceStrings.lessonTitleFormat,
            data.lessonInfo?.title ?: ""
        )
        floatView.findViewById<TextView>(AppResources.Ids.floatAction)
            .text = ResourceUtils.getString(AppResources.ResourceStrings.lessonActionText)
    }

    /**
     * Clears eventParams and fills it with exit data for the duration log.
     */
    private fun reportExit(exitMethod: String) {
        eventParams.clear()
        // also returns the old startTime, so the elapsed time is measured before the clock is
        // reset to now. For example, a start of 1000 and a now of 4000 give 3000, and startTime
        // becomes about 4000. When there was no start, stay_time is -1.0f, a Float rather than a
        // Long.
        eventParams["stay_time"] = if (startTime >= 0) {
            System.currentTimeMillis() - startTime.also {
                startTime = System.currentTimeMillis()
            }
        } else -1.0f
        // Lets the next resume restart the timer.
        firstShow = true
        if (!FloatConfig.instance.data.isPinned) {
            eventParams["study_progress"] = FloatConfig.instance.data.position * 1.0f / 100
        }
        if (FloatConfig.instance.data.isVisible) {
            eventParams["course_id"] = FloatConfig.instance.data.courseInfo?.courseIdStr ?: ""
            eventParams["lesson_id"] = FloatConfig.instance.data.lessonInfo?.lessonIdStr ?: ""
        } else {
            eventParams["course_id"] = FloatConfig.instance.data.shareUrl
            eventParams["lesson_id"] = FloatConfig.instance.data.imageUrl
        }
        eventParams["exit_method"] = exitMethod
        eventParams["is_resume"] = 1
    }

    companion object {

        /**
         * Body of hideRunnable. It runs after the 1000 ms throttle delay and expands without
         * checking collapsed again.
         */
        private fun expand(owner: StudyFloatView) {
            owner.animateHeight(true)
            owner.collapsed = false
        }

        /**
         * Sets the height to the animated value and moves y up by the same amount. At 0 the top
         * sits at positionY + panelHeight, and at panelHeight it sits at positionY, so the bottom
         * edge stays at positionY + panelHeight.
         */
        private fun onAnimationUpdate(owner: StudyFloatView, animation: ValueAnimator) {
            val v = animation.animatedValue
            owner.floatView.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                height = v as Int
            }
            owner.floatView.y = owner.mController.positionY + owner.panelHeight - v as Int
        }

        private fun onResumeClick(
            floatLayout: FloatLayout,
            owner: StudyFloatView,
            view: View?
        ) {
            // Offline, it falls back to openLesson's saved-lesson route. Online, it opens the tag
            // route with float_button as the entry source.
            if (BaseNetworkUtils.getNetworkType(floatLayout.context) == BaseNetworkUtils.NetworkType.NONE) {
                owner.openLesson()
            } else {
                FloatConfig.instance.data.tag?.let {
                    Router.buildRoute(floatLayout.context, it)
                        .withParam("enter_from", "float_button")
                        .withParam("enter_from_position", "float_button").open()
                }
            }
            // Detaching comes before logging. The exit params must be logged before
            // fillEventParams clears them for the click event.
            owner.removeFloatView()
            owner.reportExit("resume")
            StudyCardLogger.logStudyCardDuration(owner.eventParams)
            owner.fillEventParams()
            StudyCardLogger.logStudyCardClick(owner.eventParams)
        }

        private fun onCloseClick(
            floatLayout: FloatLayout,
            owner: StudyFloatView,
            view: View?
        ) {
            // Hides the panel at once and clears the enabled flag, so updateVisibility keeps it
            // GONE from then on.
            floatLayout.visibility = View.GONE
            FloatConfig.instance.isEnabled = false
            owner.removeFloatView()
            owner.reportExit("close")
            StudyCardLogger.logStudyCardDuration(owner.eventParams)
            owner.fillEventParams()
            StudyCardLogger.logStudyCardClose(owner.eventParams)
        }
    }
}
