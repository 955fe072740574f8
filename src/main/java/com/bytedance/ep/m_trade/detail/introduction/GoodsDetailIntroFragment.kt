/*
 * Shows a course's introduction as a RecyclerView list built from the GoodsDetailViewModel owned
 * by the parent fragment. onViewCreated first fills the adapter's DependencyContainer with this
 * fragment and two helper objects, then observes the view model. Each SKU emission rebuilds the
 * whole item list, the cell emission stores the goods, and header or selection changes scroll the
 * list to the top. Items reach ids, page state and logging through the container, and every log
 * call passes logExtra to CourseDetailLogger. onResume and onPause pass the page's visibility to
 * nested lists inside the visible view holders.
 */
package com.bytedance.ep.m_trade.detail.introduction

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import com.bytedance.ep.basebusiness.page.PageInfoProvider
import com.bytedance.ep.basebusiness.page.RecyclerViewVisibilityHelper
import com.bytedance.ep.basebusiness.recyclerview.DependencyContainer
import com.bytedance.ep.basebusiness.recyclerview.ItemList
import com.bytedance.ep.basebusiness.utils.ext.getVisibleViewHolders
import com.bytedance.ep.m_trade.binding.ListBinding
import com.bytedance.ep.m_trade.detail.introduction.callback.LifecycleOwnerProvider
import com.bytedance.ep.m_trade.detail.introduction.callback.RecyclerViewProvider
import com.bytedance.ep.m_trade.detail.introduction.decoration.VerticalItemDecoration
import com.bytedance.ep.m_trade.detail.introduction.tracking.IntroductionTracker
import com.bytedance.ep.m_trade.detail.introduction.viewholder.CourseDetailDescItem
import com.bytedance.ep.m_trade.detail.introduction.viewholder.CourseItem
import com.bytedance.ep.m_trade.detail.introduction.viewholder.CourseServicesItem
import com.bytedance.ep.m_trade.detail.introduction.viewholder.IntroductionFlagItem
import com.bytedance.ep.m_trade.detail.introduction.viewholder.TeacherInfoItem
import com.bytedance.ep.m_trade.detail.introduction.viewholder.TeacherInfoItem2
import com.bytedance.ep.m_trade.detail.logger.CourseDetailLogger
import com.bytedance.ep.m_trade.detail.page.BaseGoodsDetailChildFragment
import com.bytedance.ep.m_trade.detail.viewmodel.GoodsDetailViewModel
import com.bytedance.ep.m_trade.detail.viewmodel.HeaderCollapseStatus
import com.bytedance.ep.rpc_idl.model.ep.modelgoods.Goods
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.viewbinding.property.FragmentBindingProperty

class GoodsDetailIntroFragment :
    BaseGoodsDetailChildFragment(),
    PageInfoProvider,
    CourseTeacherIds,
    GoodsIdProvider,
    DetailLogCallback {

    companion object {

        @JvmStatic
        fun newInstance(): GoodsDetailIntroFragment {
            return GoodsDetailIntroFragment()
        }

        const val BUNDLE_KEY_SECOND_PAGE_GOODS_ID = "second_page_goods_id"
        const val BUNDLE_KEY_SECOND_PAGE_COURSE_ID = "second_page_course_id"
        const val BUNDLE_KEY_SECOND_PAGE_TEACHER_ID = "second_page_teacher_id"
    }

    private var goods: Goods? = null

    /**
     * The view model is scoped to the parent fragment, so this fragment must be hosted inside
     * another fragment; otherwise requireParentFragment throws.
     */
    private val viewModel by viewModels<GoodsDetailViewModel>(ownerProducer = { requireParentFragment() })

    private val binding by FragmentBindingProperty(ListBinding::class.java)

    private val adapter: ItemList = ItemList(
        dependency = DependencyContainer().apply {
            // Only DetailLogCallback is registered when the adapter is built; the other
            // dependencies are added in initRecyclerView before the adapter is attached.
            register(DetailLogCallback::class.java, this@GoodsDetailIntroFragment)
        }
    )

    /**
     * Both ids stay -1 until a SKU arrives with a non-empty excellentPaperInfo. A later SKU
     * without it leaves the earlier values unchanged.
     */
    override var courseId = -1L
        private set
    override var teacherId = -1L
        private set

    /**
     * 供子项上报埋点
     */
    private val loggerEventListener = object : IntroductionTracker {
        override fun onShow() {
            CourseDetailLogger.instance.logCourseServicePopupShow(logExtra)
        }

        override fun onHide() {
            CourseDetailLogger.instance.logCourseServiceMoreClick(logExtra)
        }

        override fun trackEvent(isGroup: Boolean, innerLogExtra: Map<String, Any>) {
            // Portfolio card events are dropped until the cell observer has set goods.
            if (goods != null) {
                // With map plus, an entry in innerLogExtra replaces a logExtra entry that has the
                // same key.
                CourseDetailLogger.instance.logPortfolioCard(isGroup, logExtra + innerLogExtra)
            }
        }
    }

    /**
     * 向子项提供视图生命周期
     */
    private val passLifeCycle = object : LifecycleOwnerProvider {
        override val lifecycleOwner: LifecycleOwner
            get() = viewLifecycleOwner
    }

    /**
     * This is an empty string until the cell observer supplies goods.
     */
    override val goodsId: String
        get() = goods?.goodsIdStr.orEmpty()

    /**
     * Records the modules already logged. It is cleared in onPause, so each module is logged again
     * after the next resume.
     */
    private val moduleShowLoggerMap = mutableMapOf<String, Boolean>()

    @Suppress("UNCHECKED_CAST")
    override fun getDetailLogExtra(): HashMap<String, Any> {
        return logExtra as HashMap<String, Any>
    }

    override val isPageVisible get() = isResumed

    override fun onPause() {
        super.onPause()
        moduleShowLoggerMap.clear()
        // Tells the nested lists of visible items that the page is hidden, matching the call with
        // true in onResume.
        onImpression(false)
    }

    override fun onResume() {
        super.onResume()
        onImpression(true)
    }

    private fun initLiveData() {
        viewModel.skuInfo.observe(viewLifecycleOwner) { sku ->
            val itemList = mutableListOf<Any>()
            val info = sku.courseInfo
            val selectedTeacher = info?.teacherInfoList?.firstOrNull()?.teacher
            // Both conditions are needed for the single-teacher item. The first teacher must have
            // hasSelected set to true and a non-empty authentication. Otherwise the whole teacher
            // list goes to TeacherInfoItem2. If teacherInfoList is null, no teacher item is added.
            val showSelectedTeacher = selectedTeacher?.hasSelected == true && selectedTeacher.authentication?.isNotEmpty() == true
            when {
                showSelectedTeacher -> info?.teacherInfoList?.firstOrNull()?.let { TeacherInfoItem(it) }?.also { itemList.add(it) }
                else -> info?.teacherInfoList?.let { TeacherInfoItem2(it) }?.also { itemList.add(it) }
            }

            // The ids are updated only when the deliverables item is shown, so items that read
            // CourseTeacherIds see values that match this SKU.
            val showDeliverables = info?.excellentPaperInfo?.isNotEmpty() == true
            if (showDeliverables) {
                courseId = sku.courseInfo?.courseId ?: -1L
                teacherId = sku.courseInfo?.mainTeacher?.uid ?: -1L
                itemList.add(CourseItem(sku.courseInfo))
            }

            if (info?.courseServiceList?.isNotEmpty() == true) {
                itemList.add(CourseServicesItem(sku.courseInfo?.courseServiceList))
            }
            if (info?.description.isNullOrEmpty().not()) {
                itemList.add(CourseDetailDescItem(sku.courseInfo?.description.orEmpty()))
            }
            val enableWatermark = info?.enableWatermark ?: false
            val enableAntiTheaterRip = info?.enableAntiTheaterRip ?: false
            val enableScreenProhibited = info?.enableScreenProhibited ?: false
            // This item is always added, and missing flags default to false. The list therefore
            // has at least one item even when courseInfo is null.
            itemList.add(IntroductionFlagItem(enableWatermark, enableAntiTheaterRip, enableScreenProhibited))
            // Each emission replaces the whole list, so items are never merged with the ones from
            // an earlier SKU.
            adapter.setAll(itemList)
        }

        viewModel.cell.observe(viewLifecycleOwner) {
            goods = it?.goods
        }

        // Observed with the view lifecycle as owner. When the header expands
        // while this tab is hidden, the list is reset to the top.
        viewModel.headerCollapseStatus.observe(viewLifecycleOwner) {
            if (it != HeaderCollapseStatus.Collapsed && !isVisible) {
                binding.recyclerView.scrollToPosition(0)
            }
        }

        viewModel.selectedPosition.observe(viewLifecycleOwner) {
            // The list scrolls to the top only when the selected position becomes 0. Other
            // positions leave the scroll position as it is.
            if (it == 0) {
                binding.recyclerView.scrollToPosition(0)
            }
        }
    }

    private fun initRecyclerView() {
        adapter.dependency.apply {
            register(CourseTeacherIds::class.java, this@GoodsDetailIntroFragment)
            register(GoodsIdProvider::class.java, this@GoodsDetailIntroFragment)
            register(PageInfoProvider::class.java, this@GoodsDetailIntroFragment)
            register(LifecycleOwnerProvider::class.java, passLifeCycle)
            register(IntroductionTracker::class.java, loggerEventListener)
        }
        binding.recyclerView.adapter = adapter
        // Keeps up to three off-screen item views attached without rebinding them.
        binding.recyclerView.setItemViewCacheSize(3)
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        // Both spacing values are given in dp and converted to whole pixels before they reach the
        // decoration.
        binding.recyclerView.addItemDecoration(VerticalItemDecoration(ResourceUtils.dpToPxInt(20), ResourceUtils.dpToPxInt(32)))
    }

    override fun logPicWatchTime(watchTime: Long) {
        CourseDetailLogger.instance.logGoodsDetailPicWatchTime(logExtra, watchTime)
    }

    /**
     * Example: if "teacher" is reported twice before a pause, it is logged once. After onPause
     * clears the map, it is logged once more.
     */
    override fun onModuleShow(module: String) {
        if (!moduleShowLoggerMap.containsKey(module)) {
            CourseDetailLogger.instance.logCourseDetailModuleShow(logExtra, module)
            moduleShowLoggerMap[module] = true
        }
    }

    private fun onImpression(isFragmentVisible: Boolean) {
        // Only holders on screen that implement RecyclerViewProvider are updated. Nested lists of
        // holders that are off screen keep their last visibility.
        for (holder in binding.recyclerView.getVisibleViewHolders()) {
            if (holder is RecyclerViewProvider) {
                RecyclerViewVisibilityHelper.setItemVisibility(holder.recyclerView, isFragmentVisible)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The list is set up before the observers, so the adapter and every dependency exist
        // before any SKU fills the list.
        initRecyclerView()
        initLiveData()
    }

    /**
     * The view comes from the binding property rather than from the inflater argument.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = binding.root

    override val pageName: String
        get() = ""

    fun getEventPageName(): String {
        return "course_detail"
    }
}
