/*
 * Shows a list of selection items under a collapsible header that displays a block's image and
 * labels, with pull-to-refresh, load-more and video auto-play. The arguments built by newInstance
 * set the theme color, the source and any pinned goods ids. onViewCreated runs initData, initView
 * and initListener in that order, then collects the view model's block flow into bindTitle. The
 * refresh layout's header offset feeds RefreshHelper, which refreshes once a pull past 38dp is
 * released, while the app bar offset drives header fades and scaling; lifecycle callbacks pass
 * show, hide and load events to the play checker.
 */
package com.bytedance.ep.m_home.selection

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.common.utility.collection.WeakHandler
import com.bytedance.ep.basebusiness.pagelist.PageListState
import com.bytedance.ep.basebusiness.recyclerview.ItemVisibilityTracker
import com.bytedance.ep.basebusiness.page.RecyclerViewVisibilityHelper
import com.bytedance.ep.basebusiness.utils.ext.loadImage
import com.bytedance.ep.scroll.ListLoadMoreController
import com.bytedance.ep.i_web.BrowserActivityStarter
import com.bytedance.ep.m_home.HomePageBaseSubFragment
import com.bytedance.ep.m_home.R
import com.bytedance.ep.m_home.databinding.HomeFragmentHomeSelectionBinding
import com.bytedance.ep.m_home.common.page.LoadStateListener
import com.bytedance.ep.m_home.common.loading.SkeletonLoadingView
import com.bytedance.ep.m_home.selection.playcheck.VideoPlayChecker
import com.bytedance.ep.m_video.entity.getVideoEntity
import com.bytedance.ep.rpc_idl.model.ep.apirecommend.SelectionSource
import com.bytedance.ep.rpc_idl.model.ep.modelblock.Block
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Label
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.viewbinding.property.FragmentBindingProperty
import com.bytedance.ep.uikit.widget.loading.LoadingView2
import com.bytedance.ep.utils.logging.AppLogger
import com.bytedance.ep.utils.updatePadding
import com.bytedance.ep.utils.setHeight
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.appbar.AppBarLayout
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener
import com.ss.android.videoshop.context.VideoContext
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class SelectionFragment(
    loadStateListener: LoadStateListener? = null,
) : HomePageBaseSubFragment<SelectionListViewModel>(
    R.layout.home_fragment_home_selection,
    loadStateListener
) {

    companion object {
        private const val THEME_COLOR = "theme_color"

        private const val SELECTION_SOURCE = "selection_source"

        private const val LOG_PARAMS = "log_params"

        private const val STICK_GOODS_IDS = "stick_goods_ids"

        private const val SOURCE_POSITION = "source_position"

        const val TAG = "SelectionFragment"

        /**
         * themeColor and goodsIds are written only when non-null, so the getters below fall back
         * to their defaults. The ids are stored as a long array and read back only for the Page
         * source.
         */
        fun newInstance(
            themeColor: Int? = null,
            loadStateListener: LoadStateListener? = null,
            source: SelectionSource,
            goodsIds: List<Long>? = null
        ) = SelectionFragment(loadStateListener).apply {
            arguments = Bundle().apply {
                themeColor?.let {
                    putInt(THEME_COLOR, it)
                }
                putSerializable(SELECTION_SOURCE, source)
                goodsIds?.let {
                    putLongArray(STICK_GOODS_IDS, it.toLongArray())
                }
            }
        }
    }

    override val logExtraSubTabName: String = "selected"

    override fun createViewModel() = SelectionListViewModel()

    /**
     * The cast holds because createViewModel returns a SelectionListViewModel.
     */
    private val selectionViewModel get() = viewModel as SelectionListViewModel

    private val viewBinding by FragmentBindingProperty(HomeFragmentHomeSelectionBinding::class.java)

    private lateinit var feedScrollHelper: ListLoadMoreController

    /**
     * Remembers which header background was last applied, so the app bar listener sets a color
     * only when a threshold is crossed, not on every offset.
     */
    private var misAppbarExpand = true

    private val autoPlayChecker = VideoPlayChecker.create()

    // 头部数据绑定
    private val titleLabelBindAdapter by lazy {
        TitleLabelAdapter()
    }

    // 选中数据来源
    private val selectionSource: SelectionSource
        get() = (arguments?.getSerializable(SELECTION_SOURCE) as? SelectionSource) ?: SelectionSource.Channel

    /**
     * Read from arguments on each access; the same default is used when arguments are missing or
     * the key is absent.
     */
    private val themeColor: Int
        get() = arguments?.getInt(THEME_COLOR, 0xFFEDE7D7.toInt()) ?: 0xFFEDE7D7.toInt()

    /**
     * isFromDiscoveryPage is true for the Page source or when the home page view model reports the
     * discovery page, so both reporting methods switch together.
     */
    override fun onGetSourceScene() = if (isFromDiscoveryPage()) "homepage_recommend" else "selected"

    override fun onGetSourcePosition() = if (isFromDiscoveryPage()) "selected_course_more" else "selected_page"

    override fun onGetPathStartPosition() = "selected_page"

    override fun onGetEventPageName(): String? = null

    override fun onGetPageName(): String? = null

    override fun enableLoadMore() = true

    override fun onLayoutRefresh() {
        super.onLayoutRefresh()
        // refreshLayout.i(false): the refresh library's short name tells no setter here; left out
    }

    /**
     * On the first resume where needManualImpression is false, the flag is only set. Later resumes
     * check visible items 16 ms afterwards, giving layout a frame to settle. The playing entity's
     * logger extras are then retagged with this page's scene and position.
     */
    override fun onResume() {
        super.onResume()
        feedScrollHelper.checkLoadMore()
        autoPlayChecker.onFragmentShow()
        if (!needManualImpression) {
            needManualImpression = true
        } else {
            WeakHandler(null).postDelayed({
                RecyclerViewVisibilityHelper.checkVisibleItems(viewBinding.recyclerView, true)
            }, 16)
        }
        VideoContext.getVideoContext(activity)?.playEntity?.let { playEntity ->
            playEntity.getVideoEntity()?.videoLoggerExtra?.let { extra ->
                extra["source_scene"] = onGetSourceScene()
                extra["source_position"] = onGetSourcePosition()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        autoPlayChecker.onFragmentHidden()
    }

    /**
     * Current playback is stopped after each successful load, refresh or load-more alike.
     */
    override fun onLoadSuccess(isRefresh: Boolean, hasMore: Boolean) {
        super.onLoadSuccess(isRefresh, hasMore)
        autoPlayChecker.stopCurrent()
    }

    private fun isFromDiscoveryPage() = selectionSource == SelectionSource.Page || homePageViewModel.isDiscoveryPage()

    /**
     * Requests a refresh through the view model and clears the adapter's load-all flag before new
     * data arrives.
     */
    override fun loadData() {
        viewModel.refresh(true)
        adapter.setLoadAll(false)
    }

    /**
     * Unlike onGetSourceScene, this checks only the source and ignores the home page's discovery
     * flag.
     */
    override fun onGetPathStartScene(): String {
        return if (selectionSource == SelectionSource.Page) {
            "homepage_recommend"
        } else {
            "selected"
        }
    }

    /**
     * A refresh is started only when the list is not already in the Success state.
     */
    override fun onNetworkRestored() {
        if (viewModel.state.value != PageListState.Success) {
            refreshHelper.refresh()
        }
    }

    /**
     * Runs only while resumed. The list jumps to the top and the app bar expands; the refresh
     * waits 300 ms so both happen first.
     */
    override fun onQuickTopping() {
        // 判断当前页面
        if (isResumed) {
            viewBinding.recyclerView.scrollToPosition(0)
            viewBinding.appBarLayout.setExpanded(true)
            viewBinding.recyclerView.postDelayed({
                refreshHelper.refresh()
            }, 300)
        }
    }

    inner class RefreshHelper {
        // 手动刷新模式
        private var mPullRefresh = false

        private val mRefreshDistance = ResourceUtils.dpToPxInt(38)

        /**
         * Clears the goods ids first, so a manual refresh no longer pins the ids taken from
         * arguments, then calls the fragment's layout refresh.
         */
        fun refresh() {
            selectionViewModel.setGoodsIds(null)
            onLayoutRefresh()
        }

        /**
         * At density 3, mRefreshDistance is 114px. While the finger drags, the arm flag is cleared
         * and nothing else happens. After release, the header reports offsets as it springs back:
         * one above 114 arms the flag, and the first offset below 114 while armed refreshes once
         * and disarms it. A release at 80px never refreshes.
         */
        fun onPullProgress(isDragging: Boolean, offset: Int) {
            if (isDragging) {
                mPullRefresh = false
                return
            }
            if (offset > mRefreshDistance) {
                mPullRefresh = true
            }
            if (mPullRefresh && offset < mRefreshDistance) {
                refresh()
                mPullRefresh = false
                AppLogger.warn(TAG, "onLayoutRefresh")
            }
        }
    }

    // 加载标签
    class TitleLabelAdapter : LabelListView.LabelBindAdapter {
        override fun getColor(): Int {
            return R.layout.home_item_selection_label
        }

        /**
         * Fills the icon and text views found in each label container from the label's fields.
         */
        override fun bindLabel(label: Label, containerView: View) {
            val icon: SimpleDraweeView = containerView.findViewById(R.id.labelIcon)
            icon.loadImage(label.icon)

            val text: TextView = containerView.findViewById(R.id.labelText)
            text.text = label.text
        }
    }

    private val refreshHelper = RefreshHelper()

    /**
     * The source is passed to the view model before anything else. Background colors from the view
     * model are parsed with Color.parseColor and applied only for the Page source. Only the Page
     * source passes pinned ids from arguments; other sources leave the view model's ids untouched.
     */
    private fun initData() {
        selectionViewModel.setSelectionSource(selectionSource)
        selectionViewModel.backgroundColorLiveData.observe(viewLifecycleOwner) {
            if (selectionSource == SelectionSource.Page) {
                view?.setBackgroundColor(Color.parseColor(it))
            }
        }

        when (selectionSource) {
            SelectionSource.Page -> {
                val goodsIds = arguments?.getLongArray(STICK_GOODS_IDS)
                selectionViewModel.setGoodsIds(goodsIds?.toList())
            }
            else -> {}
        }
    }

    /**
     * The theme color is set first and can later be replaced by the view model's color for the
     * Page source.
     */
    private fun initView() {
        view?.setBackgroundColor(themeColor)

        adapter.setAutoLoadMore(autoLoadMoreEnable(), 1)
        adapter.setFooterText(getString(R.string.no_more_content))

        feedScrollHelper = ListLoadMoreController(recyclerView, feedScrollViewModel, 2)
        autoPlayChecker.setupWithRecyclerView(recyclerView)
        ItemVisibilityTracker().setRecyclerView(recyclerView)

        // For example, with a 24dp status bar this is 68dp. The toolbar gets 68dp of height, the
        // title root 112dp of top padding and the play checker a top of 188dp.
        val statusHeaderPadding = ResourceUtils.getStatusBarHeight() + ResourceUtils.dpToPxInt(44)
        viewBinding.selectionTitleRoot.updatePadding(
            top = statusHeaderPadding + ResourceUtils.dpToPxInt(44)
        )

        viewBinding.toolbar.setHeight(statusHeaderPadding)

        autoPlayChecker.setTop(statusHeaderPadding + ResourceUtils.dpToPxInt(120))

        // 动画基准点
        viewBinding.selectionTitleRoot.pivotX = 0F
        viewBinding.selectionTitleRoot.pivotY = 0F
    }

    private fun initListener() {
        refreshLayout.setOnMultiListener(object : SimpleMultiListener() {
            // The title and background move down by half the pull offset, so the header trails the
            // pull.
            override fun onHeaderMoving(header: RefreshHeader?, isDragging: Boolean, percent: Float, offset: Int, headerHeight: Int, extendHeight: Int) {
                super.onHeaderMoving(header, isDragging, percent, offset, headerHeight, extendHeight)
                refreshHelper.onPullProgress(isDragging, offset)
                viewBinding.selectionTitleRoot.translationY = offset.toFloat() / 2
                viewBinding.selectionBg.translationY = offset.toFloat() / 2
            }
        })

        viewBinding.appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            // offset值始终是负数且<=0
            val totalScrollRange = appBarLayout.totalScrollRange
            // progress is 1 with the app bar fully expanded and 0 when collapsed. For example, a
            // range of 300 and an offset of -150 give 0.5, so the divider and title both get alpha
            // 0.5 and the title scales to 0.98. The gap between the 0.1 and 0.8 thresholds keeps
            // the header color from flipping back and forth near one value.
            val progress = min(max((verticalOffset + totalScrollRange) * 1.0f / totalScrollRange, 0f), 1f)
            if (progress.toDouble() < 0.1 && misAppbarExpand) {
                misAppbarExpand = false
                viewBinding.customHeader.setBackgroundColor(Color.WHITE)
            }
            if (progress.toDouble() > 0.8 && !misAppbarExpand) {
                misAppbarExpand = true
                viewBinding.customHeader.setBackgroundColor(Color.TRANSPARENT)
            }

            viewBinding.divider.alpha = 1 - progress
            viewBinding.selectionTitleRoot.alpha = progress
            viewBinding.selectionBg.alpha = progress

            val scale = 0.96f + 0.04f * progress
            viewBinding.selectionTitleRoot.scaleX = scale
            viewBinding.selectionTitleRoot.scaleY = scale
        })

        // Scroll events are passed to childRefreshListener only when one is set.
        viewBinding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                childRefreshListener?.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                childRefreshListener?.onScrolled(recyclerView, dx, dy)
            }
        })
    }

    /**
     * The skeleton is padded 16dp at the sides and by the status bar plus 88dp at the top, so it
     * starts below the header area.
     */
    override fun provideLoadingView(): LoadingView2 = SkeletonLoadingView(requireContext()).apply {
        setPadding(
            ResourceUtils.dpToPxInt(16),
            ResourceUtils.getStatusBarHeight() + ResourceUtils.dpToPxInt(88),
            ResourceUtils.dpToPxInt(16),
            0
        )
        setAnimation("lottie/loading_skeleton/data.json")
        setImageAssetsFolder("lottie/loading_skeleton/images")
        setSkeletonImageResource(R.drawable.home_selection_skeleton)
    }

    /**
     * Returns the binding's root; the layout resource itself is passed to the superclass
     * constructor.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initData()

        initView()

        initListener()

        // Collection is tied to the view lifecycle, so it stops when the view is destroyed; null
        // blocks are skipped.
        viewLifecycleOwner.lifecycleScope.launch {
            selectionViewModel.blockFlow.collect {
                it?.let {
                    bindTitle(it)
                }
            }
        }
    }

    /**
     * The image is 45% of the smaller screen dimension wide, with height keeping its aspect ratio.
     * For example, a minimum side of 1080 gives 486px, and a 400x200 image becomes 243px tall.
     * Labels are set only when the list is non-null, and a non-null schema makes the title open it
     * in a browser with the bar and status bar hidden.
     */
    private fun bindTitle(block: Block?) {
        block?.image?.let {
            val screenSize = ResourceUtils.getMinScreenSize() * 0.45f
            viewBinding.selectionBg.updateLayoutParams<ViewGroup.LayoutParams> {
                width = screenSize.toInt()
                height = (screenSize / it.width * it.height).toInt()
            }
            viewBinding.selectionBg.loadImage(it)
        }

        block?.labelList?.let {
            viewBinding.labelListView.setLabels(titleLabelBindAdapter, it)
        }

        block?.hasMoreSchema?.let { schema ->
            viewBinding.selectionTitleRoot.setOnClickListener { view ->
                BrowserActivityStarter.create(requireContext())
                    .setUrl(schema)
                    .setHideBar(1)
                    .setHideStatusBar(1)
                    .setDecodeUrl(true)
                    .setUseWebviewTitle(true)
                    .setBundleHwAcceleration(true)
                    .setTransparentBgBackIcon(false)
                    .start()
            }
        }
    }

}
