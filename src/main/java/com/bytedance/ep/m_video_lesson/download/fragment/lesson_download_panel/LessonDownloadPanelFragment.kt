/*
 * Shows a bottom-anchored dialog in which the user picks lessons of one course to download. The
 * dialog reads the course id, paging cursors and entry-source strings from its arguments in
 * onCreate. initContentView then builds a DownloadPanelView and seeds it with those values, plus
 * the course detail and initial lessons from the data source. The data source is either set
 * explicitly or taken from the host activity. The nested view gets its night mode, resolution row
 * style, host ability and cache-all behaviour from this fragment. Any change of screen orientation
 * closes the dialog, and onDestroyView releases the view.
 */
package com.bytedance.ep.m_video_lesson.download.fragment.lesson_download_panel

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.bytedance.ep.basebusiness.fragment.dialog.ImmersionDialogFragment
import com.bytedance.ep.basebusiness.fragment.dialog.anim.SlideMaskAnimator
import com.bytedance.ep.m_video_lesson.R
import com.bytedance.ep.m_video_lesson.download.fragment.lesson_download_panel.viewholder.DownloadPanelItem
import com.bytedance.ep.m_video_lesson.download.fragment.lesson_download_panel.widget.LessonDownloadPanelView
import com.bytedance.ep.m_video_lesson.download.fragment.lesson_download_panel.widget.ResolutionItemStyle
import com.bytedance.ep.m_video_lesson.download.util.DownloadTracker
import com.bytedance.ep.m_video_lesson.root.VideoLessonHost
import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell
import com.bytedance.ep.rpc_idl.model.ep.service_common.Cursor
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.widget.RoundChildFrameLayout
import com.bytedance.router.j

class LessonDownloadPanelFragment : ImmersionDialogFragment() {

    /**
     * Set through setDataSource and takes priority over the activity fallback in dataSource. It
     * lives only in this field, not in the arguments, so a fragment recreated from its arguments
     * relies on the activity fallback.
     */
    private var downloadDataSource: LessonDownloadDataSource? = null
    /**
     * Stays -1 when no arguments are present.
     */
    private var courseId: Long = -1L
    private var initialForwardCursor: Cursor? = null
    private var initialBackwardCursor: Cursor? = null
    /**
     * initContentView sets this as the baseline orientation, and onConfigurationChanged compares
     * new orientations against it.
     */
    private var lastOrientation: Int? = null

    private var isFullscreen: Boolean = false
    fun isFullscreen(): Boolean = isFullscreen

    override fun getLayoutResId(): Int = R.layout.fragment_lesson_download_panel

    override var closeOnTouchOutside: Boolean = true

    private lateinit var lessonDownloadPanelView: LessonDownloadPanelView

    /**
     * Both return null when there is no data source, and initLoad then receives null for that
     * value.
     */
    private fun getCourseDetail() = dataSource?.getCourseDetail3()
    private fun getInitialLessons() = dataSource?.getInitialLessons()
    /**
     * Null when the argument is missing or is not a PageType; onCacheAllRequested then takes its
     * non-list-page branch.
     */
    private val pageType get() = arguments?.getSerializable(KEY_PAGE_TYPE) as? PageType

    private val dataSource: LessonDownloadDataSource?
        get() = downloadDataSource ?: activity as? LessonDownloadDataSource

    /**
     * Returns this so the call can be chained with show.
     */
    fun setDataSource(downloadDataSource: LessonDownloadDataSource): LessonDownloadPanelFragment {
        this.downloadDataSource = downloadDataSource
        return this
    }

    /**
     * Any orientation change closes the panel. For example, a baseline of portrait followed by
     * landscape dismisses it, while a change that keeps the same orientation does not.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (lastOrientation == null || lastOrientation != newConfig.orientation) {
            lastOrientation = newConfig.orientation
            dismissAllowingStateLoss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        courseId = arguments?.getLong(COURSE_ID) ?: -1L
        initialForwardCursor = arguments?.getSerializable(INITIAL_FORWARD_CURSOR) as? Cursor
        initialBackwardCursor = arguments?.getSerializable(INITIAL_BACKWARD_CURSOR) as? Cursor
        // newInstance never puts these two keys, so they are removed only when a caller has added
        // them to the bundle itself. The lesson data itself comes from dataSource.
        arguments?.remove(INITIAL_LESSONS)
        arguments?.remove(COURSE_DETAIL)
    }

    override fun initContentView(layout: FrameLayout) {
        // Records the orientation on first layout so that the next configuration change has
        // something to compare against.
        lastOrientation = resources.configuration.orientation
        layout.layoutParams = (layout.layoutParams as FrameLayout.LayoutParams).apply {
            gravity = Gravity.BOTTOM
        }
        // Falls back to the layout's context when the fragment has no context.
        val context = context ?: layout.context
        // This assignment must happen before onDestroyView, which calls release on the same view.
        lessonDownloadPanelView = DownloadPanelView(this, context).apply {
            innerEnterFrom = arguments?.getString(INNER_ENTER_FROM)
            outerEnterFrom = arguments?.getString(OUTER_ENTER_FROM)
            findViewById<View>(R.id.close_button).setOnClickListener {
                this@LessonDownloadPanelFragment.dismissAllowingStateLoss()
            }
        }
        layout.findViewById<RoundChildFrameLayout>(R.id.panel_container).addView(lessonDownloadPanelView)
        lessonDownloadPanelView
            .initLoad(
                courseId,
                getCourseDetail(),
                getInitialLessons(),
                initialForwardCursor,
                initialBackwardCursor,
            )
    }

    /**
     * The panel slides over a distance of 500 dp, converted to pixels.
     */
    override fun generateDialogAnimController(
        parent: View,
        mask: View
    ): SlideMaskAnimator = SlideMaskAnimator(parent, mask, ResourceUtils.dpToPx(500F))

    /**
     * Runs on every resume, so returning to the dialog reports the page show again.
     */
    override fun onResume() {
        super.onResume()
        DownloadTracker.reportPlayDownloadPageShow(
            courseId,
            arguments?.getString(INNER_ENTER_FROM)
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        lessonDownloadPanelView.release()
    }

    /**
     * isFullscreen is stored before the fragment is added, so that isNightMode in the view reads
     * the right value once the view is built. In fullscreen mode the system bars are hidden with
     * sticky immersive flags.
     */
    fun show(activity: FragmentActivity, isFullscreen: Boolean) {
        this.isFullscreen = isFullscreen
        if (isFullscreen) {
            windowFlag = (
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            )
        }

        val t = activity.supportFragmentManager.beginTransaction()
        t.add(this, LESSON_DOWNLOAD_PANEL)
        // Lets the add happen even after the activity has saved its state, at the cost of the
        // transaction not being restored.
        t.commitAllowingStateLoss()
    }

    class DownloadPanelView(
        private val fragment: LessonDownloadPanelFragment,
        context: Context
    ) : LessonDownloadPanelView(context) {
        override fun getLayoutResId(): Int = R.layout.view_lesson_download_panel

        /**
         * Night styling is tied directly to fullscreen mode.
         */
        override fun isNightMode(): Boolean = fragment.isFullscreen()

        /**
         * Selected and unselected rows use the same colours, so selection does not change text
         * colour. Each row is 58 dp high.
         */
        override fun getResolutionItemStyle(): ResolutionItemStyle {
            return ResolutionItemStyle(
                titleColor = R.color.download_panel_text,
                subtitleColor = R.color.download_panel_desc_text,
                selectedTitleColor = R.color.download_panel_text,
                selectedSubtitleColor = R.color.download_panel_desc_text,
                dividerColor = R.color.download_panel_downloading,
                height = ResourceUtils.dpToPxInt(58)
            )
        }

        /**
         * Null when the fragment is detached or the activity is not a VideoLessonHost.
         */
        override fun getVideoContextAbility(): VideoLessonHost? {
            return fragment.activity as? VideoLessonHost
        }

        override fun onCacheAllRequested() {
            // On the download list page this only closes the dialog. Elsewhere it passes
            // "//cache_manage", a type of 3, the course id and an enter_from value to j. For
            // example, fullscreen sends "course_play", and non-fullscreen sends
            // "course_play_detail_page".
            if (fragment.pageType == PageType.DOWNLOAD_LIST_PAGE) {
                fragment.dismissAllowingStateLoss()
            } else {
                j
                    .a(context, "//cache_manage")
                    .a("manage_download_type", 3)
                    .a(COURSE_ID, courseId)
                    .a(
                        "enter_from",
                        if (isNightMode()) "course_play" else "course_play_detail_page",
                    )
                    .a()
            }
        }

        override fun createLessonViewHolder(listItem: Cell): DownloadPanelItem {
            return DownloadPanelItem(listItem)
        }
    }

    companion object {
        const val LESSON_DOWNLOAD_PANEL = "lesson_download_panel"
        private const val COURSE_ID = "course_id"
        private const val INNER_ENTER_FROM = "inner_enter_from"
        private const val OUTER_ENTER_FROM = "outer_enter_from"
        private const val INITIAL_FORWARD_CURSOR = "initial_forward_cursor"
        private const val INITIAL_BACKWARD_CURSOR = "initial_backward_cursor"
        private const val KEY_PAGE_TYPE = "page_type"

        private const val INITIAL_LESSONS = "initial_lessons"
        private const val COURSE_DETAIL = "course_detail"
        /**
         * Cursors and entry strings may be null; they are stored as null and read back as null
         * through the safe casts in onCreate.
         */
        fun newInstance(
            courseId: Long,
            pageType: PageType,
            initialForwardCursor: Cursor? = null,
            initialBackwardCursor: Cursor? = null,
            innerEnterFrom: String? = null,
            outerEnterFrom: String? = null
        ): LessonDownloadPanelFragment {
            return LessonDownloadPanelFragment().apply {
                arguments = Bundle().apply {
                    putLong(COURSE_ID, courseId)
                    putString(INNER_ENTER_FROM, innerEnterFrom)
                    putString(OUTER_ENTER_FROM, outerEnterFrom)
                    putSerializable(INITIAL_FORWARD_CURSOR, initialForwardCursor)
                    putSerializable(INITIAL_BACKWARD_CURSOR, initialBackwardCursor)
                    putSerializable(KEY_PAGE_TYPE, pageType)
                }
            }
        }
    }

    /**
     * Determines what onCacheAllRequested does.
     */
    enum class PageType {
        COURSE_PLAY_PAGE,
        DOWNLOAD_LIST_PAGE
    }
}
