/*
 * Shows a course's lessons, unit headers and empty-unit tip cells in one grouped adapter, and
 * pages them in both directions: pulling up loads forward and pulling down loads backward. Each
 * page result arrives through onLoadSuccess, onLoadEmpty or onLoadFailed. onLoadSuccess turns
 * lessons into cells, adds unit headers and tips, then appends or prepends them, and every result
 * path ends in finishLoadOrRefresh, which settles the refresh layout's indicators, footer text and
 * enabled directions. Flows from the category domain can trigger a full rebuild, a rebind or a
 * scroll to the current lesson. A visible-item tracker and checkLocateEntranceShown show the
 * locate entrance whenever the current lesson is outside the visible lesson range.
 */
package com.bytedance.ep.m_video_lesson.category.fragment

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ep.basebusiness.mvi.ErrorState
import com.bytedance.ep.basebusiness.recyclerview.GroupedRecyclerAdapter
import com.bytedance.ep.basebusiness.recyclerview.ItemList
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.basebusiness.uikit.StickyHeaderLayout
import com.bytedance.ep.basebusiness.utils.ext.updateHelperPosition
import com.bytedance.ep.lifecycle.repeatOnLifecycle
import com.bytedance.ep.m_video_lesson.VideoLessonResources
import com.bytedance.ep.m_video_lesson.category.listing.LessonInfoHolder
import com.bytedance.ep.m_video_lesson.category.listing.LessonUnitHolder
import com.bytedance.ep.m_video_lesson.category.listing.CellItemHolder
import com.bytedance.ep.m_video_lesson.category.listing.PageOwner
import com.bytedance.ep.m_video_lesson.category.list.cellfactory.toItem
import com.bytedance.ep.m_video_lesson.category.list.cellfactory.toItemByType
import com.bytedance.ep.m_video_lesson.category.list.cellfactory.toUnitItem
import com.bytedance.ep.m_video_lesson.category.model.PageType
import com.bytedance.ep.m_video_lesson.category.model.intent.ILessonIntent
import com.bytedance.ep.m_video_lesson.category.model.intent.ILessonRequestIntent
import com.bytedance.ep.m_video_lesson.category.model.intent.PageLoadLessonsIntent
import com.bytedance.ep.m_video_lesson.category.model.state.VideoLessonState
import com.bytedance.ep.m_video_lesson.const_.ScreenOrientation
import com.bytedance.ep.m_video_lesson.lesson.viewholder.CourseHeaderDelegate
import com.bytedance.ep.m_video_lesson.root.PlayerStateProvider
import com.bytedance.ep.rpc_idl.assist.LessonUnitUtils
import com.bytedance.ep.rpc_idl.model.ep.apicourse.CourseDetailInfoResponse
import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell
import com.bytedance.ep.rpc_idl.model.ep.modellesson.LessonInfo
import com.bytedance.ep.rpc_idl.model.ep.modellesson.LessonUnit
import com.bytedance.ep.rpc_idl.model.ep.service_common.ListDirection
import com.bytedance.ep.uikit.base.getFragmentDrawable
import com.bytedance.ep.uikit.widget.loading.LoadingView2
import com.bytedance.ep.uikit.widget.recyclerview.VisibleItemTracker
import com.bytedance.ep.uikit.widget.recyclerview.findVisibleViewHolder
import com.bytedance.ep.uikit.widget.smartrefresh.EPRefreshFooter
import com.bytedance.ep.utils.view.hide
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.ss.android.videoshop.context.VideoContext
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

/**
 * 如果列表中有混合的card
 */
abstract class BaseMixedPageListFragment :
    BasePageListFragment<GroupedRecyclerAdapter<Cell, CellItemHolder>, VideoLessonState>(),
    PageOwner,
    PlayerStateProvider {
    /**
     * When false, scrollToAnchorLesson returns at once, both after the first load and on navigate
     * events.
     */
    open val canScrollToAnchor: Boolean = true
    /**
     * Reads the flow's current value on every call, so it always reflects the latest course state
     * and nothing is cached here.
     */
    override fun getCourseDetail(): CourseDetailInfoResponse? =
        categoryDomain.courseStateFlow.value.courseDetail
    override fun getCourseId(): Long =
        categoryDomain.courseStateFlow.value.courseId
    /**
     * True once currentLessonCount reaches presetLessonCount. For example, 12 of 12 preset lessons
     * is complete and 10 of 12 is not.
     */
    val courseUpdateComplete: Boolean
        get() = currentLessonCount >= presetLessonCount
    /**
     * Without a host ability the player is treated as idle.
     */
    override fun isPlayerIdle(): Boolean =
        (hostAbility?.isCourseLoaded ?: true)
    /**
     * False when there is no host or no video context for its activity.
     */
    override fun isPlaying(): Boolean =
        (VideoContext.getVideoContext(hostAbility?.hostActivity)?.isPlaying() ?: false)

    /**
     * Turns visible view holders into lesson items. Each adapter position minus the header count
     * gives an item index, and indices outside 0..items.size-1 are dropped. With one header,
     * position 0 becomes -1 and is skipped, while position 3 becomes item 2. This only runs when
     * the adapter implements ItemList.
     */
    private val checkerHelper = VisibleItemTracker { adapter, list ->
        if (adapter is ItemList) {
            checkLocateEntranceShown(
                list.asSequence()
                    .map { it.adapterPosition }
                    .mapNotNull { (it - adapter.headerCount()).takeIf { it >= 0 && it <= adapter.items.size - 1 } }
                    .mapNotNull { adapter.getItem(it) as? LessonInfoHolder }
                    .toList()
            )
        }
    }

    /**
     * The adapter supplies the sticky headers, and sticking is turned off while inBeforeBuy is
     * true.
     */
    open fun initStickLayout(layout: StickyHeaderLayout) {
        layout.setCallback(this.listAdapter)
        layout.isSticky = !inBeforeBuy
    }

    /**
     * The observers use viewLifecycleOwner, so they must start after the base class has set up the
     * view.
     */
    override fun initOtherComponent() {
        super.initOtherComponent()
        observerSwitchLesson()
        observerScrollToAnchor()
    }

    /**
     * The tracker is detached before the base class tears down the view.
     */
    override fun onDestroyView() {
        checkerHelper.reset()
        super.onDestroyView()
    }

    private fun observerScrollToAnchor() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs while the view lifecycle is at least CREATED and is cancelled below
            // that, so events never touch a destroyed view.
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.CREATED) {
                categoryDomain.navigateCategoryFlow.collect {
                    if (it.anchorToCurrent) {
                        scrollToAnchorLesson()
                        // The sticky header is refreshed after the scroll so it matches the unit
                        // now at the top.
                        updateStickyHeader()
                    }
                }
            }
        }
    }

    private fun observerSwitchLesson() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.CREATED) {
                categoryDomain.updateLessonListFlow.collect {
                    // A full refresh rebuilds only on the all-lessons page: the adapter is cleared
                    // and refilled from the current state as a first load. Other pages ignore
                    // refreshAll events.
                    if (it.refreshAll) {
                        if (belongTo() == PageType.AllLessonsPage) {
                            listAdapter.clear2()
                            onLoadSuccess(state, true)
                        }
                    } else {
                        // Rebinds every row from the data already held, without loading anything.
                        listAdapter.notifyAllChanged()
                    }
                }
            }
        }
    }

    override fun selectedLessonId(): Long {
        // Returns 0 when there is no host.
        return hostAbility?.currentLessonId ?: 0
    }

    open fun selectedLessonInfo(): LessonInfo? {
        return hostAbility?.currentLesson
    }

    override fun initView(view: View?) {
        super.initView(view)
        initStickLayout(stickyHeaderLayout)
        initRefreshLayout(refreshLayout)
    }

    override fun isEmptyState(state: VideoLessonState): Boolean {
        // Emptiness is judged on the newly added page only, not on all loaded lessons.
        return state.toAddedLessons.isEmpty()
    }

    private fun checkNeededLoadMore(state: VideoLessonState) {
        if (view == null || listAdapter.isEmpty2()) {
            return
        }
        // footer follows the forward cursor, header the backward one
        refreshLayout.setEnableLoadMore(state.forwardCursor.takeIf { it.cursor != 0L }?.hasMore ?: true)
        refreshLayout.setEnableRefresh(state.backwardCursor.takeIf { it.cursor != 0L }?.hasMore ?: true)
    }
    private fun updateAssignViewItem(info: LessonInfo?) {
        info ?: return
        val index = listAdapter.items.indexOfFirst { it is CellItemHolder && it.cell().lessonInfo == info }
        if (index < 0 || index > listAdapter.items.size - 1) return
        listAdapter.refreshItem(index + listAdapter.headerCount())
    }


    private fun loadMore(direction: ListDirection) {
        // If the requested direction has no more data, the matching indicator is stopped at once
        // so the spinner does not hang, and no request is sent.
        if (direction == ListDirection.Backward && !state.backwardCursor.hasMore) {
            refreshLayout.finishRefresh()
            return
        } else if (direction == ListDirection.Forward && !state.forwardCursor.hasMore) {
            refreshLayout.finishLoadMore()
            return
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // The request runs in the view lifecycle scope, so it is cancelled with the view. Its
            // result comes back through the onLoad callbacks.
            performIntent(pageLoadIntent(direction) as ILessonIntent)
        }
    }

    /**
     * Uses the cursor that matches the direction and the current course id and version. Subclasses
     * can override this to build a different request.
     */
    open fun pageLoadIntent(direction: ListDirection): ILessonRequestIntent {
        return PageLoadLessonsIntent(
            categoryDomain.courseStateFlow.value.courseId,
            false,
            direction,
            if (direction == ListDirection.Forward) {
                state.forwardCursor
            } else {
                state.backwardCursor
            },
            categoryDomain.courseStateFlow.value.courseVersion,
            0,
            null
        )
    }

    /**
     * Adds a tip cell after each leaf unit that has no children. index is the 1-based count of
     * items seen so far, so map[index] means "insert right after this unit". A childless unit in
     * the last slot is appended at the end instead. Keys are inserted from largest to smallest so
     * earlier insertions do not shift later targets. For example, [U1 empty, L1, U2 empty] becomes
     * [U1, tip1, L1, U2, tip2].
     */
    private fun addEmptyCategoryTipViewItem(list: MutableList<CellItemHolder>) {
        if (list.isEmpty()) {
            return
        }
        val map: HashMap<Int, LessonUnit?> = HashMap()
        var allCloseUnit: LessonUnit? = null
        val lastIndex = list.lastIndex
        var index = 0
        list.forEach {
            index++
            if (it.isLeaf()) {
                val size = it.cell().lessonUnit?.childrenCount ?: 0
                if (size <= 0) {
                    if (index - 1 < lastIndex) {
                        map[index] = it.cell().lessonUnit
                    } else {
                        allCloseUnit = it.cell().lessonUnit
                    }
                }
            }
        }
        map.keys.toMutableList().apply {
            sort()
        }.reversed().forEach { key ->
            val unit = map[key] ?: return@forEach
            val item = LessonUnitUtils.toLessonCell(unit)?.toItem(screenOrientation) ?: return@forEach
            list.add(key, item)
        }
        allCloseUnit?.let {
            LessonUnitUtils.toLessonCell(it)?.toItem(screenOrientation)?.let { item ->
                list.add(item)
            }
        }
    }

    private fun loadForward(list: MutableList<CellItemHolder>, firstLoadOrRefresh: Boolean) {
        // Tips are computed before any header is added, so their insertion indices refer to the
        // page alone.
        addEmptyCategoryTipViewItem(list)
        // An empty adapter takes the page as its whole content. Only then, and only on a first
        // load or refresh, is the first lesson's unit header put on top. A non-empty adapter just
        // gets the page appended.
        if (listAdapter.isEmpty2()) {
            if (firstLoadOrRefresh) {
                addedCategoryToFirst(list)
            }
            listAdapter.setAll(list)
        } else {
            listAdapter.appendAll(list)
        }
    }

    /**
     * Does nothing unless the first item is a lesson whose unit appears in allCategoryContainer.
     * In that case the unit's header cell is prepended to the list.
     */
    open fun addedCategoryToFirst(list: MutableList<CellItemHolder>) {
        val item = list.firstOrNull() ?: return
        if (item !is LessonInfoHolder) return
        val unit = state.allCategoryContainer.firstOrNull { it.unitId == item.unitId() } ?: return
        val category = unit.toUnitItem(screenOrientation) ?: return
        list.add(0, category)
    }

    open fun initRefreshLayout(layout: SmartRefreshLayout) {
        layout.apply {
            // The half-portrait orientation gets its own background colour.
            setBackgroundResource(if (screenOrientation == ScreenOrientation.HalfPortrait) {
                VideoLessonResources.ColorId.half_portrait_list_background
            } else {
                VideoLessonResources.ColorId.list_background
            })
            // Both directions start enabled, and finishLoadOrRefresh turns pull-down off later
            // once the backward data is exhausted.
            setEnableRefresh(true)
            setEnableLoadMore(true)
            // pulling up loads forward, pulling down loads backward
            setOnLoadMoreListener {
                loadMore(ListDirection.Forward)
            }
            setOnRefreshListener {
                loadMore(ListDirection.Backward)
            }
        }
    }

    private fun loadBackward(list: MutableList<CellItemHolder>) {
        // 先加头部
        addedCategoryToFirst(list)
        addEmptyCategoryTipViewItem(list)
        if (listAdapter.isEmpty2()) {
            listAdapter.setAll(list)
        } else {
            // When the unit id is unknown, -1 is used so the duplicate check below never matches.
            val lastItemUnitId = when (val last = list.lastOrNull()) {
                is LessonInfoHolder -> {
                    last.cell().lessonInfo?.unitId ?: -1
                }
                is LessonUnitHolder -> {
                    last.cell().lessonUnit?.unitId ?: -1
                }
                else -> -1
            }
            // 检查重复的头部
            val firstCategory = listAdapter.items.firstOrNull() as? LessonUnitHolder
            // If the prepended page ends inside the same unit the list already starts with, that
            // unit's old header would sit mid-list, so it is removed. For example, a page ending
            // with a lesson of unit 7 in front of a header for unit 7 drops that header.
            if (firstCategory != null && lastItemUnitId != -1L && lastItemUnitId == (firstCategory.cell().lessonUnit?.unitId)) {
                listAdapter.removeAt(0)
            }
            listAdapter.insertAll(0, list)
        }
    }

    private fun setFooterContent(firstLoadOrRefresh: Boolean) {
        // Runs only when the argument is false. finishLoadOrRefresh passes forwardHasMore here, so
        // the footer text is set once forward data is exhausted.
        if (!firstLoadOrRefresh) {
            if (categoryDomain.courseStateFlow.value.courseId == 0L) {
                return
            }
            val presetLessonNum =
                categoryDomain.courseStateFlow.value.courseDetail?.course?.courseInfo?.presetLessonNum
                    ?: 0
            val lessonNum =
                categoryDomain.courseStateFlow.value.courseDetail?.course?.courseInfo?.lessonNum
                    ?: 0
            // Both counts default to 0, so a course without detail counts as complete. The footer
            // then shows either the finished message or the still-updating message.
            val complete = lessonNum >= presetLessonNum
            refreshFooter.setNoMoreText(if (complete) "本课已完结，以上为全部课时" else "正在连载中，敬请期待")
            refreshLayout.setNoMoreData(true)
        }
    }

    override suspend fun onLoadEmpty(state: VideoLessonState) {
        // The empty view replaces the list only when nothing is shown yet. An empty page after
        // other pages keeps the list and just stops the indicators.
        val empty = listAdapter.isEmpty2()
        if (empty) {
            listAdapter.clear2()
            recyclerView.hide()
            loadingView.showEmptyAction(getString(VideoLessonResources.StringId.empty_unit_tips), getFragmentDrawable(VideoLessonResources.DrawableRes.empty_unit_image)) {
            }
        }
        finishLoadOrRefresh(
            empty,
            false,
            0,
            null,
            state.forwardCursor.takeIf { it.cursor != 0L }?.hasMore ?: true,
            state.backwardCursor.takeIf { it.cursor != 0L }?.hasMore ?: true
        )
    }

    /**
     * Uses this.state for the cursors, because the parameter is an ErrorState.
     */
    override suspend fun onLoadFailed(state: ErrorState) {
        val empty = listAdapter.isEmpty2()
        if (empty) {
            listAdapter.clear2()
            recyclerView.hide()
            loadingView.showEmptyAction(getString(VideoLessonResources.StringId.empty_unit_tips), getFragmentDrawable(VideoLessonResources.DrawableRes.load_failed_image)) {
                // The retry action restarts the initial load.
                performInitLoad()
            }
        }
        finishLoadOrRefresh(
            empty,
            false,
            0,
            null,
            this.state.forwardCursor.takeIf { it.cursor != 0L }?.hasMore ?: true,
            this.state.backwardCursor.takeIf { it.cursor != 0L }?.hasMore ?: true
        )
    }

    override suspend fun onLoadSuccess(state: VideoLessonState, firstLoadOrRefresh: Boolean) {
        // A first load or refresh rebuilds from all lessons, while a page load takes only the
        // lessons just added. Nothing to show goes to onLoadEmpty.
        val lessons = (if (firstLoadOrRefresh) state.allLessons else state.toAddedLessons)
            .takeIf { it.isNotEmpty() }
            ?: run {
                onLoadEmpty(state)
                return
            }
        // If a course header item is present, the whole adapter is cleared before the lessons are
        // placed.
        val haveHeaderView = listAdapter.items.any { it is CourseHeaderDelegate }
        if (haveHeaderView) {
            listAdapter.clear2()
        }
        // Lessons that toItemByType cannot map are dropped.
        val list = lessons.mapNotNull {
            it.toItemByType(screenOrientation)
        }
            .toMutableList()
        if (list.isEmpty()) {
            return
        }
        // ----------分页加载----------//
        if (state.direction == ListDirection.Forward) {
            loadForward(list, firstLoadOrRefresh)
        } else {
            loadBackward(list)
        }
        // ----------初次加载----------//
        if (firstLoadOrRefresh) {
            // On a first load, the list jumps to the current lesson and the sticky header is
            // brought in line.
            scrollToAnchorLesson()
            updateStickyHeader()
        }
        // ----------更新样式----------//
        finishLoadOrRefresh(
            firstLoadOrRefresh,
            true,
            list.size,
            state.direction,
            state.forwardCursor.takeIf { it.cursor != 0L }?.hasMore ?: true,
            state.backwardCursor.takeIf { it.cursor != 0L }?.hasMore ?: true
        )
    }

    /**
     * Skipped while the layout reports it is not updatable. The refresh is posted so it runs after
     * the new items are laid out.
     */
    open fun updateStickyHeader() {
        if (!stickyHeaderLayout.isUpdatable) {
            return
        }
        stickyHeaderLayout.postOnAnimation {
            stickyHeaderLayout.refresh()
        }
    }

    fun scrollToAnchorLesson() {
        if (!canScrollToAnchor) {
            return
        }
        val lessonId = hostAbility?.currentLessonId
        if (lessonId == null || lessonId <= 0L) {
            return
        }
        // Only cell items are searched for the host's current lesson id. A missing lesson or an id
        // of 0 or below leaves the scroll position unchanged.
        val anchorItem = listAdapter.items
            .filterIsInstance<CellItemHolder>()
            .firstOrNull { it.cell().lessonInfo?.lessonId == lessonId }
        val index = if (anchorItem == null) -1 else listAdapter.indexOfItem(anchorItem)
        if (index >= 0 && index <= listAdapter.items.size - 1) {
            val position = listAdapter.toAdapterPosition(index)
            // Posted so the scroll happens after the adapter change is applied. The locate
            // entrance is hidden because the current lesson is about to be visible.
            recyclerView.postOnAnimation {
                recyclerView.updateHelperPosition(position)
                showParentLocationEntrance(false)
            }
        }
    }

    fun checkLocateEntranceShown(): Boolean {
        // Only a LinearLayoutManager with at least one item yields visible holders. Anything else
        // gives an empty list, which hides the entrance and returns false.
        val visibleRecords =
            recyclerView.layoutManager?.takeIf { it.itemCount > 0 }
                ?.let { manager ->
                    manager as? LinearLayoutManager
                }?.let {
                    // range from the first to the last visible position
                    it.findVisibleViewHolder(recyclerView) {
                        findFirstVisibleItemPosition()..findLastVisibleItemPosition()
                    }
                } ?: emptyList()
        return visibleRecords
            .asSequence()
            .map { it.adapterPosition }
            .mapNotNull { (it - listAdapter.headerCount()).takeIf { position -> position >= 0 && position <= listAdapter.items.size - 1 } }
            .mapNotNull { listAdapter.getItem(it) as? LessonInfoHolder }
            .toList()
            .let {
                checkLocateEntranceShown(it)
            }
    }

    /**
     * Returns true, and shows the entrance, when the current lesson number lies outside the
     * first-to-last range of the visible lessons. The list is assumed to be ordered by lesson
     * number. For example, with 5..9 visible, current lesson 12 shows the entrance and 7 hides it.
     * A list without any lessons returns false and leaves the entrance unchanged.
     */
    fun checkLocateEntranceShown(list: List<DiffableItem>): Boolean {
        val currentLesson = hostAbility?.currentLesson?.lessonNumber
        if (list.isEmpty() || currentLesson == null || currentLesson < 1) {
            showParentLocationEntrance(false)
            return false
        }
        val mutableList = list.filterIsInstance<LessonInfoHolder>()
        if (mutableList.isEmpty()) {
            return false
        }
        val min = mutableList.first().cell().lessonInfo?.lessonNumber ?: -1
        val max = mutableList.last().cell().lessonInfo?.lessonNumber ?: -1
        return if (min < 1 || max < 1) {
            showParentLocationEntrance(false)
            false
        } else
            (min..max).contains(currentLesson).not().also {
                showParentLocationEntrance(it)
            }
    }

    open fun finishLoadOrRefresh(
        filterFirst: Boolean,
        enableLoadMore: Boolean,
        autoScrollPosition: Int,
        direction: ListDirection?,
        forwardHasMore: Boolean,
        backwardHasMore: Boolean
    ) {
        setFooterContent(forwardHasMore)
        // Both indicators close after 300 ms. A false enableLoadMore marks the load as failed, and
        // an exhausted forward cursor sets the no-more-data state.
        refreshLayout.finishLoadMore(300, enableLoadMore, !forwardHasMore)
        refreshLayout.finishRefresh(300, enableLoadMore, !forwardHasMore)
        // After a backward page, the list scrolls so the previously first item stays near the top.
        // The target is the page size plus the header count minus 2, clamped to 0..lastIndex. For
        // example, 20 new items with one header give position 19.
        if (!filterFirst && enableLoadMore && direction == ListDirection.Backward) {
            val targetPosition = autoScrollPosition + listAdapter.headerCount() - 2
            // The 400 ms delay lets the prepend and the 300 ms indicator close finish first.
            recyclerView.postOnAnimationDelayed({
                val lastIndex = listAdapter.items.size - 1
                recyclerView.scrollToPosition(
                    when {
                        targetPosition <= 0 -> 0
                        targetPosition >= lastIndex -> lastIndex
                        else -> targetPosition
                    }
                )
            }, 400)
        }
        // Pull-down is switched off once backward data is exhausted and is not switched back on
        // here.
        if (!backwardHasMore) {
            refreshLayout.setEnableRefresh(false)
        }
    }
    override fun initRecyclerView(view: RecyclerView) {
        super.initRecyclerView(view)
        // Attaches the visible-item tracker to the list so it can report which lessons are on
        // screen.
        this.checkerHelper.setRecyclerView(view)
    }

    /**
     * Subclasses supply these views. initView and the load callbacks use them, so they must exist
     * by the time the view is created.
     */
    abstract val loadingView: LoadingView2
    abstract val stickyHeaderLayout: StickyHeaderLayout
    abstract val refreshLayout: SmartRefreshLayout
    abstract val refreshFooter: EPRefreshFooter
}
