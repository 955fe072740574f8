/*
 * Shows one course row holding a horizontal, paged strip of lessons, with a subtitle naming the
 * unit of the first visible lesson. A full bind reads the current VideoLessonState from LessonView
 * and builds the inner list. Payload binds either extend that list page by page, merge a locally
 * refreshed list, or redraw the rows whose selection changed. The inner ItemList has a
 * LoadMoreItem at either end while more pages exist, and a LevelLessonItem course card at the tail
 * once forward paging ends. Dependencies found through findDependency are registered into the
 * inner list's DependencyContainer so child rows reach the same LessonView and listeners.
 */
package com.bytedance.ep.m_video_lesson.lesson.viewholder

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ep.basebusiness.page.PageInfoProvider
import com.bytedance.ep.basebusiness.page.RecyclerViewVisibilityHelper
import com.bytedance.ep.basebusiness.recyclerview.DependencyContainer
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.basebusiness.recyclerview.ItemList
import com.bytedance.ep.basebusiness.recyclerview.VisibleItemViewHolder
import com.bytedance.ep.m_video.logger.OnCallLogger
import com.bytedance.ep.m_video_lesson.R
import com.bytedance.ep.m_video_lesson.category.listing.OpenAllLessonListPageHost
import com.bytedance.ep.m_video_lesson.category.model.state.HorizontalLocalRefreshState
import com.bytedance.ep.m_video_lesson.category.model.state.UpdateLessonListUiState
import com.bytedance.ep.m_video_lesson.category.model.state.VideoLessonState
import com.bytedance.ep.m_video_lesson.databinding.LevelLessonListBinding
import com.bytedance.ep.m_video_lesson.lesson.LessonView
import com.bytedance.ep.m_video_lesson.lesson.bean.LessonItemDecoration
import com.bytedance.ep.m_video_lesson.logger.LessonLogger
import com.bytedance.ep.m_video_lesson.root.CourseCardCallback
import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.CellType
import com.bytedance.ep.rpc_idl.model.ep.modellesson.LessonInfo
import com.bytedance.ep.rpc_idl.model.ep.service_common.ListDirection
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.viewbinding.util.InflateBindMethods

/**
 * Acts as LessonItemCallback for its child rows, and as a PageInfoProvider that only forwards to
 * the provider found outside it.
 */
class LevelCourseViewHolder(override val containerView: View) : VisibleItemViewHolder<CourseIdItem>(containerView),
    PageInfoProvider, OpenAllLessonListPageHost.OpenAllLessonListPageListener, LessonItemCallback {

    /**
     * Bound to itemView through a bind method looked up at runtime; the init block touches it
     * first, so binding happens at construction.
     */
    private val binding: LevelLessonListBinding by lazy {
        InflateBindMethods.getBindMethod(LevelLessonListBinding::class.java)
            .invoke(null, itemView) as LevelLessonListBinding
    }

    /**
     * Child rows resolve LessonItemCallback and PageInfoProvider to this holder; bind adds
     * LessonView and OpenAllLessonListPageHost to the same container later.
     */
    private val lessonAdapter: ItemList by lazy {
        ItemList(DependencyContainer().apply {
            register(LessonItemCallback::class.java, this@LevelCourseViewHolder)
            register(PageInfoProvider::class.java, this@LevelCourseViewHolder)
        })
    }

    /**
     * Set to true only by scrollToSelectedLesson, after a full list build.
     */
    override var isChecked = false

    init {
        binding.recyclerView.adapter = lessonAdapter
        binding.recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
        binding.recyclerView.layoutManager =
            LinearLayoutManager(containerView.context, LinearLayoutManager.HORIZONTAL, false)
        binding.recyclerView.addItemDecoration(LessonItemDecoration())

        // The two log calls run even when no LessonView is found, as long as a LessonLogger exists
        // for the context.
        binding.actionButton.setOnClickListener {
            findDependency(LessonView::class.java)?.showAllLesson()
            LessonLogger.fromContext(context2)?.logEnterOutlineList()
            LessonLogger.fromContext(context2)?.logCatalogClickParams()
        }

        binding.titleText.setOnClickListener {
            findDependency(CourseCardCallback::class.java)?.showDownloadPanel()
            LessonLogger.fromContext(context2)?.logBottomTabClick("download", false)
        }

        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            // Holds only the dx of the latest onScrolled call, not a running sum, and is cleared
            // at each idle.
            var scrollDelta = 0

            override fun onScrollStateChanged(recyclerView: RecyclerView, state: Int) {
                if (state == RecyclerView.SCROLL_STATE_IDLE) {
                    // A positive last dx means the strip moved toward its end and is logged as
                    // "left"; zero or negative is logged as "right". For example, a last dx of 12
                    // logs "left".
                    LessonLogger.fromContext(context2)?.logLessonSlide(if (scrollDelta > 0) "left" else "right", isLastPageReached())
                    scrollDelta = 0
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                scrollDelta = dx
                val llm = recyclerView.layoutManager as LinearLayoutManager
                // Returns -1 for an empty list, which isValidIndex filters out before getItem is
                // called.
                val firstItem = llm.findFirstVisibleItemPosition()
                if (lessonAdapter.isValidIndex(firstItem)) {
                    (lessonAdapter.getItem(firstItem) as? LessonCellItem2)?.cell?.lessonInfo?.let {
                        updateUnitTitle(it)
                    }
                }
            }
        })
    }

    /**
     * A null lesson leaves the subtitle unchanged. With no categories the default string is shown.
     * Otherwise the category with the same unitId supplies the title, and a missing or blank title
     * falls back to the fixed literal.
     */
    private fun updateUnitTitle(lesson: LessonInfo?) {
        lesson ?: return
        val launchScene = findDependency(LessonView::class.java)
        val state = launchScene?.getLessonState()
        val categories = state?.allCategoryContainer

        if (categories.isNullOrEmpty()) {
            binding.subtitleText.text = ResourceUtils.getString(R.string.lesson_unit_default_title)
            return
        }

        val category = categories.find { it.unitId == lesson.unitId }
        binding.subtitleText.text = category?.title?.takeIf { it.isNotBlank() } ?: "其他"
    }

    /**
     * Returns true only when it really scrolled: the id is nonzero, the strip is idle, the lesson
     * is listed, and it lies outside the visible range. delta is the offset from the start edge.
     * For example, with positions 2..5 visible, a lesson at index 7 scrolls and returns true,
     * while one at index 4 returns false.
     */
    fun scrollToLesson(lessonId: Long, delta: Int = 0): Boolean {
        if (lessonId == 0L || binding.recyclerView.scrollState != RecyclerView.SCROLL_STATE_IDLE) return false
        val selection = lessonAdapter.items.indexOfFirst { (it as? LessonCellItem2)?.cell?.lessonInfo?.lessonId == lessonId }
        if (selection < 0) return false

        val llm = binding.recyclerView.layoutManager as? LinearLayoutManager ?: return false
        val firstVisibleItemPos = llm.findFirstVisibleItemPosition()
        val lastVisibleItemPos = llm.findLastVisibleItemPosition()
        if (selection in firstVisibleItemPos..lastVisibleItemPos) return false
        llm.scrollToPositionWithOffset(selection, delta)
        return true
    }

    override fun onVisibilityChanged(visible: Boolean) {
        // On turning not visible, the strip is moved to the selected lesson so that lesson shows
        // when the row appears again.
        if (!visible) findDependency(LessonView::class.java)?.let { scrollToLesson(it.selectedLessonId()) }
    }

    /**
     * Order matters: every VideoLessonState is applied in turn, then only the last
     * HorizontalLocalRefreshState, then selection updates, then any raw Long lesson ids.
     */
    override fun bindWithPayloads(item: CourseIdItem, payloads: List<Any>) {
        super.bindWithPayloads(item, payloads)
        OnCallLogger.logBindViewHolder(this, "LevelCourseViewHolder", "onBind", itemView.parent, bindingAdapterPosition, payloads)

        payloads.filterIsInstance<VideoLessonState>().forEach { state ->
            applyLessonState(state)
        }

        payloads.filterIsInstance<HorizontalLocalRefreshState>().lastOrNull()?.let { state ->
            applyLessonListUpdate(state)
        }

        payloads.filterIsInstance<UpdateLessonListUiState>().forEach { updateLessonList ->
            if (updateLessonList.refreshAll) {
                refreshLessonState()
            } else {
                // Both the new and the previous lesson rows are redrawn, so the highlight moves;
                // the subtitle ends up following LessonView's current selection.
                updateSelectedLesson(lessonId = updateLessonList.currentLesson?.lessonId)
                updateSelectedLesson(lessonId = updateLessonList.preventLesson?.lessonId)
            }
        }

        payloads.filterIsInstance<Long>().forEach { lessonId ->
            updateSelectedLesson(lessonId = lessonId)
        }
    }

    override fun bind(item: CourseIdItem) {
        super.bind(item)

        getCategoryListener()?.let { l ->
            lessonAdapter.dependency.register(OpenAllLessonListPageHost::class.java, l)
        }

        // bindCourseHolder hands this holder to LessonView, and the LessonView entry is removed
        // before it is registered again on each bind.
        getLessonListener()?.let { l ->
            l.bindCourseHolder(this)
            lessonAdapter.dependency.remove(LessonView::class.java, l)
            lessonAdapter.dependency.register(LessonView::class.java, l)
        }

        // Pulls the current state; because the inner list is empty on a first bind, this takes the
        // full build path in applyLessonState.
        refreshLessonState()
        OnCallLogger.logBindViewHolder(this, "LevelCourseViewHolder", "onBind", itemView.parent, bindingAdapterPosition, null)
    }

    private fun getCategoryListener(): OpenAllLessonListPageHost? {
        return findDependency(OpenAllLessonListPageHost::class.java)
    }

    private fun getLessonListener(): LessonView? {
        return findDependency(LessonView::class.java)
    }

    private fun refreshLessonState() {
        getLessonListener()?.getLessonState()?.let { state ->
            applyLessonState(state)
        }
    }

    override fun onAttached() {
        super.onAttached()
        // Registration with the host lasts only while the holder is attached, because onDetached
        // undoes it.
        getCategoryListener()?.registerOpenAllLessonListPage(this)
    }

    override fun onDetached() {
        super.onDetached()
        getCategoryListener()?.unRegisterOpenAllLessonListPage(this)
    }

    override val pageName: String
        get() = findDependency(PageInfoProvider::class.java)?.pageName ?: ""

    override val isPageVisible: Boolean
        get() = findDependency(PageInfoProvider::class.java)?.isPageVisible ?: false

    /**
     * True when there is no state. Otherwise it is true only when the forward cursor is nonzero,
     * reports no more pages, and the strip cannot scroll further toward its end.
     */
    private fun isLastPageReached(): Boolean {
        val lessonState = getLessonListener()?.getLessonState() ?: return true
        val cursor = lessonState.forwardCursor
        if (cursor.cursor != 0L && !cursor.hasMore && !binding.recyclerView.canScrollHorizontally(1)) {
            return true
        }
        return false
    }

    override fun onVisibilityChanged2(visible: Boolean) {
        super.onVisibilityChanged2(visible)
        // Passes the row's visibility down to the inner strip's items.
        RecyclerViewVisibilityHelper.setItemVisibility(binding.recyclerView, visible)
    }

    /**
     * Gives -1 for a null id or when no lesson row has that id.
     */
    private fun findLessonPosition(lessonId: Long?): Int {
        if (lessonId == null) return -1
        return lessonAdapter.items.indexOfFirst {
            (it as? LessonCellItem2)?.cell?.lessonInfo?.lessonId == lessonId
        }
    }

    /**
     * Drops every cell that is not a lesson. For example, five cells of which two are of other
     * types give three LessonCellItem2 rows.
     */
    private fun toLessonItems(cells: List<Cell>): List<DiffableItem> {
        return cells.filter { it.cellType == CellType.LessonInfo.value }
            .map { LessonCellItem2(it) }
    }

    private fun updateSelectedLesson(lessonId: Long?) {
        val oldIndex = findLessonPosition(lessonId)
        // The payload 0 asks for a partial redraw of that row.
        if (oldIndex >= 0) lessonAdapter.notifyItemChanged(oldIndex, 0)
        val launchScene = findDependency(LessonView::class.java)
        val newIndex = findLessonPosition(launchScene?.selectedLessonId())
        // If the selected lesson is not listed, updateUnitTitle receives null and the subtitle
        // stays as it was.
        updateUnitTitle((if (newIndex >= 0) lessonAdapter.getItem(newIndex) as LessonCellItem2 else null)?.cell?.lessonInfo)
    }

    /**
     * Takes the full build path for an init state or an empty list. It uses allLessons when
     * isEmpty2 reports empty and toAddedLessons otherwise. Any other state only adds a page at the
     * end named by its direction.
     */
    private fun applyLessonState(state: VideoLessonState) {
        if (state.isInit || lessonAdapter.items.isEmpty()) {
            val cells = if (lessonAdapter.isEmpty2()) state.allLessons else state.toAddedLessons
            lessonAdapter.setNewData(toLessonItems(cells))
            val firstItem = cells.firstOrNull()
            // For example, if the first cell is lesson number 11 and the backward cursor has more,
            // the list becomes a backward LoadMoreItem followed by lessons from 11 on.
            val isFirst = firstItem?.cellType == CellType.LessonInfo.value && firstItem?.lessonInfo?.lessonNumber == 1
            // A cursor of 0 counts as having more, because no page has been loaded in that
            // direction yet.
            val forwardHasMore = state.forwardCursor.cursor == 0L || state.forwardCursor.hasMore
            // A loading item goes in front unless the very first lesson is already listed
            if ((state.backwardCursor.cursor == 0L || state.backwardCursor.hasMore) && !isFirst) {
                lessonAdapter.insert(0, LoadMoreItem(ListDirection.Backward))
            }

            // Nothing more to load forward: end the list with the course card
            if (!forwardHasMore) {
                getLessonListener()?.getCourseDetail()?.course?.courseInfo?.let {
                    lessonAdapter.append(LevelLessonItem(it))
                }
            } else {
                lessonAdapter.append(LoadMoreItem(ListDirection.Forward))
            }
            // Deferred with post so the new items are laid out first; scrollToLesson depends on
            // the visible positions.
            containerView.post {
                scrollToSelectedLesson()
            }
            return
        }

        if (state.direction == ListDirection.Backward) {
            prependItems(lessonAdapter,
                state.toAddedLessons,
                state.backwardCursor.cursor == 0L || state.backwardCursor.hasMore
            )
        } else {
            appendItems(lessonAdapter,
                state.toAddedLessons,
                state.forwardCursor.cursor == 0L || state.forwardCursor.hasMore
            )
        }
    }

    /**
     * Merges a full lesson list into the shown rows by lesson number. For example, with 5..8 shown
     * and lessons 1..12 in allLessons, insertIndex is 4, so 1..4 are prepended; appendIndex is 8,
     * so 9..12 are appended.
     */
    private fun applyLessonListUpdate(state: HorizontalLocalRefreshState) {
        if (lessonAdapter.isEmpty2()) {
            refreshLessonState()
            return
        }

        val items = lessonAdapter.items.filterIsInstance<LessonCellItem2>()
        val firstItemLessonNumber = items.firstOrNull()?.cell?.lessonInfo?.lessonNumber
            ?: -1
        val lastItemLessonNumber = items.lastOrNull()?.cell?.lessonInfo?.lessonNumber
            ?: -1
        // Rebuilds from LessonView's state when there are no lesson rows or a number is missing.
        if (firstItemLessonNumber == -1 || lastItemLessonNumber == -1) {
            refreshLessonState()
            return
        }

        val all = state.allLessons
        val insertIndex = all.indexOfFirst { it.lessonInfo?.lessonNumber == firstItemLessonNumber }
        // A first lesson number that is absent from allLessons gives -1, and nothing is prepended.
        if (insertIndex in 0..(all.size - 1)) {
            val toAdds = all.subList(0, insertIndex)
            if (toAdds.isNotEmpty()) {
                prependItems(lessonAdapter, toAdds, state.backwardHasMore)
            }
        }

        val appendIndex = all.indexOfFirst { it.lessonInfo?.lessonNumber == lastItemLessonNumber } + 1
        if (appendIndex in 0..(all.size - 1)) {
            val toAdds = all.subList(appendIndex, all.size)
            if (toAdds.isEmpty()) return
            appendItems(lessonAdapter, toAdds, state.forwardHasMore)
        }
    }

    /**
     * The leading loader is removed so the new lessons sit at the very front, and it is put back
     * only when hasMore is true. A null list does nothing.
     */
    private fun prependItems(itemList: ItemList?, toAdds: List<Cell>, hasMore: Boolean) {
        if (itemList?.getItem(0) is LoadMoreItem) {
            itemList.removeAt(0)
        }
        itemList?.insertAll(0, toLessonItems(toAdds))
        if (hasMore) itemList?.insert(0, LoadMoreItem(ListDirection.Backward))
    }

    private fun appendItems(itemList: ItemList?, toAdds: List<Cell>, hasMore: Boolean) {
        if (hasMore) {
            // New rows go in at lastDataIndex, ahead of whatever sat there. Whatever is now at
            // lastDataIndex has its loading flag cleared if it is a LoadMoreItem, and is then
            // redrawn.
            itemList?.insertAll(itemList.lastDataIndex(), toLessonItems(toAdds))
            (itemList?.items?.get(itemList.lastDataIndex()) as? LoadMoreItem)?.isLoading = false
            itemList?.refreshItem(itemList.lastDataIndex())
        } else {
            // With no more pages, a trailing loader is replaced by the lessons, followed by the
            // course card when a courseInfo is available.
            if (itemList?.getItem(itemList.lastDataIndex()) is LoadMoreItem) {
                itemList.removeAt(itemList.lastDataIndex())
            }
            itemList?.appendAll(toLessonItems(toAdds))
            getLessonListener()?.getCourseDetail()?.course?.courseInfo?.let {
                itemList?.append(LevelLessonItem(it))
            }
        }
    }

    companion object {

        /**
         * An extension declared in the companion that reaches the holder's private members. It
         * scrolls to the selected lesson with a 100 dp offset. When no scroll happens, the strip's
         * items are marked visible right away.
         */
        private fun LevelCourseViewHolder.scrollToSelectedLesson() {
            isChecked = true
            scrollToLesson(getLessonListener()?.selectedLessonId() ?: 0L, ResourceUtils.dpToPxInt(100)).not().let {
                if (it) {
                    RecyclerViewVisibilityHelper.setItemVisibility(binding.recyclerView, true)
                }
            }
        }
    }

}
