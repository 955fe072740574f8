/*
 * Shows lesson groups in a RecyclerView, split into downloading and downloaded groups, and keeps
 * them current from CourseDownloadListViewModel LiveData. onViewCreated sets up the list, the
 * observers, a cache-change listener on ValidCourseManager and a 250 ms timer. Each timer tick
 * posts the fragment itself to the RecyclerView, so run() calls every registered RefreshListener
 * on the main thread. The adapter's DependencyContainer hands this fragment to items under three
 * interfaces, so item clicks, selection and swipe-deletes come back here and go on to the view
 * model. onDestroyView removes the cache listener and cancels the timer.
 */
package com.bytedance.ep.m_video_lesson.download.fragment.course_download_list

import android.graphics.Rect
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ep.basebusiness.page.PageInfoProvider
import com.bytedance.ep.basebusiness.page.RecyclerViewVisibilityHelper
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.basebusiness.recyclerview.DependencyContainer
import com.bytedance.ep.basebusiness.recyclerview.ItemList
import com.bytedance.ep.m_video_lesson.R
import com.bytedance.ep.m_video_lesson.download.fragment.BaseEditableDownloadFragment
import com.bytedance.ep.m_video_lesson.download.fragment.course_download_list.group.DownloadedLessonGroup
import com.bytedance.ep.m_video_lesson.download.fragment.course_download_list.group.DownloadingLessonGroup
import com.bytedance.ep.m_video_lesson.download.fragment.course_download_list.item.CourseDownloadListener
import com.bytedance.ep.m_video_lesson.download.fragment.course_download_list.item.CourseDownloadListener2
import com.bytedance.ep.m_video_lesson.download.fragment.course_download_list.item.DownloadedLessonItem
import com.bytedance.ep.m_video_lesson.download.fragment.course_download_list.item.DownloadedLessonViewHolder
import com.bytedance.ep.m_video_lesson.download.fragment.course_download_list.item.DownloadingLessonItem
import com.bytedance.ep.m_video_lesson.download.fragment.course_download_list.item.RefreshListener
import com.bytedance.ep.m_video_lesson.download.fragment.course_download_list.viewmodel.CourseDownloadListViewModel
import com.bytedance.ep.m_video_lesson.download.manager.ValidCourseManager
import com.bytedance.ep.m_video_lesson.download.util.DownloadTracker
import com.bytedance.ep.m_video_lesson.logger.CourseOrLessonStatus
import com.bytedance.ep.m_video_lesson.utils.FileSizeUtils
import com.bytedance.ep.uikit.base.dpToPxInt
import com.bytedance.router.j
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import java.util.Timer
import java.util.TimerTask

/**
 * Implements Runnable so the fragment can be posted to the RecyclerView's queue by the timer task.
 */
class CourseDownloadListFragment : BaseEditableDownloadFragment(),
    PageInfoProvider,
    CourseDownloadListener, CourseDownloadListener2, Runnable {

    private var tvSpace: TextView? = null
    /**
     * A set, so registering the same listener twice keeps one entry; run() iterates it on the main
     * thread.
     */
    private val refreshListeners: MutableSet<RefreshListener> = mutableSetOf()
    /**
     * Created in startTimer from onViewCreated and cancelled in onDestroyView.
     */
    private var timer: Timer? = null

    private val viewModel: CourseDownloadListViewModel by viewModels()

    override val logEventNameEdit: String = "my_download_page_edit"

    override val logEventNamePopup: String = "my_download_page_popup"

    override val pageName: String = "download"

    override val eventPageName: String = ""

    /**
     * Built on first use, in initView or hasData; items look up their callbacks by interface type,
     * and all three types resolve to this fragment.
     */
    private val adapter by lazy {
        val dependencies = DependencyContainer().apply {
            register(CourseDownloadListener2::class.java, this@CourseDownloadListFragment)
            register(CourseDownloadListener::class.java, this@CourseDownloadListFragment)
            register(PageInfoProvider::class.java, this@CourseDownloadListFragment)
        }
        ItemList(dependencies)
    }

    /*
    * 暂停更新
    * */

    private fun cancelTimer() {
        // A cancelled Timer discards its scheduled tasks and cannot schedule again, so each
        // startTimer call creates a new Timer.
        timer?.cancel()
    }

    /**
     * Reached through rv.post, so each listener's onRefresh runs on the UI thread about four times
     * a second.
     */
    override fun run() {
        refreshListeners.forEach {
            it.onRefresh()
        }
    }

    // periodically notifies the refresh listeners on the main thread
    private fun startTimer() {
        // The Timer thread is non-daemon; delay 0 and period 250 ms mean the first tick fires at
        // once, then every quarter second.
        timer = Timer("", false).apply {
            scheduleAtFixedRate(
                object : TimerTask() {
                    override fun run() {
                        // Runs on the timer thread; once the view is gone, view is null and
                        // nothing is posted.
                        val rv = view?.findViewById<RecyclerView>(R.id.rv_course_download)
                        rv?.post(this@CourseDownloadListFragment)
                    }
                },
                0, 250
            )
        }
    }

    /*
    * 监听数据变化
    * */
    private val localCacheChangeListener: () -> Unit = {
        if (isVisible) {
            viewModel.refreshList()
        }
    }

    private fun registerLessonCacheChangeListener() {
        ValidCourseManager.addRefreshListener(localCacheChangeListener)
    }

    private fun unRegisterLessonCacheChangeListener() {
        ValidCourseManager.removeRefreshListener(localCacheChangeListener)
    }

    /**
     * Mirrors Fragment.isVisible.
     */
    override val isPageVisible: Boolean
        get() = isVisible

    /*
    * 点击全选 或 全不选
    * */
    override fun onSetSelectAll(isSelectAll: Boolean) {
        viewModel.selectAll(isSelectAll)
    }

    override fun isAllSelected(): Boolean {
        return viewModel.isAllSelected
    }

    override fun onSetEditMode(isEditMode: Boolean) {
        // Swiping is switched off on entering edit mode and back on when leaving; cancelEdit runs
        // in both directions.
        slideItemTouchCallback.setSwipeEnabled(!isEditMode)
        viewModel.cancelEdit()
    }

    override fun onGetTitle(): String {
        return getString(R.string.my_cache)
    }

    override fun onGetSelectedCount(): Int {
        return viewModel.itemCount
    }

    override fun onGetDeleteTip(): String {
        return getString(R.string.tip_delete_cache_lesson)
    }

    override fun onGetEmptyTip(): String {
        return getString(R.string.no_cache_video)
    }

    /*
    * core progress listener
    * */
    override fun addOnRefreshListener(listener: RefreshListener) {
        // Items register here to be called back on each 250 ms tick.
        refreshListeners.add(listener)
    }

    override fun removeOnRefreshListener(listener: RefreshListener) {
        refreshListeners.remove(listener)
    }

    /**
     * Both group types can be selected only while the base class reports edit mode.
     */
    override fun isSelectable(downloadingLessonGroup: DownloadingLessonGroup): Boolean {
        return isEditMode
    }

    override fun isSelected(downloadingLessonGroup: DownloadingLessonGroup): Boolean {
        return viewModel.isEditMode
    }

    override fun isSelectable(downloadedLessonGroup: DownloadedLessonGroup): Boolean {
        return isEditMode
    }

    override fun isSelected(downloadedLessonGroup: DownloadedLessonGroup): Boolean {
        // Selection state of downloaded groups lives in the view model.
        return viewModel.isLessonSelected(downloadedLessonGroup)
    }

    override fun buildPopActionDeleteParams(): Map<String, Any> {
        // toMutableMap gives a new map, so adding "type" leaves the view model's counts untouched;
        // an existing "type" key would be overwritten with "course".
        val templateMap = viewModel.downloadCounts.toMutableMap()
        templateMap["type"] = "course"
        return templateMap
    }

    override fun onItemClicked(position: Int, downloadingLessonGroup: DownloadingLessonGroup) {
        // Runs only while the fragment has a context; the tracker report follows the j call chain
        // carrying manage_download_type 2.
        context?.let {
            j.a(
                it, "//cache_manage",
            ).a("manage_download_type", 2)
                .a()
            DownloadTracker.reportMyDownloadIngCellClick()
        }
    }

    override fun onSelectClicked(position: Int, downloadingLessonGroup: DownloadingLessonGroup) {
        viewModel.toggleEditMode(downloadingLessonGroup)
    }

    override fun onItemClicked(position: Int, downloadedLessonGroup: DownloadedLessonGroup, isValid: Boolean) {
        // Reported before the validity check, so clicks on invalid groups are also tracked, with
        // the IS_INVALID description.
        DownloadTracker.reportMyDownloadDoneClick(
            downloadedLessonGroup.courseId,
            if (!isValid) {
                CourseOrLessonStatus.IS_INVALID.desc
            } else {
                CourseOrLessonStatus.IS_VALID.desc
            }
        )
        // Invalid groups only show the dialog; nothing further runs.
        if (!isValid) {
            showCantWatchVideoDialog()
            return
        }
        context?.let {
            // Passes manage_download_type 3, the group's courseId and enter_from "download".
            j.a(it, "//cache_manage").a("manage_download_type", 3)
                .a(
                    "course_id",
                    downloadedLessonGroup.courseId
                ).a("enter_from", "download").a()
        }
    }

    override fun onSelectClicked(position: Int, downloadedLessonGroup: DownloadedLessonGroup) {
        viewModel.toggleLessonSelection(position, downloadedLessonGroup)
    }

    override fun canBottomActionViewShow(): Boolean {
        return true
    }

    override fun onDeleteSelected() {
        viewModel.deleteSelected()
    }

    override fun canLogCellShow(): Boolean {
        // Cells are logged only when neither editing nor in a swipe-delete.
        return !isEditMode && !isSlideToDelete
    }

    override fun hasData(): Boolean {
        // Based on the adapter's current list, not on the view model.
        return !adapter.items.isEmpty()
    }

    override fun slideToDelete(viewItem: DownloadedLessonItem) {
        // Removal is bracketed by slideToDeleteStart/Finish; the row is removed from the adapter
        // directly instead of waiting for the next items emission.
        slideToDeleteStart()
        viewModel.deleteItem(viewItem)
        adapter.remove2(viewItem)
        slideToDeleteFinish()
    }

    override fun slideToDelete(viewItem: DownloadingLessonItem) {
        slideToDeleteStart()
        viewModel.deleteItem(viewItem)
        adapter.remove2(viewItem)
        slideToDeleteFinish()
    }

    override fun attachTouchHelPer() {
        // If the view is gone, the helper is attached to null.
        itemSlideTouchHelper.attachToRecyclerView(view?.findViewById<RecyclerView>(R.id.rv_course_download))
    }

    override fun onCreateContentView(
        inflater: LayoutInflater,
        parentView: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.mvl_fragment_download_course_list, parentView, false)
    }

    override fun onCreateBottomView(parant: ViewGroup): View? {
        // Created once and reused for later calls, so the text set by initDataSize stays on the
        // same view.
        if (tvSpace == null) {
            tvSpace = TextView(parant.context).apply {
                gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
                setPadding(0, 0, 0, dpToPxInt(8))
                setTextColor(0xFFB8BABE.toInt())
                setTextSize(
                    TypedValue.COMPLEX_UNIT_DIP,
                    12f
                )
            }
        }
        return tvSpace
    }

    private fun initView() {
        val rv = requireView().findViewById<RecyclerView>(R.id.rv_course_download)
        // With no animator, the frequent rebinds and setNewData calls redraw rows in place.
        rv.itemAnimator = null
        rv.adapter = adapter
        rv.addItemDecoration(FirstItemSpacingDecoration())
        val refreshLayout = requireView().findViewById<SmartRefreshLayout>(R.id.mvl_sr_refresh)
        // Clears any refresh state before the listener is set.
        refreshLayout.finishRefresh()
        refreshLayout.setOnRefreshListener {
            viewModel.refreshList()
            // The indicator closes after a fixed 350 ms, not when data arrives; the layout is
            // looked up again so nothing happens if the view is gone by then.
            refreshLayout.postDelayed({
                val layout = view?.findViewById<SmartRefreshLayout>(R.id.mvl_sr_refresh)
                layout?.finishRefresh()
            }, 350)
        }
    }

    private fun initData() {
        // Observers are bound to viewLifecycleOwner, so they stop with the view.
        viewModel.items.observe(viewLifecycleOwner) {
            initDataList(it)
        }
        viewModel.executor.observe(viewLifecycleOwner) {
            initDataSize(it)
        }
        viewModel.selectedCount.observe(viewLifecycleOwner) {
            initDataSelected(it)
        }
        // Called after all three observers are attached, so no emission is missed.
        viewModel.startDownloadObserving()
    }

    private fun initDataList(list: List<DiffableItem>) {
        // The whole list is replaced, then the edit UI is recomputed from it.
        adapter.setNewData(list)
        updateEditState()
    }

    private fun initDataSize(size: Long) {
        // If the bottom view has not been created yet, tvSpace is null and the text is skipped;
        // the string gets the formatted size from executor and the free external storage.
        tvSpace?.text =
            getString(
                R.string.available_space,
                FileSizeUtils.formatFileSize(size),
                FileSizeUtils.formatFileSize(FileSizeUtils.getAvailableExternalBytes())
            )
    }

    private fun initDataSelected(selectedCount: Int) {
        // The count goes through adapter.toAdapterPosition, and that one row is rebound before the
        // edit state is refreshed.
        val selectedItems = adapter.toAdapterPosition(selectedCount)
        adapter.notifyItemChanged(selectedItems)
        updateEditState()
    }

    override fun onSaveItemStatus(holder: RecyclerView.ViewHolder, isEditMode: Boolean) {
        // Holders of other types, or with no position (-1), return early before indexing items.
        val pos = (holder as? DownloadedLessonViewHolder)?.adapterPosition ?: -1
        if (pos < 0) {
            return
        }
        val item = adapter.items[pos]
        if (item is DownloadedLessonItem) {
            // Only downloaded items keep the flag, on their group's isSwipe.
            item.group.isSwipe = isEditMode
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter is attached before the observers can deliver data, and the timer starts
        // last.
        initView()
        initData()
        registerLessonCacheChangeListener()
        startTimer()
    }

    override fun onResume() {
        super.onResume()
        // Every resume reports a page show and reloads the list.
        DownloadTracker.reportMyDownloadPageShow(getLogValueEnterFrom())
        viewModel.refreshList()
    }

    override fun onPause() {
        super.onPause()
        // Marks the list's rows as not visible while paused.
        RecyclerViewVisibilityHelper.setItemVisibility(requireView().findViewById(R.id.rv_course_download), false)
    }

    override fun onDestroyView() {
        // The listener is removed before super; the timer is cancelled after it, so ticks stop
        // posting once the view is torn down.
        unRegisterLessonCacheChangeListener()
        super.onDestroyView()
        cancelTimer()
    }

    /**
     * Adds a 16 dp top offset only to the row at adapter position 0; other rows keep zero offsets.
     */
    class FirstItemSpacingDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.top = dpToPxInt(16)
            }
        }
    }

}
