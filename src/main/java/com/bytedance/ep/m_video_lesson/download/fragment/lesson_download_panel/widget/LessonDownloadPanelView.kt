/*
 * Shows one course's lessons as a downloadable list, together with a resolution picker, a
 * cache-all button, a badge counting finished downloads and a storage line. It is an abstract
 * base: subclasses supply the layout, the player host, the item style, night mode, the item
 * holders and the cache-manage action. Construction inflates the layout, wires the listeners and
 * starts a two-second polling loop. initLoad then hands the course to LessonDownloadPresenter,
 * which calls back through the LessonDownloadView overrides, and registers a
 * LessonDownloadObserver whose events rebind items and counts. release tears down the presenter,
 * the dialog and the observer, and re-arms the first-page scroll.
 */
package com.bytedance.ep.m_video_lesson.download.fragment.lesson_download_panel.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Rect
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ep.basebusiness.recyclerview.DependencyContainer
import com.bytedance.ep.basebusiness.recyclerview.ItemList
import com.bytedance.ep.basebusiness.uikit.anim.ElasticInterpolator
import com.bytedance.ep.m_video.entity.ResolutionSelector
import com.bytedance.ep.m_video_lesson.R
import com.bytedance.ep.m_video_lesson.download.bean.DownloadPage
import com.bytedance.ep.m_video_lesson.download.bean.LessonDownloadInfo
import com.bytedance.ep.m_video_lesson.download.bean.LoadAction
import com.bytedance.ep.m_video_lesson.download.fragment.lesson_download_panel.presenter.LessonDownloadPresenter
import com.bytedance.ep.m_video_lesson.download.fragment.lesson_download_panel.view.LessonDownloadView
import com.bytedance.ep.m_video_lesson.download.fragment.lesson_download_panel.view.LoadStatus
import com.bytedance.ep.m_video_lesson.download.fragment.lesson_download_panel.viewholder.DownloadItemListener
import com.bytedance.ep.m_video_lesson.download.fragment.lesson_download_panel.viewholder.DownloadPanelItem
import com.bytedance.ep.m_video_lesson.download.manager.LessonDownloadManager
import com.bytedance.ep.m_video_lesson.download.manager.LessonDownloadObserver
import com.bytedance.ep.m_video_lesson.download.util.DownloadTracker
import com.bytedance.ep.m_video_lesson.download.util.cancelLesson
import com.bytedance.ep.m_video_lesson.download.util.getDownloadProgress
import com.bytedance.ep.m_video_lesson.download.util.isDownloadSuccess
import com.bytedance.ep.m_video_lesson.download.util.isLessonDownloading
import com.bytedance.ep.m_video_lesson.download.util.resumeLesson
import com.bytedance.ep.m_video_lesson.download.util.stopLesson
import com.bytedance.ep.m_video_lesson.logger.LessonLogger
import com.bytedance.ep.m_video_lesson.root.PlayerStateProvider
import com.bytedance.ep.m_video_lesson.root.VideoLessonHost
import com.bytedance.ep.m_video_lesson.utils.helper.isPurchasedActive
import com.bytedance.ep.m_video_lesson.utils.FileSizeUtils
import com.bytedance.ep.rpc_idl.model.ep.apicourse.CourseDetailInfoResponse
import com.bytedance.ep.rpc_idl.model.ep.goods_common.GoodsStatus
import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell
import com.bytedance.ep.rpc_idl.model.ep.service_common.Cursor
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.base.ToastUtils
import com.bytedance.ep.uikit.base.dialog.AlertDialogHelper
import com.bytedance.ep.uikit.base.dialog.showImmersive
import com.bytedance.ep.uikit.widget.loading.LoadingView
import com.bytedance.ep.utils.ActivityUtils
import com.bytedance.ep.utils.logging.AppLogger
import com.bytedance.ep.utils.view.getViewScope
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.ss.android.videoshop.context.VideoContext
import com.ss.ttvideoengine.Resolution
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Implements LessonDownloadView so the presenter can push results here, and DownloadItemListener
 * so item holders, which get this instance from the adapter's DependencyContainer, can route
 * clicks and state queries back to it.
 */
abstract class LessonDownloadPanelView(context: Context) : FrameLayout(context),
    LessonDownloadView, DownloadItemListener {

    /**
     * Stays -1 until initLoad sets it. Every downloader lookup, tracking call and the observer's
     * course use this value.
     */
    var courseId = -1L

    var outerEnterFrom: String? = null

    /**
     * Passed as the entry source to reportVideoPlayDownloadClick for both single-lesson and
     * cache-all downloads.
     */
    var innerEnterFrom: String? = null

    private lateinit var refresher: SmartRefreshLayout

    private lateinit var rvLessonList: RecyclerView

    private lateinit var tvResolutionDesc: TextView

    private lateinit var vResolutionIndicator: View

    private lateinit var tvCacheAll: TextView

    private lateinit var vDivider: View

    private lateinit var tvCachedNumber: TextView

    private lateinit var tvSpace: TextView

    /**
     * Holds only the most recently shown dialog, either cache-all or the paused-download dialog,
     * so that release can dismiss it.
     */
    private var downloadDialog: Dialog? = null

    /**
     * Created once by registerDownloadObserver and kept after release, so later registrations
     * reuse the same observer object.
     */
    private var downloadListener: LessonDownloadObserver? = null

    /**
     * Tag for the observer's debug logs.
     */
    val TAG = "LessonDownloadPanelView"

    // Whether the next loaded page should scroll the list to the playing lesson.
    private var pendingScrollToPlaying: Boolean = true

    // Lessons whose items get their progress refreshed periodically.
    private val downloadedLessonIds = mutableSetOf<Long>()

    /**
     * Called from init while the base constructor is still running, so implementations cannot
     * depend on their own properties. The layout must contain every id looked up here, in
     * initListener and in onLoadStatusChanged.
     */
    abstract fun getLayoutResId(): Int

    /**
     * Supplies currentLessonId for current-lesson checks and the scroll target. Playing state is
     * read only when the result also implements PlayerStateProvider.
     */
    abstract fun getVideoContextAbility(): VideoLessonHost?

    abstract fun getResolutionItemStyle(): ResolutionItemStyle

    /**
     * Chooses the full resolution name in the header and is passed to showImmersive for both
     * dialogs.
     */
    abstract fun isNightMode(): Boolean

    /**
     * Builds one holder per cell of a loaded page. findAdapterPosition casts every list item to
     * DownloadPanelItem, so items are expected to be of that type.
     */
    abstract fun createLessonViewHolder(cell: Cell): DownloadPanelItem

    /**
     * Invoked when the fl_cache_manage area is clicked, after the finished-download count is
     * logged.
     */
    abstract fun onCacheAllRequested()

    /**
     * Lazy so that the lookup runs on first access inside initView, after inflate has added the
     * layout.
     */
    private val resolutionListLazy = lazy {
        findViewById<ResolutionListView>(R.id.rlv_resolution_list)
    }

    private val presenterLazy = lazy {
        LessonDownloadPresenter()
    }

    /**
     * Registers this view as the DownloadItemListener dependency, so holders created by
     * createLessonViewHolder can call back into the panel.
     */
    private val adapterLazy = lazy {
        ItemList(DependencyContainer().apply {
            register(DownloadItemListener::class.java, this@LessonDownloadPanelView)
        })
    }

    private val rlvResolutionListView by resolutionListLazy

    private val downloadPanelPresenter: LessonDownloadPresenter by presenterLazy

    private val adapter: ItemList by adapterLazy

    private var playerStateListener: com.ss.android.videoshop.api.h.a_2 =
        object : com.ss.android.videoshop.api.h.a_2() {
            // Short names whose meaning the code does not tell (videoshop's c/d/e and b.b_2): left out.
            // override fun c(player: com.ss.android.videoshop.api.o?, entity: com.ss.android.videoshop.b.b_2?) {
            //     adapter.notifyDataSetChanged()
            // }

            // override fun d(player: com.ss.android.videoshop.api.o?, entity: com.ss.android.videoshop.b.b_2?) {
            //     adapter.notifyDataSetChanged()
            // }

            // override fun e(player: com.ss.android.videoshop.api.o?, entity: com.ss.android.videoshop.b.b_2?) {
            //     adapter.notifyDataSetChanged()
            // }
        }

    /**
     * The order matters: initListener uses views that initView finds. Polling starts at
     * construction, before initLoad supplies a course.
     */
    init {
        initView()
        initListener()
        startProgressRefresh()
    }

    fun getRecyclerView(): RecyclerView = rvLessonList

    private fun initView() {
        // Attaches the inflated layout to this FrameLayout, so the findViewById calls below search
        // it.
        inflate(context, getLayoutResId(), this)
        refresher = findViewById(R.id.refresher)
        rvLessonList = findViewById<RecyclerView>(R.id.rv_lesson_list).apply {
            // With no item animator, the frequent notifyItemChanged calls from polling and
            // download events are applied without change animations.
            itemAnimator = null
            adapter = this@LessonDownloadPanelView.adapter
        }
        tvResolutionDesc = findViewById(R.id.tv_resolution_desc)
        vResolutionIndicator = findViewById(R.id.v_resolution_indicator)
        tvCacheAll = findViewById(R.id.tv_cache_all)
        vDivider = findViewById(R.id.v_divider)
        tvCachedNumber = findViewById(R.id.tv_cached_number)
        tvSpace = findViewById(R.id.tv_space)
        // A picked resolution goes to the presenter and is reported with the current courseId.
        rlvResolutionListView.onSelectResolutionListener = { resolution ->
            downloadPanelPresenter.setResolution(resolution)
            DownloadTracker.reportResolutionSelectClick(courseId, resolution)
        }
        rlvResolutionListView.setResolutionStyle(getResolutionItemStyle())
    }

    /**
     * Passes this view to the presenter so its callbacks land in the overrides below. The optional
     * response, cells and cursors are forwarded unchanged.
     */
    fun initLoad(
        courseId: Long,
        response: CourseDetailInfoResponse? = null,
        list: List<Cell>? = null,
        preCursor: Cursor? = null,
        afterCursor: Cursor? = null
    ) {
        // Set before registerDownloadObserver, which copies courseId onto the observer.
        this.courseId = courseId

        downloadPanelPresenter.loadDownloadList(courseId, response, list, preCursor, afterCursor, this)
        registerVideoListener()
        registerDownloadObserver()
    }

    /**
     * The cache-all button and its divider show only when the lesson total is known and not zero
     * and the downloader's unfinished count is below it. Example: lessonNum 20 with 5 unfinished
     * shows them, 20 unfinished hides them, and an unloaded course detail gives a total of 0 and
     * hides them.
     */
    private fun updateCacheViews() {
        val downloader = LessonDownloadManager.getDownloaderByCourse(courseId)
        val downloadingCount = downloader?.unfinishedInfos?.size ?: 0
        val totalCount = downloadPanelPresenter.getCourseDetail()?.course?.courseInfo?.lessonNum ?: 0L
        if (totalCount != 0L && downloadingCount < totalCount) {
            tvCacheAll.visibility = View.VISIBLE
            vDivider.visibility = View.VISIBLE
        } else {
            tvCacheAll.visibility = View.GONE
            vDivider.visibility = View.GONE
        }

        fun initCachedNumberView() {
            val downloader = LessonDownloadManager.getDownloaderByCourse(courseId)
            val downloadedCount = downloader?.finishedInfos?.size ?: 0
            // The badge counts finished downloads: 0 hides it, 37 shows "37", 120 shows "99+".
            if (downloadedCount <= 0) {
                tvCachedNumber.visibility = View.GONE
            } else {
                tvCachedNumber.visibility = View.VISIBLE
                tvCachedNumber.text = when {
                    downloadedCount <= 99 -> downloadedCount.toString()
                    else -> "99+"
                }
            }
        }
        initCachedNumberView()
    }

    /**
     * True only when the cell is the current lesson and the host is a PlayerStateProvider that
     * reports playing. A host that is not a PlayerStateProvider yields false.
     */
    override fun isCurrentLessonPlaying(cell: Cell): Boolean {
        if (isCurrentLesson(cell)) {
            return (getVideoContextAbility() as? PlayerStateProvider)?.isPlaying() ?: return false
        }
        return false
    }

    /**
     * Looks up the download record for this lesson in the currently selected resolution. A missing
     * course id, lesson id or resolution yields null, which onItemClick treats as not yet
     * downloaded.
     */
    override fun getDownloadInfo(cell: Cell): LessonDownloadInfo? {
        val courseId = cell.lessonInfo?.courseId ?: return null
        val videoId = cell.lessonInfo?.lessonId ?: return null
        val currentResolution = downloadPanelPresenter.getResolution() ?: return null
        return LessonDownloadManager.getLessonDownloadInfoByResolution(courseId, videoId, currentResolution)
    }

    override fun isCurrentLesson(cell: Cell): Boolean {
        return getVideoContextAbility()?.currentLessonId == cell.lessonInfo?.lessonId
    }

    override fun onResolutionChanged(resolution: Resolution?) {
        tvResolutionDesc.text = when {
            // A null resolution is displayed as Auto. Night mode uses the full display name.
            isNightMode() -> ResolutionSelector.getFullDisplayName(resolution ?: Resolution.Auto)
            else -> ResolutionSelector.getDisplayName(resolution ?: Resolution.Auto)
        }
        // Download records are looked up per resolution, so every visible item must rebind after a
        // switch.
        adapter.notifyDataSetChanged()
        rlvResolutionListView.setSelectedResolution(resolution)
    }

    override fun onResolutionListLoaded(resolutions: List<Resolution>?) {
        // With no resolutions, the header is disabled and the arrow is INVISIBLE, so it keeps its
        // layout space. Otherwise the presenter's own list takes precedence over the argument.
        if (resolutions.isNullOrEmpty()) {
            tvResolutionDesc.isEnabled = false
            vResolutionIndicator.visibility = View.INVISIBLE
        } else {
            tvResolutionDesc.isEnabled = true
            vResolutionIndicator.visibility = View.VISIBLE
            rlvResolutionListView.setResolutions(
                downloadPanelPresenter.getResolutions() ?: resolutions,
                downloadPanelPresenter.getResolution()
            )
        }
    }

    /**
     * Footer text: an empty string for a null response, "already on" when lessonNum is at least
     * presetLessonNum, and "soon on" otherwise. Example: preset 30 with 12 lessons gives "soon
     * on", and preset 0 gives "already on". The cache views are refreshed because lessonNum is now
     * known.
     */
    override fun onCourseDetailLoaded(response: CourseDetailInfoResponse?) {
        val presetLessonNum = response?.course?.courseInfo?.presetLessonNum ?: 0L
        val lessonNum = response?.course?.courseInfo?.lessonNum ?: 0L
        adapter.setFooterText(
            when {
                response == null -> ""
                lessonNum >= presetLessonNum -> ResourceUtils.getViewString(this, R.string.video_lesson_vod_already_on)
                else -> ResourceUtils.getViewString(this, R.string.video_lesson_vod_soon_on)
            }
        )
        updateCacheViews()
    }

    override fun onLoadStatusChanged(loadStatus: LoadStatus) {
        when (loadStatus) {
            LoadStatus.LOADING -> findViewById<LoadingView>(R.id.loading_view).showLoading()
            LoadStatus.INIT, LoadStatus.SUCCEED -> findViewById<LoadingView>(R.id.loading_view).hideLoading()
            // The error state's retry action calls presenter.init().
            LoadStatus.FAILED -> {
                findViewById<LoadingView>(R.id.loading_view).showErrorAction(
                    ResourceUtils.getViewString(this, R.string.video_lesson_loading_failed),
                    androidx.core.content.ContextCompat.getDrawable(
                        findViewById<LoadingView>(R.id.loading_view).context,
                        R.drawable.course_common_loading_failed
                    ),
                    ""
                ) {
                    downloadPanelPresenter.init()
                }
            }
            else -> Unit
        }
    }

    /**
     * Off-shelf goods are checked first and refuse with a toast even when the course is purchased.
     * Otherwise an active purchase allows the download, and anything else refuses with the
     * not-logged-in toast.
     */
    private fun checkCanDownload(): Boolean {
        val courseDetailInfo = downloadPanelPresenter.getCourseDetail()
        val goods = courseDetailInfo?.goods
        return when {
            goods?.status == GoodsStatus.OffShelf.value -> {
                ToastUtils.showToastWithView(context, context.getString(R.string.goods_off_shelf), this)
                false
            }
            isPurchasedActive(courseDetailInfo) -> true
            else -> {
                ToastUtils.showToastWithView(context, context.getString(R.string.video_lesson_account_not_login), this)
                false
            }
        }
    }

    private fun initListener() {
        // Pull-to-refresh asks the presenter to refresh only when isAllSelected. In every other
        // case it just ends the refresh state. The load-more footer is reset either way.
        refresher.setOnRefreshListener(OnRefreshListener {
            when {
                downloadPanelPresenter.isAllSelected() -> downloadPanelPresenter.refresh()
                downloadPanelPresenter.isDownloading() -> refresher.finishRefresh() // refresher.b(): short name, meaning not told
                else -> refresher.finishRefresh() // refresher.d(): short name, meaning not told
            }
            adapter.loadMoreComplete()
        })
        adapter.setOnLoadMoreListener {
            when {
                downloadPanelPresenter.isDownloading() -> downloadPanelPresenter.onDestroy()
                else -> adapter.setLoadAll(true)
            }
        }
        // The arrow rotates to show whether the resolution list is open.
        val resolutionClickListener = View.OnClickListener {
            // A rotation near 0 means the list is closed, so the arrow turns to 180 and the list
            // opens. Any other rotation turns it back to 0 and hides the list. The 0.1 threshold
            // tolerates float drift after animating.
            if (vResolutionIndicator.rotation < 0.1) {
                val animator = vResolutionIndicator.animate()
                animator.setDuration(419L)
                animator.setInterpolator(ElasticInterpolator(4.0f))
                animator.rotation(180.0f)
                animator.start()
                rlvResolutionListView.show()
            } else {
                val animator = vResolutionIndicator.animate()
                animator.setDuration(419L)
                animator.setInterpolator(ElasticInterpolator(4.0f))
                animator.rotation(0.0f)
                animator.start()
                rlvResolutionListView.hide()
            }
        }
        // The text and the arrow share one listener, so tapping either toggles the list.
        tvResolutionDesc.setOnClickListener(resolutionClickListener)
        vResolutionIndicator.setOnClickListener(resolutionClickListener)
        // Cache-all needs download permission, loaded course info and a selected resolution. If
        // any check fails, the click does nothing beyond the permission toast.
        tvCacheAll.setOnClickListener {
            if (!checkCanDownload()) {
                return@setOnClickListener
            }
            val courseInfo = downloadPanelPresenter.getCourseDetail()?.course?.courseInfo
                ?: return@setOnClickListener
            val resolution = downloadPanelPresenter.getResolution() ?: return@setOnClickListener
            // The confirm action counts only lessons not yet finished in this resolution as new
            // downloads. Example: 20 lessons with 6 finished at this resolution reports 14. It
            // then starts downloadCourse at that resolution.
            downloadDialog = (
                AlertDialogHelper.createDialog(
                    context,
                    context.getString(R.string.video_lesson_cache_all_confirm, courseInfo.lessonNum),
                    confirmText = context.getString(R.string.video_lesson_confirm),
                    onCancel = {
                        DownloadTracker.reportAllLessonPopup(courseId, "click_cancel")
                        true
                    },
                    onConfirm = {
                        showStartingToastIfNeeded()
                        // Lessons already cached in this resolution are not counted as new downloads.
                        val cachedCount = LessonDownloadManager.getDownloaderByCourse(courseId)
                            ?.finishedInfos
                            ?.count { it.value.resolution == resolution } ?: 0
                        DownloadTracker.reportVideoPlayDownloadClick(
                            courseId, null, true, courseInfo.lessonNum.toInt() - cachedCount,
                            resolution, innerEnterFrom
                        )
                        LessonDownloadManager.downloadCourse(courseInfo, resolution)
                        DownloadTracker.reportAllLessonPopup(courseId, "click_all_in")
                        true
                    }
                )
            ).showImmersive(isNightMode())
            // "show" is reported once the dialog is displayed, independent of which button is
            // later pressed.
            DownloadTracker.reportAllLessonPopup(courseId, "show")
        }
        findViewById<View>(R.id.fl_cache_manage).setOnClickListener {
            // Logs the finished-download count, 0 when the course has no downloader, before
            // handing off to the subclass.
            LessonLogger.getLessonLogger(context)?.onCacheManageClick(
                LessonDownloadManager.getDownloaderByCourse(courseId)?.finishedInfos?.size ?: 0
            )
            onCacheAllRequested()
        }
    }

    /**
     * A null page is ignored. REFRESH replaces the list, FORWARD appends and marks everything
     * loaded when hasMore is false, and BACKWARD inserts at the top. Null cells act as an empty
     * page, and other actions add nothing.
     */
    override fun onPageLoaded(loadPage: DownloadPage?) {
        if (loadPage == null) {
            return
        }
        val cellList = loadPage.cells
        val itemList = cellList?.map { createLessonViewHolder(it) }
        when (loadPage.action) {
            LoadAction.REFRESH -> {
                adapter.setNewData(itemList ?: emptyList())
                refresher.finishRefresh()
                // refresher.b() / refresher.d(): short names, meaning not told
                // if (loadPage.hasMore) {
                //     refresher.b()
                // } else {
                //     refresher.d()
                // }
            }
            LoadAction.FORWARD -> {
                adapter.appendData(itemList ?: emptyList())
                if (loadPage.hasMore) {
                    adapter.loadMoreComplete()
                } else {
                    adapter.setLoadAll(true)
                }
            }
            LoadAction.BACKWARD -> {
                adapter.addData(0, itemList ?: emptyList())
                refresher.finishRefresh()
                // adapter.onPrependFinished(): declared by no file, and what it does is not told
                // refresher.b() / refresher.d(): short names, meaning not told
                // if (loadPage.hasMore) {
                //     refresher.b()
                // } else {
                //     refresher.d()
                // }
            }
            else -> Unit
        }
        // Lessons still downloading in the selected resolution are tracked, so the polling loop
        // keeps refreshing their progress.
        loadPage.cells?.forEach {
            val downloadInfo = getDownloadInfo(it) ?: return@forEach
            if (downloadInfo.isLessonDownloading()) {
                downloadedLessonIds.add(downloadInfo.lessonId)
            }
        }
        // 只在第一次进入界面时尝试滚动其定位到正在播放 item
        if (loadPage.cells.isNullOrEmpty()) {
            return
        }
        // A one-shot flag: only the first non-empty page scrolls, and release re-arms it.
        if (!pendingScrollToPlaying) {
            return
        }
        pendingScrollToPlaying = false
        // Posted so the scroll runs after the RecyclerView has laid out the new items.
        rvLessonList.post {
            tryScrollToPosition()
        }
    }

    /**
     * Scrolls only when the playing lesson lies beyond the last fully visible row. When it is not
     * found, the index is -1, the comparison fails and nothing scrolls.
     */
    private fun tryScrollToPosition() {
        val index = adapter.items.indexOfFirst {
            (it as? DownloadPanelItem)?.cell?.lessonInfo?.lessonId ==
                getVideoContextAbility()?.currentLessonId
        }
        if ((rvLessonList.layoutManager as LinearLayoutManager).findLastCompletelyVisibleItemPosition() < index) {
            rvLessonList.scrollToPosition(index)
        }
    }

    /**
     * Converts the lesson's index in items to an adapter position through toAdapterPosition. It
     * returns null when the lesson is not in the list, so callers skip the notify.
     */
    private fun findAdapterPosition(videoId: Long): Int? {
        val index = adapter.items.indexOfFirst {
            val id = (it as DownloadPanelItem).cell.lessonInfo?.lessonId
            return@indexOfFirst id == videoId
        }
        return when {
            index != -1 -> adapter.toAdapterPosition(index)
            else -> null
        }
    }

    // Refreshes the items of the tracked lessons every two seconds while the panel is visible.
    private fun startProgressRefresh() {
        // Every two seconds it skips while the app is in the background or the view has no visible
        // area (getLocalVisibleRect returns false). Otherwise it rebinds each tracked lesson with
        // payload 0, as onPause does.
        this@LessonDownloadPanelView.getViewScope().launch {
            while (true) {
                delay(2000L)
                if (ActivityUtils.isInBackground()) {
                    continue
                }
                if (getLocalVisibleRect(Rect())) {
                    downloadedLessonIds.forEach {
                        val position = findAdapterPosition(it) ?: return@forEach
                        adapter.notifyItemChanged(position, 0)
                    }
                }
            }
        }
    }

    /**
     * The manager's flag is cleared after the first toast, so later download starts do not repeat
     * it.
     */
    private fun showStartingToastIfNeeded() {
        if (LessonDownloadManager.shouldShowStartingToast() /* && NetworkUtils.b(context): short name, meaning not told */) {
            ToastUtils.showToastWithView(context, context.getString(R.string.video_lesson_cache_starting), this)
            LessonDownloadManager.setShouldShowStartingToast(false)
        }
    }

    private fun registerVideoListener() {
        // VideoContext.a(context)?.a(playerStateListener) (short names, meaning not told)
    }

    private fun unregisterVideoListener() {
        // VideoContext.a(context)?.b(playerStateListener) (short names, meaning not told)
    }

    private fun unregisterDownloadObserver() {
        LessonDownloadManager.removeListener(downloadListener)
    }

    /**
     * Presenter release comes first. The scroll flag is reset so the next initLoad scrolls to the
     * playing lesson again, the open dialog is dismissed and the observer is removed from the
     * manager.
     */
    fun release() {
        downloadPanelPresenter.release()
        pendingScrollToPlaying = true
        downloadDialog?.dismiss()
        unregisterVideoListener()
        unregisterDownloadObserver()
    }

    private fun registerDownloadObserver() {
        // Reuses the stored observer if there is one; otherwise it creates one and stores it
        // through apply.
        val newDownloadListener = downloadListener ?: object : LessonDownloadObserver() {
            // A started lesson is fully rebound, added to polling, and followed by
            // presenter.selectAll and a recount of the cache views.
            override fun onStart(lessonDownloadInfo: LessonDownloadInfo) {
                findAdapterPosition(lessonDownloadInfo.lessonId)?.let { adapter.notifyItemChanged(it) }
                downloadedLessonIds.add(lessonDownloadInfo.lessonId)
                downloadPanelPresenter.selectAll()
                updateCacheViews()
                AppLogger.debug(TAG, "onLessonAdded: lessonId=${lessonDownloadInfo.lessonId}")
            }

            // A finished lesson leaves polling, because its progress no longer changes.
            override fun onFinish(lessonDownloadInfo: LessonDownloadInfo) {
                findAdapterPosition(lessonDownloadInfo.lessonId)?.let { adapter.notifyItemChanged(it) }
                downloadedLessonIds.remove(lessonDownloadInfo.lessonId)
                downloadPanelPresenter.selectAll()
                updateCacheViews()
                AppLogger.debug(TAG, "onLessonRemoved: lessonId=${lessonDownloadInfo.lessonId}")
            }

            // Rebinds with payload 0, then keeps the lesson in polling only if it is still
            // downloading.
            override fun onPause(lessonDownloadInfo: LessonDownloadInfo) {
                findAdapterPosition(lessonDownloadInfo.lessonId)?.let { adapter.notifyItemChanged(it, 0) }
                downloadPanelPresenter.selectAll()
                updateCacheViews()
                if (lessonDownloadInfo.isLessonDownloading()) {
                    downloadedLessonIds.add(lessonDownloadInfo.lessonId)
                } else {
                    downloadedLessonIds.remove(lessonDownloadInfo.lessonId)
                }
                AppLogger.debug(TAG, "onLessonStateChanged: lessonId=${lessonDownloadInfo.lessonId}")
            }
        }.apply {
            this@LessonDownloadPanelView.downloadListener = this
        }
        // Copied on every registration, so the reused observer carries the current course.
        newDownloadListener.courseId = courseId
        LessonDownloadManager.addListener(newDownloadListener)
    }

    /**
     * Formats the given byte count and the free external storage into the space line.
     */
    override fun onCachedSizeUpdated(status: Long) {
        val context = context
        tvSpace.text = context?.getString(
            R.string.video_lesson_space_desc, FileSizeUtils.formatFileSize(status),
            FileSizeUtils.formatFileSize(FileSizeUtils.getAvailableExternalBytes())
        )
    }

    /**
     * Three cases. A finished record shows a toast. An unfinished record at 0 progress is
     * cancelled at once. Any started record is paused, and a dialog offers cancel or continue.
     * With no record at all, a new download starts after checkCanDownload.
     */
    override fun onItemClick(position: Int, cell: Cell) {
        val lessonDownloadInfo = getDownloadInfo(cell)
        if (lessonDownloadInfo != null) {
            if (lessonDownloadInfo.isDownloadSuccess()) {
                ToastUtils.showToastWithView(context, context.getString(R.string.video_lesson_download_finished), this)
            } else {
                val progress = lessonDownloadInfo.getDownloadProgress()
                // Example: progress 0 cancels straight away with a toast. Progress 45 stops the
                // lesson and shows the paused tip with 45.
                if (progress == 0) {
                    lessonDownloadInfo.cancelLesson()
                    ToastUtils.showToastWithView(context, context.getString(R.string.video_lesson_download_canceled), this)
                    DownloadTracker.reportLessonDownloadCancel(lessonDownloadInfo)
                } else {
                    // A started download is paused, then the user chooses to cancel or continue it.
                    lessonDownloadInfo.stopLesson()
                    downloadDialog = (
                        AlertDialogHelper.createDialog(
                            context,
                            context.getString(R.string.video_lesson_download_paused_tip, progress),
                            cancelText = context.getString(R.string.video_lesson_cancel_download),
                            confirmText = context.getString(R.string.video_lesson_continue_download),
                            onCancel = {
                                lessonDownloadInfo.cancelLesson()
                                ToastUtils.showToastWithView(context, context.getString(R.string.video_lesson_download_canceled), this)
                                DownloadTracker.reportLessonDownloadCancel(lessonDownloadInfo)
                                DownloadTracker.reportLessonDownloadPopup(lessonDownloadInfo, "click_cancel")
                                true
                            },
                            onConfirm = {
                                lessonDownloadInfo.resumeLesson()
                                DownloadTracker.reportLessonDownloadPopup(lessonDownloadInfo, "click_continue")
                                true
                            }
                        )
                    ).showImmersive(isNightMode())
                    DownloadTracker.reportLessonDownloadPopup(lessonDownloadInfo, "show")
                }
            }
        } else if (checkCanDownload()) {
            showStartingToastIfNeeded()
            val courseInfo = downloadPanelPresenter.getCourseDetail()?.course?.courseInfo ?: return
            val lessonInfo = cell.lessonInfo ?: return
            // getDownloadInfo returns null when no resolution is selected, so that case reaches
            // here and downloads with Resolution.Undefine.
            val resolution = downloadPanelPresenter.getResolution() ?: Resolution.Undefine
            LessonDownloadManager.downloadLesson(courseInfo, lessonInfo, resolution)
            DownloadTracker.reportVideoPlayDownloadClick(
                courseId, lessonInfo.lessonId, false, null, resolution, innerEnterFrom
            )
        }
    }
}
