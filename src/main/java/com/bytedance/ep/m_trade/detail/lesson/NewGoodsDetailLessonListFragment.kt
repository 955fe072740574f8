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
import com.bytedance.ep.basebusiness.utils.reportRequestEndByFailed
import com.bytedance.ep.basebusiness.utils.reportRequestEndBySuccess
import com.bytedance.ep.basebusiness.utils.reportRequestStart
import com.bytedance.ep.basebusiness.viewmodel.ViewModelFactoryProvider
import com.bytedance.ep.i_account.extensions.ensureLoginFromFragment
import com.bytedance.ep.m_trade.R
import com.bytedance.ep.m_trade.databinding.FragmentNewGoodsLessonTabBinding
import com.bytedance.ep.m_trade.detail.lesson.adapter.LessonItemBinder
import com.bytedance.ep.m_trade.detail.lesson.callback.LessonActionCallback
import com.bytedance.ep.m_trade.detail.lesson.item.LessonFooterItem
import com.bytedance.ep.m_trade.detail.lesson.item.LessonItemFactory
import com.bytedance.ep.m_trade.detail.lesson.item.LessonUnitItem
import com.bytedance.ep.m_trade.detail.lesson.item.ReplayEntryFactory
import com.bytedance.ep.m_trade.detail.lesson.status.NewGoodsDetailLessonStatus
import com.bytedance.ep.m_trade.detail.logger.CourseDetailLogger
import com.bytedance.ep.m_trade.detail.page.BaseGoodsDetailChildFragment
import com.bytedance.ep.m_trade.detail.utils.SkuPurchaseUtils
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
import com.bytedance.ep.utils.MapUtils
import com.bytedance.ep.utils.view.hide
import com.bytedance.ep.utils.view.show
import com.bytedance.router.j
import com.scwang.smart.refresh.layout.c.e
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.withContext
import kotlin.math.max

class NewGoodsDetailLessonListFragment : BaseGoodsDetailChildFragment(), LessonActionCallback {

    private val lessonsViewModel by viewModels<LessonViewModel> {
        ViewModelFactoryProvider.createViewModelFactory {
            LessonViewModel(this@NewGoodsDetailLessonListFragment)
        }
    }

    /**
     * This is scoped to the parent fragment, so the sku and header state are shared with it.
     */
    private val goodsDetailViewModel by viewModels<GoodsDetailViewModel>(ownerProducer = { requireParentFragment() })

    private val binding: FragmentNewGoodsLessonTabBinding by FragmentBindingProperty(FragmentNewGoodsLessonTabBinding::class.java)

    private val lessonAdapter = LessonItemBinder(
        DependencyContainer().apply {
            register(LessonActionCallback::class.java, this@NewGoodsDetailLessonListFragment)
        }
    )

    private var sku: SkuInfo? = null
        set(value) {
            // onResume assigns sku on every resume. An equal value returns here, so the list is
            // not cleared and reloaded.
            if (field == value) {
                return
            }
            val currentSkuId = field?.courseInfo?.courseId
            val newSkuId = value?.courseInfo?.courseId
            // The sku object changed but the course is the same, so that course's cached lesson
            // status is reset before it is read below.
            if (currentSkuId != null && newSkuId != null && currentSkuId == newSkuId) {
                lessonsViewModel.getLessonStatus(currentSkuId).reset()
            }

            field = value
            // The head tip is recomputed from the new sku. Its counts read 0 when the sku or
            // courseInfo is null.
            showLessonPresetTip(presetLessonCount > currentLessonCount)
            lessonAdapter.clearData()
            lessonAdapter.setFooterVisible(false)
            lessonAdapter.setLoadState(false, 3)

            if (value != null) {
                val replayHistoryEntry = ReplayEntryFactory.createReplayEntry(value)
                if (replayHistoryEntry != null) {
                    // A replay entry, when one exists, is placed first, before any lessons load.
                    lessonAdapter.setData(listOf(replayHistoryEntry))
                }
            }
            initRefreshLayout()
            (value?.courseInfo?.courseId?.let { courseId ->
                val lessonStatus = lessonsViewModel.getLessonStatus(courseId)
                // 已有缓存的课时则直接展示，否则发起请求
                lessonStatus.getLessons().takeIf { list -> list.isNotEmpty() }?.let { lessons ->
                    lessonStatus.getLessonQueue().run {
                        clear()
                        offer(lessons)
                    }
                    notifyLessonsRequestSucceed(lessonStatus)
                } ?: lifecycleScope.c {
                    requestLessons(courseId)
                }
            }) ?: notifyLessonsRequestHappenedError()
        }

    private val currentLessonCount: Long
        get() = sku?.courseInfo?.lessonNum ?: 0

    private val presetLessonCount: Long
        get() = sku?.courseInfo?.presetLessonNum ?: 0

    private val linearLayoutManager by lazy {
        LinearLayoutManager(requireContext())
    }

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
            // The last 4 characters take the second colour. max keeps the start at 0 for shorter
            // text: a 3-character string gives start 0, so all of it takes the second colour.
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

    private val tipsInTail: String
        get() = getString(R.string.has_more_lesson_need_to_update_in_tail)

    private val tipsInHead: String
        get() = getString(
            R.string.m_trade_lesson_current_tips,
            presetLessonCount.toInt(),
            currentLessonCount.toInt()
        )

    private fun initView() {
        showLessonPresetTip(presetLessonCount > currentLessonCount)

        binding.loadingView.apply {
            setGuidelinePercent(0.15f)
        }

        initRecyclerView()
        initRefreshLayout()
    }

    private fun initRecyclerView() {
        with(binding.stickyHeader) {
            isSticky = true
            callback = lessonAdapter
        }
        with(binding.recyclerView) {
            layoutManager = linearLayoutManager
            adapter = lessonAdapter
        }
    }

    private fun initRefreshLayout() {
        binding.sflcRefreshLayout.apply {
            c(false)
            b(true)
            h(false)
            d(true)
            e(true)
            f(true)
            a(e { refreshLayout ->
                val skuInfo = sku ?: return@e
                val skuCourseId = skuInfo.courseInfo?.courseId ?: return@e
                lifecycleScope.c {
                    requestLessons(skuCourseId)
                }
            })
        }
    }

    private fun noMoreLessonShown(): Boolean {
        // The list counts as empty when it has no data, or when its only item is the empty-view
        // layout.
        return lessonAdapter.isDataEmpty() || (lessonAdapter.dataList().size == 1 && lessonAdapter.itemViewTypeOf(lessonAdapter.itemAt(0)) == R.layout.empty_view_layout)
    }

    private fun showLessonPresetTip(show: Boolean) {
        with(binding) {
            vUpdateLessonNumberTipBackground.visibility = if (show) View.VISIBLE else View.GONE
            tvCourseUpdateLessonNumberTip.isVisible = show
            tvCourseUpdateLessonNumberTip.text = tipsInHead
        }
    }

    private fun initObserver() {
        goodsDetailViewModel.getSkuInfo().observe(this) {
            binding.loadingView.startLoading()
            sku = it
        }
        goodsDetailViewModel.getHeaderCollapseStatus().observe(this) {
            // The list is scrolled back to its first item whenever the header is not collapsed
            // while this fragment is not visible.
            if (it != HeaderCollapseStatus.Collapsed && !isVisible) {
                binding.recyclerView.a(0)
            }
        }
        goodsDetailViewModel.getSelectedPosition().observe(this) {
            if (it == 1) {
                binding.recyclerView.a(0)
            }
        }
    }

    private fun obtainCurrentCourseId(): Long? = sku?.courseInfo?.courseId

    private suspend fun requestLessons(currentLessonCourseId: Long) {
        withContext(Dispatchers.IO) {
            // When fetchLessons returns null, nothing is collected, so no start event is reported
            // and the loading state is left as it is.
            lessonsViewModel.fetchLessons(currentLessonCourseId)?.apply {
                BusinessScene.Goods.LessonListLoad.reportRequestStart()
                // Each emitted result is handled on the main dispatcher, because handling it
                // updates views. Fetching and collecting stay on IO.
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

    private fun notifyLessonsRequestSucceed(lessonStatus: NewGoodsDetailLessonStatus) {
        binding.loadingView.stopLoading()
        binding.sflcRefreshLayout.show()
        val lessonQueue = lessonStatus.getLessonQueue()
        // This ensures at most one header is expanded per call, however many batches the queue
        // holds.
        var lastHeaderExpanded = false
        while (lessonQueue.isNotEmpty()) {
            // A null entry is skipped so the loop keeps draining the queue until it is empty.
            val lessons = lessonQueue.poll() ?: continue
            val lessonItems = lessons.mapNotNull {
                LessonItemFactory.createItem(it)
            }
            // This is captured before the batch is added, so headerPosition + index is the adapter
            // position of each new item. The tail footer is appended after the batch, so it never
            // shifts these positions.
            val headerPosition = lessonAdapter.dataCount()
            // 待移除的无子课时单元下标，倒序保存
            val stickyHeaders = mutableListOf<Int>()
            val updateExisted = haveNotUpdateLessons()
            lessonItems.forEachIndexed { index, cellItem ->
                if (cellItem is LessonUnitItem) {
                    // Units with no children are dropped only while some lessons are still not
                    // updated. Otherwise they stay in the list.
                    if (cellItem.data().lessonUnit?.childrenCount == 0 && updateExisted) {
                        // Indices go in at the front, so the list ends up in descending order.
                        // Removing the highest index first keeps the lower ones valid. For
                        // example, units at 2 and 5 are stored as [5, 2]: removing 5 first leaves
                        // 2 still pointing at the right item.
                        stickyHeaders.add(0, index)
                    }
                }
            }
            // A header is expanded only when the batch ends on a non-child item. The expansion
            // targets the last item already in the adapter, before this batch is added.
            lessonItems.lastOrNull()?.let {
                if (!it.isChild() && !lastHeaderExpanded) {
                    tryExpandLastHeader()
                    lastHeaderExpanded = true
                }
            }
            // This must be computed before the footer is added. The footer appears only on the
            // final page, and only while the lesson counts say some lessons are still to come.
            val lastLessonShowRedBorder = !lessonStatus.getHasMore() && haveNotUpdateLessons()
            if (lessonAdapter.itemCount == 0) {
                lessonAdapter.setData(lessonItems)
            } else {
                lessonAdapter.appendData(lessonItems)
            }
            if (lastLessonShowRedBorder) {
                lessonAdapter.appendItem(LessonFooterItem(tipsInTail))
            }
            if (stickyHeaders.isNotEmpty()) {
                stickyHeaders.forEach {
                    lessonAdapter.removeDataAt(headerPosition + it)
                }
            }
        }
        // The no-more text is blanked so the footer shows nothing when paging ends.
        binding.refreshFooter.setNoMoreText("")
        if (lessonStatus.getHasMore()) {
            binding.sflcRefreshLayout.c()
        } else {
            binding.sflcRefreshLayout.e()
        }
    }

    private fun tryExpandLastHeader() {
        val lastHeaderPosition = lessonAdapter.dataList().size - 1
        val lastParent = lastHeaderPosition
            .takeIf { it in 0 until lessonAdapter.dataCount() }
            ?.let { lessonAdapter.dataItemAt(it) }
            ?.takeIf { it is LessonUnitItem && (it.data().lessonUnit?.childrenCount ?: 0) > 0 }
        if (lastParent != null) {
            lessonAdapter.expandUnit((lastParent as LessonUnitItem).data())
        }
    }

    private fun notifyLessonsRequestHappenedError() {
        // When lessons are already shown, the error stays on the refresh layout and the list is
        // kept. The full-page retry message appears only when nothing is shown.
        if (!noMoreLessonShown()) {
            binding.sflcRefreshLayout.j(false)
            binding.sflcRefreshLayout.show()
        } else {
            binding.sflcRefreshLayout.hide()
            binding.loadingView.showMessage(
                requestErrorString,
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.course_common_loading_failed
                )
            ) {
                lifecycleScope.c {
                    binding.loadingView.startLoading()
                    // Retry re-reads sku when tapped, so it requests whichever course is current
                    // then. With no course id, nothing is requested.
                    sku?.courseInfo?.courseId?.let {
                        requestLessons(it)
                    }
                }
            }
        }
    }

    private fun handleResponse(lessonStatus: NewGoodsDetailLessonStatus) {
        when (lessonStatus.getLoadStatus()) {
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
                binding.loadingView.stopLoading()
            }
        }
    }

    private fun notifyLessonsRequestEmpty() {
        // This uses the same rule as the error case: the full-page empty message is used only when
        // the list shows no lessons.
        if (!noMoreLessonShown()) {
            binding.sflcRefreshLayout.j(false)
            binding.sflcRefreshLayout.show()
        } else {
            binding.sflcRefreshLayout.hide()
            binding.loadingView.showMessage(
                tipsInTail,
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.course_load_empty
                )
            ) {}
        }
    }

    override fun courseType(): CourseType {
        // A missing course type maps through the value 0.
        return CourseType.fromValue(sku?.courseInfo?.courseType ?: 0)
    }

    override fun haveNotUpdateLessons(): Boolean {
        // A zero preset or zero current count is treated as "not all lessons updated", as is
        // preset exceeding current.
        return presetLessonCount == 0L || currentLessonCount == 0L || presetLessonCount > currentLessonCount
    }

    override fun onLessonItemClick(cell: Cell) {
        ensureLoginFromFragment {
            CourseDetailLogger.instance.logEnterOutlineList(CellType.fromValue(cell.cellType), logExtra)
            jumpToCoursePage(cell)
        }
    }

    private fun jumpToCoursePage(cell: Cell) {
        val lessonInfo = cell.lessonInfo ?: return
        // Course data comes from the view model's current value, but course_type comes from the
        // sku field, so the two can differ if they are out of sync.
        val skuInfo = goodsDetailViewModel.getSkuInfo().value ?: return
        val courseInfo = skuInfo.courseInfo ?: return
        val params = hashMapOf<String, Any?>(
            "course_id" to courseInfo.courseIdStr,
            "course_type" to sku?.courseInfo?.courseType?.toString(),
            "teacher_id" to lessonInfo.teacherIdStr,
            "loggerExtraKey" to MapUtils.merge(logExtra, hashMapOf("enter_from_position" to "outline"))
        )
        // Live courses anchor by time only when SkuPurchaseUtils allows it, otherwise by 0.
        // Combination courses always anchor by time. All other types anchor on the clicked lesson
        // id.
        if (skuInfo.courseInfo?.courseType == CourseType.LiveCourse.value) {
            params["_anchor_type"] = if (SkuPurchaseUtils.shouldAnchorByTime(skuInfo)) AnchorType.Time.value else 0
        } else if (skuInfo.courseInfo?.courseType == CourseType.CombinationCourse.value) {
            params["_anchor_type"] = AnchorType.Time.value
        } else {
            params["anchor_lesson_id"] = lessonInfo.lessonIdStr
        }
        j.buildRoute(context, "//detail/my_course_detail").withParams(params).a()
    }

    override fun findLessonUnitSerialNumber(unit: LessonUnit): Int {
        // This returns 0 when no course id is available.
        return obtainCurrentCourseId()?.let {
            lessonsViewModel.getLessonStatus(it).findLessonUnit(unit)
        } ?: 0
    }

    override fun hasChildrenForHeader(headerCourseId: Long): Pair<Boolean, Boolean> {
        return lessonAdapter.hasChildrenForHeader(headerCourseId)
    }

    override fun scrollItemToFirst(position: Int) {
        if (position < 0) {
            return
        }
        // This runs on the next animation frame, so the layout manager reports positions after
        // pending layout.
        binding.recyclerView.postOnAnimation {
            val firstVisiblePosition = linearLayoutManager.o()
            if (firstVisiblePosition !in 0 until lessonAdapter.itemCount) {
                return@postOnAnimation
            }
            // A target above the first visible row is scrolled to directly. A target at or below
            // it is scrolled by that child's top offset.
            if (position < firstVisiblePosition) {
                binding.recyclerView.c(position)
            } else {
                val offset = position - firstVisiblePosition
                // The offset must fall within the currently attached children. runCatching guards
                // against a child lookup that fails, and in that case nothing scrolls.
                if (offset < 0 || offset >= linearLayoutManager.A()) {
                    return@postOnAnimation
                }
                val child = runCatching {
                    linearLayoutManager.i(offset)
                }.getOrNull()
                if (child != null) {
                    val top = child.top
                    binding.recyclerView.a(0, top)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initObserver()
    }

    override fun onResume() {
        super.onResume()
        setupInitData()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view comes from the binding property rather than the inflater argument.
        return binding.root
    }

    private fun setupInitData() {
        sku = goodsDetailViewModel.getSkuInfo().value
    }

    private fun reportRequestInfo(lessonStatus: NewGoodsDetailLessonStatus, response: ResponseWrapper<GetCourseLessonsResponse>) {
        // 两种异常：1. 请求抛出异常 2. 返回结果的加载状态既不是成功也不是空
        response.throwable?.also {
            BusinessScene.Goods.LessonListLoad.reportError(it)
        } ?: run {
            val responseValue = response.response
            if (responseValue != null) {
                val loadStatus = lessonStatus.getLoadStatus()
                // Success and Empty are both reported as a successful request end. Any other state
                // with a response is reported as failed with code -50001.
                if (loadStatus is PageListState.Success || loadStatus is PageListState.Empty) {
                    BusinessScene.Goods.LessonListLoad.reportRequestEndBySuccess(responseValue) {
                        extra = logExtra
                    }
                } else {
                    BusinessScene.Goods.LessonListLoad.reportRequestEndByFailed(
                        responseValue,
                        -50001
                    ) {
                        extra = logExtra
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

    override fun onLessonUnitItemClick(expand: Boolean, cell: Cell) {
        if (expand) {
            lessonAdapter.expandUnit(cell)
        } else {
            lessonAdapter.collapseUnit(cell)
        }
    }
}
