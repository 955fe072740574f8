/*
 * Shows a paged list of comment items split up by lesson title rows, built on PageListFragment
 * with a LessonMarkListViewModel. onAttach copies the course id, anchor lesson id and logging
 * extras from the arguments, and the view model is built from those fields. The fragment registers
 * itself as the LessonMarkActionListener so item views call back into onItemClick and
 * onDeleteClick. The base class's load callbacks add or remove a full-size empty view and log the
 * page show once, while the view model's focusIndex scrolls the list to an anchored item. An inner
 * item decoration draws the dividers and the gaps above title rows.
 */
package com.bytedance.ep.m_video_lesson.videomark.page

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bytedance.ep.basebusiness.fragment.dialog.StandardAlertDialog
import com.bytedance.ep.basebusiness.pagelist.PageListFragment
import com.bytedance.ep.basebusiness.recyclerview.DependencyContainer
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.basebusiness.utils.RouterUtils
import com.bytedance.ep.m_video_lesson.VideoLessonResources
import com.bytedance.ep.m_video_lesson.video.logger.VideoLogger
import com.bytedance.ep.m_video_lesson.videomark.ClickableMarkLayout
import com.bytedance.ep.m_video_lesson.videomark.page.viewitem.CommentItem
import com.bytedance.ep.rpc_idl.model.ep.modelcomment.Comment
import com.bytedance.ep.rpc_idl.model.ep.service_common.CourseType
import com.bytedance.ep.uikit.base.dpToPx
import com.bytedance.ep.uikit.base.dpToPxInt
import com.bytedance.ep.uikit.base.getFragmentColor
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.router.Router

class VideoMarkLessonListFragment : PageListFragment<LessonMarkListViewModel>(),
        LessonMarkActionListener {
    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
    /**
     * Makes sure the page-show event is sent at most once per fragment instance, for whichever
     * refresh result arrives first.
     */
    private var hasLogPageShow: Boolean = false
    /**
     * Holds -1 only until onAttach runs, which stores 0 when there are no arguments or no such
     * key.
     */
    private var courseId = -1L
    private var anchorLessonId = -1L
    override var upFetchEnable: Boolean = true
    /**
     * Starts with the logging extras passed in the arguments, and every event this page logs
     * shares this map.
     */
    val loggerExtra: HashMap<String, Any?> = hashMapOf()
    override var autoRefresh: Boolean = false

    /**
     * Built on first use because it needs an attached context; clicking it opens the home target
     * "study".
     */
    private val emptyViewDelegate by lazy {
        requireContext().run {
            ClickableMarkLayout(this).apply {
                clickAction = {
                    RouterUtils.openHomeTarget(requireContext(), "study")
                }
            }
        }
    }

    private val emptyView: ClickableMarkLayout
        get() {
            return emptyViewDelegate
        }

    /**
     * Uses courseId and anchorLessonId as they stand when it is called, so it depends on onAttach
     * having run first.
     */
    override fun createViewModel(): LessonMarkListViewModel {
        return LessonMarkListViewModel(courseId, anchorLessonId)
    }

    override fun onCreateDependency(): DependencyContainer {
        return DependencyContainer().apply {
            register(LessonMarkActionListener::class.java, this@VideoMarkLessonListFragment)
        }
    }

    /**
     * A refresh triggered from the layout may use cached data, while onResume below always asks
     * for a network refresh.
     */
    override fun onLayoutRefresh() {
        viewModel.refresh(forceNetwork = false)
    }

    override fun onResume() {
        super.onResume()
        viewModel.refresh(forceNetwork = true)
    }

    /**
     * Posting the scroll delays it until the list has had a chance to lay out the items the new
     * index points at.
     */
    private fun observeAnchorPosition() {
        (viewModel as LessonMarkListViewModel).focusIndex.observe(viewLifecycleOwner) {
            recyclerView.post {
                // Clamps the index to the last item, for example focusIndex 12 with 5 items
                // scrolls to position 4.
                val safePosition = Math.min(it, adapter.itemCount - 1)
                ((recyclerView.layoutManager as? LinearLayoutManager))?.scrollToPositionWithOffset(
                        safePosition,
                        0
                )
            }
        }
    }

    /**
     * The success argument is 1 for a loaded page and 0 for an empty or failed one.
     */
    private fun logPageShow(success: Int) {
        if (!hasLogPageShow) {
            VideoLogger.reportMarkImportantPageShow(loggerExtra, "show_lesson", success)
            hasLogPageShow = true
        }
    }

    /**
     * Null course or comment ids are passed on as empty strings.
     */
    private fun reportCommentClick(comment: Comment) {
        (viewModel as LessonMarkListViewModel).anchorToComment(comment.courseId ?: "", comment.commentId ?: "")
    }

    /**
     * Items that are not a CommentItem, or that have no comment, are ignored.
     */
    override fun onItemClick(item: DiffableItem) {
        if (item is CommentItem) {
            item.comment?.let { comment ->
                routerToVideoLessonActivity(comment)
                // The view model is anchored to the tapped comment, which presumably lets
                // focusIndex lead back to it when the page refreshes on resume.
                reportCommentClick(comment)
            }
        }
    }

    /**
     * Only a failed refresh counts for the page-show log; a failed next-page load does not.
     */
    override fun onLoadError(isRefresh: Boolean) {
        super.onLoadError(isRefresh)
        if (isRefresh) {
            logPageShow(0)
        }
    }

    /**
     * Opens the course detail page at the comment's lesson, video and time offset.
     */
    private fun routerToVideoLessonActivity(comment: Comment) {
        // Copies the extras so that adding enter_from here does not change the fragment's shared
        // loggerExtra map.
        val extra = hashMapOf<String, Any?>()
        extra.putAll(loggerExtra)
        extra["enter_from"] = "mark_important_page_cell"
        // The comment's offsetTime is converted to an Int before it is passed on, so it must fit
        // in that range.
        Router.buildRoute(context, "//detail/my_course_detail")
                .withParam("course_id", courseId)
                .withParam("course_type", CourseType.VideoCourse.value)
                .withParam("anchor_lesson_id", comment.lessonId)
                .withParam("video_group_id", comment.videoGroupId)
                .withParam("offset_time", comment.offsetTime.toInt())
                .withParam("loggerExtraKey", extra)
                .withParam("operation", 1)
                .open()
        VideoLogger.reportMarkImportantPageClick(loggerExtra, "show_lesson", "view")
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Bundle.getLong returns 0 for a missing key, and a null bundle also gives 0, so these
        // fields never keep -1 once attached.
        courseId = arguments?.getLong("course_id") ?: 0L
        anchorLessonId = arguments?.getLong("anchor_lesson_id") ?: 0L
        (arguments?.getSerializable("loggerExtraKey") as? Map<*, *>)?.let {
            it.forEach {
                val key = it.key
                // Only entries whose keys are Strings are kept, and all others are dropped without
                // notice.
                if (key is String) {
                    loggerExtra[key] = it.value
                }
            }
        }
        // These two are written after the copy, so they replace any values with the same keys that
        // came in through the arguments.
        loggerExtra["course_id"] = courseId.toString()
        loggerExtra["source"] = "me_mark_important"
    }

    /**
     * Asks for confirmation in a dialog, and only the positive button removes the item.
     */
    override fun onDeleteClick(item: DiffableItem, position: Int) {
        if (item !is CommentItem) {
            return
        }
        val dialog = StandardAlertDialog()
        dialog.run {
            setTitle("\u786e\u5b9a\u5220\u9664\u8fd9\u6761\u60f3\u6cd5\u5417\uff1f")
            setContent("\u5220\u9664\u540e\u5c06\u65e0\u6cd5\u6062\u590d")
            setPositiveClick {
                // The row is taken out of the adapter at the position captured when the delete was
                // tapped, and then the view model drops the comment. If the comment is null,
                // nothing is removed, but the confirm is still logged.
                item.comment?.let { comment ->
                    adapter.removeAt(position)
                    (viewModel as LessonMarkListViewModel).removeItem(comment)
                }
                VideoLogger.reportMarkImportantPageDelete(
                        loggerExtra,
                        "confirm",
                        item.comment?.lessonId
                )
                dialog.dismiss()
            }
            setNegativeClick {
                VideoLogger.reportMarkImportantPageDelete(
                        loggerExtra,
                        "cancel",
                        item.comment?.lessonId
                )
            }
        }
        dialog.show(childFragmentManager, "deleteDialog")
        VideoLogger.reportMarkImportantPageClick(loggerExtra, "show_lesson", "delete")
    }

    /**
     * On a successful refresh the empty view is detached if it was shown before.
     */
    override fun onLoadSuccess(isRefresh: Boolean, hasMore: Boolean) {
        super.onLoadSuccess(isRefresh, hasMore)
        if (isRefresh) {
            (view as? FrameLayout)?.removeView(emptyView)
            logPageShow(1)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The list's height is set to WRAP_CONTENT, and the params are assigned again so the view
        // picks up the change.
        refreshLayout.setBackgroundColor(Color.WHITE)
        recyclerView.addItemDecoration(LessonSeparatorDecoration())

        recyclerView.layoutParams.apply {
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            recyclerView.layoutParams = this
        }
        observeAnchorPosition()
    }

    /**
     * An empty refresh fills the FrameLayout root with the empty view. An empty next-page load
     * leaves the screen as it is.
     */
    override fun onLoadEmpty(isRefresh: Boolean, emptyString: String, emptyResId: Int) {
        super.onLoadEmpty(isRefresh, emptyString, emptyResId)
        if (isRefresh) {
            // A view that already has a parent cannot be added again, so it is first removed from
            // wherever it sits.
            if (emptyView.parent != null) {
                (emptyView.parent as ViewGroup).removeView(emptyView)
            }
            (view as? FrameLayout)?.addView(emptyView, ViewGroup.LayoutParams(-1, -1))
            logPageShow(0)
        }
    }

    /**
     * Draws a 1 px divider under rows and an 8 dp colored band above each title row except the
     * first, inside the space that getItemOffsets reserves.
     */
    private inner class LessonSeparatorDecoration : RecyclerView.ItemDecoration() {

        private val dividerPaint = Paint()
        private val headerPaint = Paint()

        /**
         * The colors are read once, when the decoration is created.
         */
        init {
            dividerPaint.run {
                color = getFragmentColor(VideoLessonResources.ColorId.divider)
            }
            headerPaint.run {
                color = getFragmentColor(VideoLessonResources.ColorId.section_gap)
            }
        }

        override fun onDraw(canvas: Canvas, recyclerView: RecyclerView, state: RecyclerView.State) {
            super.onDraw(canvas, recyclerView, state)
            // Child indices are positions among attached views only; each is mapped to an adapter
            // position below; an unmapped child is skipped, and the first out-of-range child stops
            // all further drawing for this frame.
            val child = recyclerView.childCount
            if (child > 0) {
                for (position in 0 until child) {
                    val childView = recyclerView.getChildAt(position)
                    val childAdapterPosition = (recyclerView.getChildAdapterPosition(childView))
                    // A negative position means the view is not bound to an adapter item, for
                    // example while it is being removed, so that child is skipped.
                    if (childAdapterPosition < 0) {
                        continue
                    }
                    // The adapter's items list is checked directly, so views that still show
                    // removed rows draw nothing.
                    if (childAdapterPosition >= adapter.items.size) {
                        return
                    }
                    val childType =
                            recyclerView.adapter?.getItemViewType(childAdapterPosition)
                    val titleType = VideoLessonResources.LayoutRes.item_lesson_title
                    // Title rows get a full-width divider, while other rows start their divider 16
                    // dp in.
                    val startX = if (childType != null && childType == titleType) {
                        0F
                    } else {
                        // The inset is dropped for the list's last item.
                        if (childAdapterPosition == adapter.items.size - 1) 0F else dpToPx(16F)
                    }
                    // \u81ea\u5b9a\u4e49\u5206\u5272\u7ebf\u9ad8\u5ea6\u4e3a 1
                    val drawDivider = if (childType != null && childType == titleType) {
                        true
                    } else if (childAdapterPosition + 1 < adapter.items.size) {
                        val nextType =
                                recyclerView.adapter?.getItemViewType(childAdapterPosition + 1)
                        nextType == null || nextType != titleType
                    } else {
                        false
                    }
                    // For items [title, lesson, lesson, title, lesson], position 0 gets a
                    // full-width line and position 1 gets an inset line. Position 2 gets none
                    // because a title follows, position 3 gets a line, and the last item gets
                    // none.
                    if (drawDivider) {
                        canvas.drawRect(
                                startX,
                                (childView.bottom).toFloat(),
                                recyclerView.width.toFloat(),
                                (childView.bottom + 1).toFloat(),
                                dividerPaint
                        )
                    }
                    // The band fills the 8 dp top offset that getItemOffsets gives to every title
                    // except the one at position 0.
                    val childTop = childView.top.toFloat()
                    if (childType != null &&
                            childType == titleType &&
                            childAdapterPosition != 0
                    ) {
                        canvas.drawRect(
                                0F,
                                childTop - dpToPxInt(8),
                                recyclerView.width.toFloat(),
                                childTop,
                                headerPaint
                        )
                    }
                }
            }
        }

        /**
         * Reserves 1 px at the bottom of every bound row for the divider, plus 8 dp on top of
         * title rows after the first. Unbound views and positions past the items list get no
         * offset.
         */
        override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            val childAdapterPosition = parent.getChildAdapterPosition(view)
            if (childAdapterPosition < 0) {
                return
            }
            if (childAdapterPosition >= adapter.items.size) {
                return
            }
            val childType =
                    parent.adapter?.getItemViewType(childAdapterPosition)
            val titleType = VideoLessonResources.LayoutRes.item_lesson_title
            if (childType != null && childType == titleType) {
                if (childAdapterPosition != 0) {
                    outRect.set(0, dpToPxInt(8), 0, 1)
                } else {
                    outRect.set(0, 0, 0, 1)
                }
            } else {
                outRect.set(0, 0, 0, 1)
            }
        }
    }
}
