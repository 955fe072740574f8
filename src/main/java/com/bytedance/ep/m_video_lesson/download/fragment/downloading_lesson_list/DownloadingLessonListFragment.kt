/*
 * Shows the lessons that are still downloading, with swipe-to-delete, an edit mode for
 * multi-selection, and a bar that pauses or starts all downloads. Once the view exists, three
 * LiveData streams from the view model feed the adapter and the control bar, and then the view
 * model is told to start observing. List items reach this fragment as their
 * DownloadingLessonController through a dependency container, so clicks, selection and deletion
 * come back here and go on to the view model. A timer started in onCreate posts this fragment to
 * the list every 250 ms, and each run calls onRefresh on every registered listener.
 */
package com.bytedance.ep.m_video_lesson.download.fragment.downloading_lesson_list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ep.basebusiness.recyclerview.DependencyContainer
import com.bytedance.ep.basebusiness.recyclerview.ItemList
import com.bytedance.ep.m_video_lesson.R
import com.bytedance.ep.m_video_lesson.download.bean.LessonDownloadInfo
import com.bytedance.ep.m_video_lesson.download.fragment.BaseEditableDownloadFragment
import com.bytedance.ep.m_video_lesson.download.fragment.downloading_lesson_list.adapter.DownloadingLessonController
import com.bytedance.ep.m_video_lesson.download.fragment.downloading_lesson_list.adapter.DownloadingLessonItem
import com.bytedance.ep.m_video_lesson.download.fragment.downloading_lesson_list.adapter.LessonViewHolder
import com.bytedance.ep.m_video_lesson.download.fragment.downloading_lesson_list.adapter.RefreshListener
import com.bytedance.ep.m_video_lesson.download.fragment.downloading_lesson_list.viewmodel.DownloadingLessonListViewModel
import com.bytedance.ep.m_video_lesson.download.util.DownloadTracker
import com.bytedance.ep.m_video_lesson.download.util.isLessonDownloading
import com.bytedance.ep.m_video_lesson.download.util.isLessonPending
import com.bytedance.ep.m_video_lesson.download.util.startLesson
import com.bytedance.ep.m_video_lesson.download.util.stopLesson
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import java.util.Timer
import java.util.TimerTask

/**
 * Implements Runnable so that each timer tick can post this same instance to the RecyclerView,
 * which makes run() execute on the main thread.
 */
class DownloadingLessonListFragment : BaseEditableDownloadFragment(), DownloadingLessonController,
        Runnable {

    /**
     * Built lazily on first use, with this fragment registered as the DownloadingLessonController
     * so items look it up in the container instead of holding the fragment directly.
     */
    private val adapter: ItemList by lazy {
        val container = DependencyContainer()
        container.register(DownloadingLessonController::class.java, this)
        ItemList(container)
    }

    private val viewModel: DownloadingLessonListViewModel by viewModels()

    /**
     * Cancelled only in onDestroy, so the timer outlives each view; ticks that fire while no view
     * exists find view null and post nothing.
     */
    private var timer: Timer? = null

    /**
     * A set, so a listener registered twice is stored once; items add and remove themselves
     * through the controller methods below.
     */
    private val refreshListeners = mutableSetOf<RefreshListener>()

    /**
     * Needs initView to have run first, because the observers use requireView and the adapter that
     * initView attaches; startObserving is called only after all three observers are registered.
     */
    private fun initData() {
        viewModel.getItemList().observe(viewLifecycleOwner, {

            adapter.setNewData(it)
            updateEditState()

            // The control bar is hidden for an empty list and shown otherwise.
            requireView().findViewById<View>(R.id.ll_download_control).visibility =
                    if (it.isEmpty()) View.GONE else View.VISIBLE
        })

        viewModel.getExecutor().observe(viewLifecycleOwner, {
            // A positive executor value shows the pause-all label and icon, and zero or less shows
            // start-all; the click handler in initListener uses the same test.
            if (it > 0) {
                requireView().findViewById<TextView>(R.id.tv_download_pause_all)
                        .setText(R.string.download_pause_all)
                requireView().findViewById<ImageView>(R.id.iv_download_pause_all)
                        .setImageResource(R.drawable.ic_download_pause_all)
            } else {
                requireView().findViewById<TextView>(R.id.tv_download_pause_all)
                        .setText(R.string.download_start_all)
                requireView().findViewById<ImageView>(R.id.iv_download_pause_all)
                        .setImageResource(R.drawable.ic_download_start_all)
            }
        })

        viewModel.getSelectedCountLiveData().observe(viewLifecycleOwner, {
            // The emitted value is converted with toAdapterPosition and only that one row is
            // rebound, then the edit state is refreshed.
            adapter.notifyItemChanged(adapter.toAdapterPosition(it))
            updateEditState()
        })

        viewModel.startObserving()
    }

    private fun initListener() {
        val downloadPauseAllLayout =
                requireView().findViewById<LinearLayout>(R.id.ll_download_control)

        downloadPauseAllLayout.setOnClickListener {
            // A null executor value counts as 0, so a tap before the first emission resumes
            // everything.
            val value = viewModel.getExecutor().value ?: 0
            if (value > 0) {
                viewModel.clearAllDownloads()
                DownloadTracker.reportDownloadAction(logEventNameEdit, "all_stop")
            } else {
                viewModel.resumeAll()
                DownloadTracker.reportDownloadAction(logEventNameEdit, "all_start")
            }
        }
    }

    private fun initView() {
        val lvDownloadingLesson = requireView().findViewById<RecyclerView>(R.id.iv_download_lesson)

        // With no item animator, notifyItemChanged rebinds rows in place without change
        // animations.
        lvDownloadingLesson.itemAnimator = null
        lvDownloadingLesson.adapter = adapter

        val srlRefresh = requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)
        srlRefresh.finishRefresh()

        srlRefresh.setOnRefreshListener {
            viewModel.refreshData()
            // The refresh indicator closes after a fixed 350 ms, whether or not refreshData has
            // finished; the callback looks the view up again through view?, so it does nothing if
            // the view has been destroyed meanwhile.
            requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).postDelayed({
                view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)
                        ?.finishRefresh()
            }, 350)
        }
    }

    override fun onSaveItemStatus(holder: RecyclerView.ViewHolder, edit: Boolean) {
        // A holder of another type, or one with no bound position (adapterPosition of -1), yields
        // -1 and the call returns without touching the list.
        val pos = (holder as? LessonViewHolder)?.adapterPosition ?: -1
        if (pos < 0) {
            return
        }
        // A row at that position that is not a DownloadingLessonItem is skipped by the safe cast.
        val lesson = adapter.items[pos] as? DownloadingLessonItem
        lesson?.lessonInfo?.saveItemStatus(edit)
    }

    override fun onItemClicked(item: LessonDownloadInfo) {
        // A lesson that is neither downloading nor pending is started and logged as "start"; a
        // pending lesson counts as active, so it is stopped and logged as "stop".
        if (!item.isLessonDownloading() && !item.isLessonPending()) {
            item.startLesson()
            DownloadTracker.reportDownloadAction(logEventNameEdit, "start")
        } else {
            item.stopLesson()
            DownloadTracker.reportDownloadAction(logEventNameEdit, "stop")
        }
    }

    override fun slideToDelete(viewItem: DownloadingLessonItem) {
        // The item is removed from the view model and then straight from the adapter, so the row
        // disappears without waiting for the list LiveData to emit.
        viewModel.deleteItem(viewItem)
        adapter.remove2(viewItem)
    }

    override fun addOnRefreshListener(listener: RefreshListener) {
        refreshListeners.add(listener)
    }

    override fun removeOnRefreshListener(listener: RefreshListener) {
        refreshListeners.remove(listener)
    }

    override fun isSelected(lesson: LessonDownloadInfo): Boolean {
        return viewModel.isSelected(lesson)
    }

    override fun onSelectClicked(pos: Int, lesson: LessonDownloadInfo) {
        viewModel.toggleSelection(pos, lesson)
    }

    override fun onSetEditMode(isEdit: Boolean) {
        // Swiping is turned off while editing and back on when leaving edit mode, and every mode
        // switch clears the current selection.
        slideItemTouchCallback.setSwipeEnabled(!isEdit)

        viewModel.clearSelection()
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.q_fragment_edit_lesson_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView()
        initListener()
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        cancelTimer()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The timer starts before any view exists; those early ticks post nothing because view is
        // null.
        startTimer()
    }

    private fun startTimer() {
        // Cancelling first means a repeated call replaces the old timer rather than leaving two
        // running.
        cancelTimer()

        // Every 250 ms, notify the refresh listeners on the list's UI thread
        timer = Timer("", false)
        // The first run comes at once (delay 0) and later runs keep a fixed rate; the TimerTask
        // runs on the timer's background thread, so it only posts, and the listener work happens
        // in run().
        timer?.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                view?.findViewById<RecyclerView>(R.id.iv_download_lesson)?.post(this@DownloadingLessonListFragment)
            }
        }, 0, 250)
    }

    override fun run() {
        // With no listeners registered, a tick does nothing.
        refreshListeners.forEach {
            it.onRefresh()
        }
    }

    private fun cancelTimer() {
        timer?.cancel()
    }

    override fun attachTouchHelPer() {
        // If the view is gone, view? gives null, which attachToRecyclerView treats as detaching
        // the helper.
        val mItemTouchHelper = itemSlideTouchHelper
        mItemTouchHelper.attachToRecyclerView(
                view?.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.iv_download_lesson))
    }

    override fun onGetTitle(): String {
        return getString(R.string.running_cache)
    }

    override fun onGetEmptyTip(): String {
        return getString(R.string.no_caching_video)
    }

    override fun onGetDeleteTip(): String {
        return getString(R.string.tip_delete_caching_lesson)
    }

    override fun hasData(): Boolean {
        // Reads the adapter's current rows, which already reflect removals made by slideToDelete.
        return adapter.items.isNotEmpty()
    }

    override fun isAllSelected(): Boolean {
        return viewModel.isAllSelected()
    }

    override fun onGetSelectedCount(): Int {
        return viewModel.getSelectedCount()
    }

    override fun onSetSelectAll(isSelectAll: Boolean) {
        viewModel.setEditMode(isSelectAll)
    }

    override fun onDeleteSelected() {
        viewModel.deleteSelected()
    }

    override fun buildPopActionDeleteParams(): Map<String, Any> {
        return emptyMap()
    }

    override val logEventNameEdit = "downloading_page_edit"
    override val logEventNamePopup = "downloading_page_popup"

    /**
     * Every lesson is selectable exactly while edit mode is on; the lesson itself is not
     * inspected.
     */
    override fun isSelectable(lesson: LessonDownloadInfo): Boolean {
        return isEditMode
    }
}
