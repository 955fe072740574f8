/*
 * Shows the lesson list tab of a goods detail page. It watches the parent page's
 * GoodsDetailViewModel for the selected SKU, loads that course's lessons page by page through
 * LessonViewModel, and feeds them into a LessonItemBinder adapter that has sticky headers and a
 * load-more footer. Assigning the sku property is the main entry point: it resets the adapter,
 * then either replays cached lessons or launches a request. Responses arrive as a flow collected
 * on IO and are handled on Main, where handleResponse routes each load state to the success, empty
 * or error view. The fragment also serves as the adapter's LessonActionCallback for clicks,
 * expansion and scrolling.
 */
package com.bytedance.ep.m_trade.detail.lesson

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.bytedance.ep.basebusiness.pagelist.PageListState
import com.bytedance.ep.basebusiness.recyclerview.DependencyContainer
import com.bytedance.ep.basebusiness.utils.ext.withParams
import com.bytedance.ep.basebusiness.utils.reportError
import com.bytedance.ep.basebusiness.utils.reportResponse
import com.bytedance.ep.basebusiness.utils.reportResponseFailure
import com.bytedance.ep.basebusiness.utils.reportStart
import com.bytedance.ep.basebusiness.viewmodel.ViewModelFactoryProvider
import com.bytedance.ep.i_account.extensions.ensureLoginFromFragment
import com.bytedance.ep.m_trade.R
import com.bytedance.ep.m_trade.databinding.FragmentNewGoodsLessonTabBinding
import com.bytedance.ep.m_trade.detail.lesson.adapter.LessonItemBinder
import com.bytedance.ep.m_trade.detail.lesson.callback.LessonActionCallback
import com.bytedance.ep.m_trade.detail.lesson.item.LessonFooterItem
import com.bytedance.ep.m_trade.detail.lesson.item.createItem
import com.bytedance.ep.m_trade.detail.lesson.item.LessonUnitItem
import com.bytedance.ep.m_trade.detail.lesson.item.createReplayEntry
import com.bytedance.ep.m_trade.detail.lesson.status.NewGoodsDetailLessonStatus
import com.bytedance.ep.m_trade.detail.logger.CourseDetailLogger
import com.bytedance.ep.m_trade.detail.page.BaseGoodsDetailChildFragment
import com.bytedance.ep.m_trade.detail.utils.isOwned
import com.bytedance.ep.m_trade.detail.viewmodel.GoodsDetailViewModel
import com.bytedance.ep.m_trade.detail.viewmodel.HeaderCollapseStatus
import com.bytedance.ep.m_trade.detail.viewmodel.LessonViewModel
import com.bytedance.ep.quality.sence.BusinessScene
import com.bytedance.ep.rpc_idl.assist.network.ResponseWrapper
import com.bytedance.ep.rpc_idl.model.ep.apicourse.AnchorType
import com.bytedance.ep.rpc_idl.model.ep.apicourse.GetCourseLessonsResponse
import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.CellType
import com.bytedance.ep.rpc_idl.model.ep.modelgoods.SkuInfo
import com.bytedance.ep.rpc_idl.model.ep.modellesson.LessonUnit
import com.bytedance.ep.rpc_idl.model.ep.service_common.CourseType
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.viewbinding.property.FragmentBindingProperty
import com.bytedance.ep.utils.putMap
import com.bytedance.ep.utils.view.hide
import com.bytedance.ep.utils.view.show
import com.bytedance.router.SmartRouter
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.withContext
import kotlin.math.max

/**
 * Acts both as the view and as the callback registered into its own adapter, so adapter callbacks
 * always read this fragment's current sku and adapter contents.
 */
class NewGoodsDetailLessonListFragment : BaseGoodsDetailChildFragment(), LessonActionCallback {

    /**
     * Scoped to this fragment and built by a factory that receives the fragment itself; lesson
     * status is looked up per course id through getLessonStatus.
     */
    private val lessonsViewModel by viewModels<LessonViewModel> {
        ViewModelFactoryProvider.createViewModelFactory {
            LessonViewModel(this@NewGoodsDetailLessonListFragment)
        }
    }

    /**
     * Scoped to the parent fragment, so the sku, header collapse state and selected position are
     * shared with the enclosing detail page.
     */
    private val goodsDetailViewModel by viewModels<GoodsDetailViewModel>(ownerProducer = { requireParentFragment() })

    private val binding: FragmentNewGoodsLessonTabBinding by FragmentBindingProperty(FragmentNewGoodsLessonTabBinding::class.java)

    /**
     * Created at construction time, so the callback registration exists before any view or data is
     * bound.
     */
    private val lessonAdapter = LessonItemBinder(
        DependencyContainer().apply {
            register(LessonActionCallback::class.java, this@NewGoodsDetailLessonListFragment)
        }
    )

    private var sku: SkuInfo? = null
        set(value) {
            // Re-assigning the same object, as onResume does when nothing changed, leaves the list
            // and any request in flight untouched.
            if (field == value) {
                return
            }
            val currentSkuId = field?.courseInfo?.courseId
            val newSkuId = value?.courseInfo?.courseId
            // A different object for the same course resets that course's stored status before
            // reloading. Switching to another course keeps the old course's status, so returning
            // to it later can reuse its cached lessons.
            if (currentSkuId != null && newSkuId != null && currentSkuId == newSkuId) {
                lessonsViewModel.getLessonStatus(currentSkuId).reset()
            }

            field = value
            // Must follow the assignment because presetLessonCount and currentLessonCount read the
            // new field.
            showLessonPresetTip(presetLessonCount > currentLessonCount)
            // Clearing before any new data keeps items of the previous course from mixing with
            // those of the new one.
            lessonAdapter.clear2()
            lessonAdapter.setLoadAll(false)
            lessonAdapter.setAutoLoadMore(false, 3)

            if (value != null) {
                val replayHistoryEntry = value.createReplayEntry()
                if (replayHistoryEntry != null) {
                    // The adapter is empty at this point, so the replay entry becomes item 0, and
                    // notifyLessonsRequestSucceed will append after it because itemCount is no
                    // longer zero.
                    lessonAdapter.setNewData(listOf(replayHistoryEntry))
                }
            }
            // Re-enables load more and clears the no-more-data flag, which the previous course may
            // have left set after its final page.
            initRefreshLayout()
            (value?.courseInfo?.courseId?.let { courseId ->
                val lessonStatus = lessonsViewModel.getLessonStatus(courseId)
                // 已有缓存的课时则直接展示，否则发起请求
                lessonStatus.lessons.takeIf { list -> list.isNotEmpty() }?.let { lessons ->
                    lessonStatus.lessonQueue.run {
                        // Cached lessons go back through the queue as one batch, so
                        // notifyLessonsRequestSucceed drains and renders them exactly like a
                        // freshly fetched page.
                        clear()
                        offer(lessons)
                    }
                    notifyLessonsRequestSucceed(lessonStatus)
                } ?: lifecycleScope.launchWhenResumed {
                    // Reached only when the cache is empty, because the success branch yields Unit
                    // rather than null. The outer elvis below fires only when there is no sku or
                    // no course id, since both inner branches yield a non-null value.
                    requestLessons(courseId)
                }
            }) ?: notifyLessonsRequestHappenedError()
        }

    /**
     * Falls back to 0 when there is no sku, so with no data the preset tip stays hidden.
     */
    private val currentLessonCount: Long
        get() = sku?.courseInfo?.lessonNum ?: 0

    private val presetLessonCount: Long
        get() = sku?.courseInfo?.presetLessonNum ?: 0

    private val linearLayoutManager by lazy {
        LinearLayoutManager(requireContext())
    }

    /**
     * Built once on first use. The whole text is sized to 14dp, and the last four characters get a
     * separate colour from the rest.
     */
    private val requestErrorString: Spannable by lazy {
        val requestErrorString = getString(R.string.new_goods_detail_load_error)
        val content = SpannableStringBuilder(
            requestErrorString
        ).apply {
            //字号
            setSpan(
                AbsoluteSizeSpan(ResourceUtils.dpToPxInt(14)),
                0,
                requestErrorString.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // For a 10-character string the second colour starts at index 6; max keeps the start
            // from going negative for strings shorter than four characters.
            val retrySpanStartIndex = max(requestErrorString.length - 4, 0)
            //前部分颜色
            setSpan(
                ForegroundColorSpan(
                    ResourceUtils.getFragmentColor(
                        this@NewGoodsDetailLessonListFragment,
                        R.color.lv_text_6
                    )
                ),
                0,
                retrySpanStartIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            //末尾4个字符颜色
            setSpan(
                ForegroundColorSpan(
                    ResourceUtils.getFragmentColor(
                        this@NewGoodsDetailLessonListFragment,
                        R.color.c_bg_5
                    )
                ),
                retrySpanStartIndex,
                requestErrorString.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return@lazy content
    }

    /**
     * Custom getters re-read the resources on every access, so the tips always reflect the current
     * sku's counts.
     */
    private val tipsInTail: String
        get() = getString(R.string.has_more_lesson_need_to_update_in_tail)

    /**
     * Both counts are narrowed to Int to fill the format arguments.
     */
    private val tipsInHead: String
        get() = getString(
            R.string.m_trade_lesson_current_tips,
            presetLessonCount.toInt(),
            currentLessonCount.toInt()
        )

    /**
     * Runs once per view, from onViewCreated; the refresh layout is configured again on every sku
     * change.
     */
    private fun initView() {
        showLessonPresetTip(presetLessonCount > currentLessonCount)

        binding.loadingView.apply {
            setGuidelinePercent(0.15f)
        }

        initRecyclerView()
        initRefreshLayout()
    }

    private fun initRecyclerView() {
        // The adapter also serves as the sticky header's callback, so the pinned header is taken
        // from the same item list the recycler shows.
        with(binding.stickyHeader) {
            isSticky = true
            callback = lessonAdapter
        }
        with(binding.recyclerView) {
            layoutManager = linearLayoutManager
            adapter = lessonAdapter
        }
    }

    /**
     * Refresh is disabled and only load more is used. Enabling load more when content does not
     * fill the screen lets a short first page still trigger the next one.
     */
    private fun initRefreshLayout() {
        binding.sflcRefreshLayout.apply {
            setEnableRefresh(false)
            setEnableLoadMore(true)
            setNoMoreData(false)
            setEnableAutoLoadMore(true)
            setEnableLoadMoreWhenContentNotFull(true)
            setEnableFooterFollowWhenNoMoreData(true)
            // The listener reads sku when it fires rather than when it is registered, so it always
            // loads the course shown at that moment, and it does nothing when there is no sku or
            // course id.
            setOnLoadMoreListener(OnLoadMoreListener { refreshLayout ->
                val skuInfo = sku ?: return@OnLoadMoreListener
                val skuCourseId = skuInfo.courseInfo?.courseId ?: return@OnLoadMoreListener
                lifecycleScope.launchWhenResumed {
                    requestLessons(skuCourseId)
                }
            })
        }
    }

    /**
     * True when the list has nothing to keep on screen: either no items, or a single empty-view
     * item. The empty and error paths use it to choose between failing only the footer and showing
     * a full-page state.
     */
    private fun noMoreLessonShown(): Boolean {
        return lessonAdapter.isEmpty2() || (lessonAdapter.getDataList().size == 1 && lessonAdapter.getItemViewType(0) == R.layout.empty_view_layout)
    }

    private fun showLessonPresetTip(show: Boolean) {
        with(binding) {
            vUpdateLessonNumberTipBackground.visibility = if (show) View.VISIBLE else View.GONE
            tvCourseUpdateLessonNumberTip.isVisible = show
            tvCourseUpdateLessonNumberTip.text = tipsInHead
        }
    }

    private fun initObserver() {
        // Loading is shown before the setter runs; the cached path clears it again through
        // notifyLessonsRequestSucceed, and a request clears it through handleResponse.
        goodsDetailViewModel.skuInfo.observe(viewLifecycleOwner) {
            binding.loadingView.showLoading()
            sku = it
        }
        goodsDetailViewModel.headerCollapseStatus.observe(viewLifecycleOwner) {
            // Returns the list to the top when the header is not collapsed while this fragment is
            // not visible, so the tab opens at its start when shown again.
            if (it != HeaderCollapseStatus.Collapsed && !isVisible) {
                binding.recyclerView.smoothScrollToPosition(0)
            }
        }
        goodsDetailViewModel.selectedPosition.observe(viewLifecycleOwner) {
            if (it == 1) {
                binding.recyclerView.smoothScrollToPosition(0)
            }
        }
    }

    private fun obtainCurrentCourseId(): Long? = sku?.courseInfo?.courseId

    /**
     * When fetchLessons returns null, nothing is reported or collected. Otherwise reportStart runs
     * once per request, and each emitted pair of response and lesson status is switched to Main
     * before reporting and UI updates.
     */
    private suspend fun requestLessons(currentLessonCourseId: Long) {
        withContext(Dispatchers.IO) {
            lessonsViewModel.fetchLessons(currentLessonCourseId)?.apply {
                reportStart(BusinessScene.Goods.LessonListLoad)
                val requestFromServerDispatcher = Dispatchers.Main
                collect {
                    withContext(requestFromServerDispatcher) {
                        val (response, lessonStatus) = it
                        reportRequestInfo(lessonStatus, response)
                        handleResponse(lessonStatus)
                    }
                }
            }
        }
    }

    /**
     * Drains every queued batch in order. For each batch, items are built with createItem, and
     * lessons for which it returns null are dropped.
     */
    private fun notifyLessonsRequestSucceed(lessonStatus: NewGoodsDetailLessonStatus) {
        binding.loadingView.hideLoading()
        binding.sflcRefreshLayout.show()
        val lessonQueue = lessonStatus.lessonQueue
        var lastHeaderExpanded = false
        while (lessonQueue.isNotEmpty()) {
            val lessons = lessonQueue.poll() ?: continue
            val lessonItems = lessons.mapNotNull {
                it.createItem()
            }
            // The adapter size before this batch is added, so a batch index i maps to adapter
            // position headerPosition + i.
            val headerPosition = lessonAdapter.itemCount
            // 待移除的无子课时单元下标，倒序保存
            val stickyHeaders = mutableListOf<Int>()
            val updateExisted = haveNotUpdateLessons()
            lessonItems.forEachIndexed { index, cellItem ->
                if (cellItem is LessonUnitItem) {
                    // Units with no child lessons are dropped only while preset lessons exceed
                    // current ones.
                    if (cellItem.data.lessonUnit?.childrenCount == 0 && updateExisted) {
                        stickyHeaders.add(0, index)
                    }
                }
            }
            // Runs before this batch is added, so tryExpandLastHeader inspects the adapter's
            // current last item, whether from an earlier batch or the replay entry. The flag
            // limits expansion to once per call.
            lessonItems.lastOrNull()?.let {
                if (it.isEnabled() && !lastHeaderExpanded) {
                    tryExpandLastHeader()
                    lastHeaderExpanded = true
                }
            }
            // Computed before appending: the tail footer is added only after the final page and
            // only while more lessons are still expected.
            val lastLessonShowRedBorder = !lessonStatus.hasMore && haveNotUpdateLessons()
            if (lessonAdapter.itemCount == 0) {
                lessonAdapter.setNewData(lessonItems)
            } else {
                lessonAdapter.appendData(lessonItems)
            }
            if (lastLessonShowRedBorder) {
                lessonAdapter.append(LessonFooterItem(tipsInTail))
            }
            // The footer sits after the batch, and the stored indices fall inside the batch, so
            // appending it does not shift them.
            if (stickyHeaders.isNotEmpty()) {
                stickyHeaders.forEach {
                    lessonAdapter.removeAt(headerPosition + it)
                }
            }
        }
        // The footer's no-more text is blanked, and the load-more state finishes with or without
        // more data according to hasMore.
        binding.refreshFooter.setNoMoreText("")
        if (lessonStatus.hasMore) {
            binding.sflcRefreshLayout.finishLoadMore()
        } else {
            binding.sflcRefreshLayout.finishLoadMoreWithNoMoreData()
        }
    }

    /**
     * Expands only when the adapter's last item is a LessonUnitItem with at least one child; any
     * other case is a no-op.
     */
    private fun tryExpandLastHeader() {
        val lastHeaderPosition = lessonAdapter.getDataList().size - 1
        val lastParent = lastHeaderPosition
            .takeIf { it in 0 until lessonAdapter.itemCount }
            ?.let { lessonAdapter.items[it] }
            ?.takeIf { it is LessonUnitItem && (it.data.lessonUnit?.childrenCount ?: 0) > 0 }
        if (lastParent != null) {
            lessonAdapter.expandByData((lastParent as LessonUnitItem).data)
        }
    }

    private fun notifyLessonsRequestHappenedError() {
        // When items are already shown, only the load-more attempt is marked failed and the list
        // stays. Otherwise the list is hidden and a full-page error appears, whose action shows
        // loading and re-requests the current course once resumed.
        if (!noMoreLessonShown()) {
            binding.sflcRefreshLayout.finishLoadMore(false)
            binding.sflcRefreshLayout.show()
        } else {
            binding.sflcRefreshLayout.hide()
            binding.loadingView.showEmptyAction(
                requestErrorString,
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.course_common_loading_failed
                )
            ) {
                lifecycleScope.launchWhenResumed {
                    binding.loadingView.showLoading()
                    sku?.courseInfo?.courseId?.let {
                        requestLessons(it)
                    }
                }
            }
        }
    }

    private fun handleResponse(lessonStatus: NewGoodsDetailLessonStatus) {
        // States other than Empty, Error and Success just reveal the list and hide loading,
        // without touching the items.
        when (lessonStatus.loadStatus) {
            is PageListState.Empty -> {
                notifyLessonsRequestEmpty()
            }
            is PageListState.Error -> {
                notifyLessonsRequestHappenedError()
            }
            is PageListState.Success -> {
                notifyLessonsRequestSucceed(lessonStatus)
            }
            else -> {
                binding.sflcRefreshLayout.show()
                binding.loadingView.hideLoading()
            }
        }
    }

    private fun notifyLessonsRequestEmpty() {
        // Mirrors the error path, but the full-page state uses the tail tip text and an action
        // that does nothing.
        if (!noMoreLessonShown()) {
            binding.sflcRefreshLayout.finishLoadMore(false)
            binding.sflcRefreshLayout.show()
        } else {
            binding.sflcRefreshLayout.hide()
            binding.loadingView.showEmptyAction(
                tipsInTail,
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.course_load_empty
                )
            ) {}
        }
    }

    override fun courseType(): CourseType? {
        // A missing course type is looked up as 0.
        return CourseType.fromValue(sku?.courseInfo?.courseType ?: 0)
    }

    override fun haveNotUpdateLessons(): Boolean {
        // Lessons count as "not all updated" only while preset exceeds current.
        return presetLessonCount > currentLessonCount
    }

    override fun onLessonItemClick(cell: Cell) {
        // Logging and navigation run only inside the block passed to ensureLoginFromFragment.
        ensureLoginFromFragment {
            CourseDetailLogger.instance.logEnterOutlineList(CellType.fromValue(cell.cellType), logExtra)
            jumpToCoursePage(cell)
        }
    }

    private fun jumpToCoursePage(cell: Cell) {
        // Returns silently when the cell has no lesson info or the view model holds no sku or
        // course info. Unlike most methods here, it reads the sku from the shared view model
        // rather than the local field.
        val lessonInfo = cell.lessonInfo ?: return
        val skuInfo = goodsDetailViewModel.skuInfo.value ?: return
        val courseInfo = skuInfo.courseInfo ?: return
        // logExtra is copied into a new HashMap before the entry position is added, so the
        // fragment's own map is not modified.
        val params = hashMapOf<String, Any?>(
            "course_id" to courseInfo.courseIdStr,
            "course_type" to sku?.courseInfo?.courseType?.toString(),
            "teacher_id" to lessonInfo.teacherIdStr,
            "loggerExtraKey" to HashMap(logExtra).putMap(hashMapOf<String, Any?>("enter_from_position" to "outline"))
        )
        // Live courses anchor by time only when the sku is owned, otherwise by 0.
        // Combination courses always anchor by time. All other types anchor on the clicked lesson
        // id.
        if (skuInfo.courseInfo?.courseType == CourseType.LiveCourse.value) {
            params["_anchor_type"] = if (skuInfo.isOwned()) AnchorType.Time.value else 0
        } else if (skuInfo.courseInfo?.courseType == CourseType.CombinationCourse.value) {
            params["_anchor_type"] = AnchorType.Time.value
        } else {
            params["anchor_lesson_id"] = lessonInfo.lessonIdStr
        }
        // Opens the course detail route with every collected parameter, including whichever anchor
        // key was chosen above.
        SmartRouter.buildRoute(context, "//detail/my_course_detail").withParams(params).open()
    }

    /**
     * Returns 0 when there is no current course; otherwise the course's status resolves the unit's
     * serial number and records the unit if it is new.
     */
    override fun findLessonUnitSerialNumber(unit: LessonUnit): Int {
        return obtainCurrentCourseId()?.let {
            lessonsViewModel.getLessonStatus(it).findOrAddLessonUnit(unit)
        } ?: 0
    }

    /**
     * Delegates to the adapter's per-key status for the given header id.
     */
    override fun hasChildrenForHeader(headerCourseId: Long): Pair<Boolean, Boolean> {
        return lessonAdapter.getKeyStatus(headerCourseId)
    }

    /**
     * Negative positions are ignored. The rest is posted to the next animation frame so it runs
     * against the current layout.
     */
    override fun scrollItemToFirst(position: Int) {
        if (position < 0) {
            return
        }
        binding.recyclerView.postOnAnimation {
            val firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition()
            if (firstVisiblePosition !in 0 until lessonAdapter.itemCount) {
                return@postOnAnimation
            }
            // A target above the first visible row is jumped to directly, since it has no attached
            // child view to measure.
            if (position < firstVisiblePosition) {
                binding.recyclerView.scrollToPosition(position)
            } else {
                // Child views are indexed from the first visible row. With first visible 10 and
                // target 13, the offset is 3; if that child's top is at 420px, the list
                // smooth-scrolls by 420px so the child reaches the top.
                val offset = position - firstVisiblePosition
                if (offset < 0 || offset >= linearLayoutManager.childCount) {
                    return@postOnAnimation
                }
                val child = runCatching {
                    linearLayoutManager.getChildAt(offset)
                }.getOrNull()
                if (child != null) {
                    val top = child.top
                    binding.recyclerView.smoothScrollBy(0, top)
                }
            }
        }
    }

    /**
     * initView runs before the observers are registered, so the recycler and refresh layout are
     * configured before any sku emission reaches the setter.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initObserver()
    }

    override fun onResume() {
        super.onResume()
        // Re-reads the sku on every resume; because the setter ignores the same object, this only
        // reloads when the value has changed.
        setupInitData()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view comes from the binding delegate rather than from the inflater passed in.
        return binding.root
    }

    private fun setupInitData() {
        sku = goodsDetailViewModel.skuInfo.value
    }

    private fun reportRequestInfo(lessonStatus: NewGoodsDetailLessonStatus, response: ResponseWrapper<GetCourseLessonsResponse>) {
        // 两种异常：1. 请求抛出异常 2. 返回结果的加载状态既不是成功也不是空
        response.throwable?.also {
            // A thrown request is reported as an error, and nothing else is reported for that
            // response.
            BusinessScene.Goods.LessonListLoad.reportError(it)
        } ?: run {
            // A null response without a throwable is not reported. Success and Empty count as good
            // responses; any other state is reported as a failure with code -50001.
            val responseValue = response.response
            if (responseValue != null) {
                val loadStatus = lessonStatus.loadStatus
                if (loadStatus is PageListState.Success || loadStatus is PageListState.Empty) {
                    BusinessScene.Goods.LessonListLoad.reportResponse(responseValue) {
                        it.addExtras(logExtra)
                    }
                } else {
                    BusinessScene.Goods.LessonListLoad.reportResponseFailure(
                        responseValue,
                        -50001
                    ) {
                        it.addExtras(logExtra)
                    }
                }
            }
        }
    }

    companion object {

        @JvmStatic
        fun newInstance(): Fragment {
            return NewGoodsDetailLessonListFragment()
        }
    }

    /**
     * Expansion and collapse are both keyed by the clicked cell's data, which matches how
     * tryExpandLastHeader expands a unit.
     */
    override fun onLessonUnitItemClick(expand: Boolean, cell: Cell) {
        if (expand) {
            lessonAdapter.expandByData(cell)
        } else {
            lessonAdapter.collapseByData(cell)
        }
    }
}
