/*
 * Shows the downloaded lessons of one course as a list that can be opened, swiped to delete, or
 * selected and deleted in batches. The course id comes from the fragment arguments in onCreate.
 * onViewCreated then attaches the ItemList adapter, feeds it from the view model's LiveData,
 * starts the load and registers a refresh listener with ValidCourseManager, which onDestroyView
 * removes. The adapter's DependencyContainer receives this fragment as both LessonItemCallback and
 * PageInfoProvider. Selection state lives in the view model, and the base class's edit-mode hooks
 * are forwarded to it.
 */
package com.bytedance.ep.m_video_lesson.download.fragment.downloaded_lesson_list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ep.basebusiness.page.PageInfoProvider
import com.bytedance.ep.basebusiness.page.RecyclerViewVisibilityHelper
import com.bytedance.ep.basebusiness.recyclerview.DependencyContainer
import com.bytedance.ep.basebusiness.recyclerview.ItemList
import com.bytedance.ep.log.LessonLogUtils
import com.bytedance.ep.m_video.entity.ResolutionSelector
import com.bytedance.ep.m_video_lesson.R
import com.bytedance.ep.m_video_lesson.download.bean.LessonDownloadInfo
import com.bytedance.ep.m_video_lesson.download.fragment.BaseEditableDownloadFragment
import com.bytedance.ep.m_video_lesson.download.fragment.downloaded_lesson_list.cell.DownloadedLessonItem
import com.bytedance.ep.m_video_lesson.download.fragment.downloaded_lesson_list.cell.DownloadedLessonViewHolder
import com.bytedance.ep.m_video_lesson.download.fragment.downloaded_lesson_list.cell.LessonItemCallback
import com.bytedance.ep.m_video_lesson.download.fragment.downloaded_lesson_list.fragment.DownloadedLessonListViewModel
import com.bytedance.ep.m_video_lesson.download.fragment.lesson_download_panel.LessonDownloadPanelFragment
import com.bytedance.ep.m_video_lesson.download.manager.LessonDownloadManager
import com.bytedance.ep.m_video_lesson.download.manager.ValidCourseManager
import com.bytedance.ep.m_video_lesson.download.util.DownloadTracker
import com.bytedance.ep.m_video_lesson.download.util.getLessonInfo
import com.bytedance.ep.rpc_idl.model.ep.modellesson.LessonInfo
import com.bytedance.router.Router
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DownloadedLessonListFragment : BaseEditableDownloadFragment(), PageInfoProvider,
        LessonItemCallback {

    companion object {

        /**
         * Argument key shared by newInstance, which writes it, and onCreate, which reads it back.
         */
        private const val COURSE_ID = "course_id"

        /**
         * The course id travels in the arguments Bundle rather than a constructor parameter, so a
         * fragment the framework recreates still finds it.
         */
        fun newInstance(courseId: Long): DownloadedLessonListFragment {
            val fragment = DownloadedLessonListFragment()

            val args = Bundle()
            args.putLong(COURSE_ID, courseId)
            fragment.arguments = args

            return fragment
        }
    }

    /**
     * Stays 0 when no argument was supplied.
     */
    private var courseId: Long = 0
    /**
     * Cleared for 500 ms after each list replacement outside edit mode and consulted by
     * canLogLessonCellShow.
     */
    private var isLogCellShowEnable = true

    override val logEventNameEdit: String = "my_download_page_edit"

    override val logEventNamePopup: String = "my_download_page_popup"

    override val pageName: String = ""

    override val eventPageName: String = ""

    private val viewModel by viewModels<DownloadedLessonListViewModel>()

    /**
     * Built lazily on first access, which is initView attaching it to the RecyclerView.
     */
    private val adapter by lazy {
        ItemList(
            DependencyContainer().also {
                it.register(LessonItemCallback::class.java, this)
                it.register(PageInfoProvider::class.java, this)
            }
        )
    }

    /**
     * Kept as one stored lambda so removeRefreshListener gets the same reference that
     * addRefreshListener received. A hidden fragment ignores the notification.
     */
    private val lessonCacheChangeListener: () -> Unit = {
        if (isVisible) {
            viewModel.setEditMode()
        }
    }

    /**
     * Marks the list items visible for RecyclerViewVisibilityHelper and logs the page show with
     * the course id as text.
     */
    override fun onResume() {
        super.onResume()

        requireView().findViewById<RecyclerView>(R.id.rv_downloaded_list)
            .run {
                RecyclerViewVisibilityHelper.setItemVisibility(this, true)
            }

        LessonLogUtils.logCourseAllDownloadPageShow(courseId.toString(), getLogValueEnterFrom())
    }

    /**
     * Undoes the visibility marking from onResume.
     */
    override fun onPause() {
        super.onPause()

        requireView().findViewById<RecyclerView>(R.id.rv_downloaded_list)
            .run {
                RecyclerViewVisibilityHelper.setItemVisibility(this, false)
            }
    }

    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_lesson_download_list, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Falls back to 0 when arguments are null or lack the key.
        courseId = arguments?.getLong(COURSE_ID, 0) ?: 0
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
        // Registered once the view exists and removed in onDestroyView, so the listener lives only
        // as long as the view.
        registerLessonCacheChangeListener()
    }

    private fun registerLessonCacheChangeListener() {
        ValidCourseManager.addRefreshListener(lessonCacheChangeListener)
    }

    private fun unRegisterLessonCacheChangeListener() {
        ValidCourseManager.removeRefreshListener(lessonCacheChangeListener)
    }

    /**
     * Mirrors Fragment.isVisible for PageInfoProvider.
     */
    override val isPageVisible: Boolean
        get() = isVisible

    override fun logValueEnterFrom(): String {
        // A null enter-from value becomes an empty string.
        return getLogValueEnterFrom() ?: ""
    }

    private fun initView() {
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.rv_downloaded_list)
        // With no item animator, setAll swaps the whole list without animating each change.
        recyclerView.itemAnimator = null
        recyclerView.adapter = adapter

        val refreshLayout = requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        // Ends any refresh state left showing, so the page starts idle.
        refreshLayout.finishRefresh()
        // A pull calls setEditMode on the view model, then ends the spinner after 350 ms. The
        // delayed block looks the layout up through the nullable view, so it does nothing if the
        // view is gone by then.
        refreshLayout.setOnRefreshListener {
            viewModel.setEditMode()
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
                .postDelayed({
                    val refreshView =
                        view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
                    refreshView?.finishRefresh()
                }, 350)
        }
    }

    override fun attachTouchHelPer() {
        // Binds the base class's swipe helper to this list. If the view is absent, null is passed.
        itemSlideTouchHelper.attachToRecyclerView(view?.findViewById(R.id.rv_downloaded_list))
    }

    private fun initData() {
        viewModel.itemsLiveData.observe(viewLifecycleOwner, Observer {
            // New lists that arrive outside edit mode pause cell-show logging for 500 ms.
            // Edit-mode updates leave logging as it is.
            if (!viewModel.editMode) {
                // Suppress cell-show logging briefly while the list is replaced
                isLogCellShowEnable = false
                requireView().findViewById<RecyclerView>(R.id.rv_downloaded_list)
                    .postDelayed({
                        isLogCellShowEnable = true
                    }, 500)
            }
            adapter.setAll(it)
            updateEditState()
        })
        viewModel.selectedCountLiveData.observe(viewLifecycleOwner, Observer {
            // The emitted value goes straight to adapter.refreshItem, and the edit bar state is
            // then recomputed.
            adapter.refreshItem(it)
            updateEditState()
        })
        // Runs after both observers are attached.
        viewModel.loadLesson(courseId)
    }

    override fun hasData(): Boolean = adapter.items.isNotEmpty()

    override fun canLogLessonCellShow(): Boolean {
        // Cell-show events are logged only when not editing, not mid-swipe-delete and outside the
        // post-refresh pause.
        return !isEditMode && !isSlideToDelete && isLogCellShowEnable
    }

    override fun onItemClicked(lessonDownloadInfo: LessonDownloadInfo, canPlay: Boolean) {
        // A lesson that cannot be played shows a dialog instead of opening.
        if (!canPlay) {
            showCantWatchVideoDialog()
            return
        }
        // The LessonInfo lookup runs on IO and the result is used back on Main. lifecycleScope
        // cancels the work if the fragment is destroyed first.
        lifecycleScope.launch(Dispatchers.Main) {
            val lessonInfo: LessonInfo? = withContext(Dispatchers.IO) {
                lessonDownloadInfo.getLessonInfo()
            }
            // A null LessonInfo opens nothing and reports no click.
            if (lessonInfo != null) {
                Router.build(activity, "//detail/my_course_detail")
                        .with("offline_lesson", lessonInfo)
                        .with("course_id", lessonInfo.courseId)
                        .with("teacher_id", lessonInfo.teacherId)
                        .with("anchor_lesson_id", lessonInfo.lessonIdStr)
                        .with("full_screen_only", true)
                        .with("course_type", 2)
                        .with("offline_resolution", ResolutionSelector.getResolutionIndex(lessonDownloadInfo.resolution))
                        .with("loggerExtraKey", hashMapOf("enter_from" to (getLogValueEnterFrom() ?: ""), "enter_from_position" to "course_download"))
                        .open()
                // The click is reported only after the detail route has been opened.
                DownloadTracker.reportMyDownloadedLessonClick(lessonDownloadInfo, getLogValueEnterFrom()
                        ?: "")
            }
        }

    }

    /**
     * Every item is selectable exactly when the page is in edit mode, whatever the lesson.
     */
    override fun isSelectable(lessonDownloadInfo: LessonDownloadInfo): Boolean {
        return isEditMode
    }

    override fun isSelected(lessonDownloadInfo: LessonDownloadInfo): Boolean {
        return viewModel.isLessonSelected(lessonDownloadInfo)
    }

    override fun onSelectClicked(position: Int, lessonDownloadInfo: LessonDownloadInfo) {
        viewModel.toggleSelection(position, lessonDownloadInfo)
    }

    /**
     * Writes the cell's selected flag back onto its LessonDownloadInfo.
     */
    override fun onSaveItemStatus(viewHolder: RecyclerView.ViewHolder, selected: Boolean) {
        val position = (viewHolder as? DownloadedLessonViewHolder)?.adapterPosition ?: -1

        // Returns early for a holder of another type or one with no adapter position (-1).
        if (position < 0) {
            return
        }
        ((adapter.getItem(position) as? DownloadedLessonItem)?.lessonDownloadInfo)?.selected =
                selected
    }

    /**
     * The view model deletion and the adapter removal are wrapped between slideToDeleteStart and
     * slideToDeleteFinish.
     */
    override fun slideToDelete(viewItem: DownloadedLessonItem) {
        slideToDeleteStart()
        viewModel.deleteItem(viewItem)
        adapter.remove2(viewItem)
        slideToDeleteFinish()
    }

    override fun canBottomActionViewShow(): Boolean = true

    override fun onCreateBottomView(parant: ViewGroup): View {
        val rootView =
                LayoutInflater.from(parant.context).inflate(
                        R.layout.lesson_download_more_action_layout,
                        parant,
                        false
                )
        rootView.setOnClickListener {
            // Opens the download panel for this course, typed as coming from the download list,
            // and reports the click. Nothing happens without an attached activity.
            activity?.let {
                LessonDownloadPanelFragment.newInstance(
                        courseId,
                        LessonDownloadPanelFragment.PageType.DOWNLOAD_LIST_PAGE,
                        innerEnterFrom = "download_more",
                        outerEnterFrom = "download_more_page"
                ).show(it, false)
                DownloadTracker.reportMoreLessonClick(courseId)
            }
        }
        return rootView
    }

    override fun onSetEditMode(editMode: Boolean) {
        // Swipe-to-delete is disabled while editing, and the selection is cleared on every mode
        // change.
        slideItemTouchCallback.setSwipeEnabled(!editMode)
        viewModel.clearSelection()
    }

    override fun onGetTitle(): String {
        // Empty when no downloader exists for the course or it has no title.
        return LessonDownloadManager.getDownloaderByCourse(courseId)?.courseDownloadInfo?.title ?: ""
    }

    override fun onGetDeleteTip(): String {
        return getString(R.string.tip_delete_cached_lesson)
    }

    override fun onGetEmptyTip(): String {
        return getString(R.string.no_cached_video)
    }

    /**
     * The selection queries and actions below are answered by the view model.
     */
    override fun onGetSelectedCount(): Int {
        return viewModel.getSelectedCount()
    }

    override fun onSetSelectAll(isSelectAll: Boolean) {
        viewModel.setAllSelected(isSelectAll)
    }

    override fun onDeleteSelected() {
        viewModel.deleteSelected()
    }

    override fun isAllSelected(): Boolean {
        return viewModel.isAllSelected()
    }

    override fun onDestroyView() {
        // Unregistered before super.onDestroyView, while the fragment still holds its view.
        unRegisterLessonCacheChangeListener()
        super.onDestroyView()
    }

    override fun buildPopActionDeleteParams(): MutableMap<String, Any> {
        // Copies the view model's status counts and adds type "lesson" for the delete popup event.
        val params = viewModel.getStatusCounts().toMutableMap()
        params["type"] = "lesson"
        return params
    }
}
