/*
 * Reads the route's cell id, type, version, sku and playback values in onCreate, then in
 * onViewCreated adds the goods info header once, wires the bottom bar, banner pager and tabs,
 * subscribes to the view model and starts the load. Page state drives the loading view, each cell
 * fills the title, banner and favorite state, and each sku refreshes the bottom bar. Player,
 * purchase and rating callbacks are routed to the bottom bar or the buy flow with the logger's
 * params.
 */
package com.bytedance.ep.m_trade.detail.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.viewpager2.widget.ViewPager2
import com.bytedance.ep.basebusiness.recyclerview.DependencyContainer
import com.bytedance.ep.basebusiness.recyclerview.ItemList
import com.bytedance.ep.basebusiness.pagelist.PageListState
import com.bytedance.ep.i_gallery.GalleryParams
import com.bytedance.ep.i_gallery.IGalleryService
import com.bytedance.ep.i_gallery.MediaModelList
import com.bytedance.ep.m_trade.TradeResources
import com.bytedance.ep.m_trade.binding.DetailPageBinding
import com.bytedance.ep.m_trade.binding.MediaPagerBinding
import com.bytedance.ep.m_trade.detail.IGoodsDetailPagerOperation
import com.bytedance.ep.m_trade.detail.banner.BannerItem
import com.bytedance.ep.m_trade.detail.banner.BannerVideoItem
import com.bytedance.ep.m_trade.detail.banner.BannerVideoManager
import com.bytedance.ep.m_trade.detail.goods_info.GoodsInfoFragment
import com.bytedance.ep.m_trade.detail.logger.CourseDetailLogger
import com.bytedance.ep.m_trade.detail.logger.GoodsDetailLogger
import com.bytedance.ep.m_trade.detail.ratings.RatingCountCallback
import com.bytedance.ep.m_trade.detail.utils.BubbleHandler
import com.bytedance.ep.m_trade.detail.utils.canPurchase
import com.bytedance.ep.m_trade.detail.utils.routerBehaviorAfterClickBuyButton
import com.bytedance.ep.m_trade.detail.viewmodel.GoodsDetailViewModel
import com.bytedance.ep.m_trade.detail.widget.FavoriteBubbleView
import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell
import com.bytedance.ep.rpc_idl.model.ep.modelgoods.ButtonStatus
import com.bytedance.ep.rpc_idl.model.ep.modelgoods.SkuInfo
import com.bytedance.ep.uikit.base.BaseFragment
import com.bytedance.ep.uikit.pagerindicator.TabNavigator
import com.bytedance.ep.uikit.pagerindicator.simulation.PagerBindHelper
import com.bytedance.ep.uikit.viewbinding.property.FragmentBindingProperty
import com.bytedance.news.common.service.manager.ServiceManager

/**
 * The goods detail page: loads the cell named by the route's arguments into the shared
 * GoodsDetailViewModel, shows the goods info header, the intro, lesson and rating tabs, and the
 * bottom bar that favorites and buys. Above the header the goods' banner pages through its
 * video (played by BannerVideoManager) and pictures, with the media indicator counting them.
 */
class GoodsDetailFragment : BaseFragment(), PlayerControls, LogExtraProvider, RatingCountCallback,
    IGoodsDetailPagerOperation {

    /**
     * Returns a fragment without arguments; unless they are attached before onCreate, the cell id,
     * type, version and sku id stay 0.
     */
    companion object {
        @JvmStatic
        fun createInstance(): GoodsDetailFragment {
            return GoodsDetailFragment()
        }
    }

    val binding by FragmentBindingProperty(DetailPageBinding::class.java)

    /**
     * viewModels() scopes the view model to this fragment, so cell, sku, favorite and page state
     * outlive a recreated view but not the fragment.
     */
    val viewModel: GoodsDetailViewModel by viewModels()

    private val logger = GoodsDetailLogger()

    val bubbleViewManager = BubbleHandler()

    /**
     * Built on first use, which has to come after the view exists because it needs
     * requireContext() and binding.bottomView.
     */
    val bubbleView by lazy { FavoriteBubbleView(requireContext(), binding.bottomView) }

    /**
     * The favorite bubble while it is on screen.
     */
    val popupBubbleView: FavoriteBubbleView?
        get() = bubbleView.takeIf { it.isShowing }

    /**
     * Route values, set only in onCreate; each stays 0 when absent or not a number.
     */
    var cellId = 0L
        private set
    var cellType = 0
        private set
    var version = 0
        private set
    private var skuId = 0L
    private var autoPlay = false
    private var continuousPlayPosition = 0L
    private var routeLogExtra: HashMap<String, Any?>? = null

    /**
     * The banner's pages; its holders reach this page as their IGoodsDetailPagerOperation.
     */
    private val bannerAdapter = ItemList(DependencyContainer().apply {
        // The label is needed because a bare this inside apply is the DependencyContainer, not the
        // fragment.
        register(IGoodsDetailPagerOperation::class.java, this@GoodsDetailFragment)
    })

    private var mediaPagerBinding: MediaPagerBinding? = null

    /**
     * Videos are placed before pictures, so pager positions below this count are video pages; with
     * one video and three pictures it is 1, page 0 is the video and pages 1 to 3 are pictures.
     */
    private var bannerVideoCount = 0

    /**
     * Three titles in tab order; index 2 is the ratings tab whose title updateRatingCountFromTab
     * rewrites, and tabCount follows the list's size.
     */
    val tabList = mutableListOf("介绍", "目录", "评价")

    val tabCount: Int
        get() = tabList.size

    override val logExtra: HashMap<String, Any?>
        get() = logger.getLogExtra()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The route hands its parameters over as text or numbers, so each is read through its
        // text form.
        arguments?.let { args ->
            cellId = args.get("cell_id")?.toString()?.toLongOrNull() ?: 0L
            // Unparseable text falls back to 0, e.g. the text 3 gives 3 and the text abc gives 0.
            cellType = args.get("cell_type")?.toString()?.toIntOrNull() ?: 0
            version = args.get("version")?.toString()?.toIntOrNull() ?: 0
            skuId = args.get("sku_id")?.toString()?.toLongOrNull() ?: 0L
            // toBoolean is true only for true in any letter case, so 1 or yes gives false.
            autoPlay = args.get("auto_play")?.toString()?.toBoolean() ?: false
            continuousPlayPosition = args.get("continuous_play_position")?.toString()?.toLongOrNull() ?: 0L
            // A value that is not a Map turns into null through as?, and a Map is copied into a
            // new HashMap.
            @Suppress("UNCHECKED_CAST")
            routeLogExtra = (args.getSerializable("loggerExtraKey") as? Map<String, Any?>)?.let { HashMap(it) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The tag check keeps a restored GoodsInfoFragment instead of replacing it when the view
        // is recreated; the commit runs synchronously, so the header is attached before the setup
        // below.
        if (childFragmentManager.findFragmentByTag(GoodsInfoFragment.TAG) == null) {
            childFragmentManager.beginTransaction()
                .replace(TradeResources.Ids.header_frame, GoodsInfoFragment(), GoodsInfoFragment.TAG)
                .commitNowAllowingStateLoss()
        }
        initBottomBar()
        // initMediaPager has to run before observe, since a cell delivered to the observer calls
        // bindBanner, which does nothing while mediaPagerBinding is null.
        initMediaPager()
        initTabs()
        observe()
        startRequest()
    }

    override fun onDestroyView() {
        // The banner's one shared player lets go of this page's video and listeners.
        BannerVideoManager.release()
        super.onDestroyView()
    }

    private fun initBottomBar() {
        binding.bottomView.setFavoriteClick(BottomBarFavoriteAction(this))
        val serviceAction = BottomBarServiceAction(this)
        binding.bottomView.setCustomerServiceEntranceClick { serviceAction.invoke() }
    }

    private fun initMediaPager() {
        val pagerBinding = MediaPagerBinding.inflate(layoutInflater, binding.pagerLayout.frameLayout, true)
        pagerBinding.pager.adapter = bannerAdapter
        pagerBinding.pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // The indicator counts from 1, so page 0 shows as 1.
                pagerBinding.indicator.updateIndex(position + 1)
            }
        })
        mediaPagerBinding = pagerBinding
    }

    /**
     * Shows the goods' cover video, then its square covers, as banner pages and counts them on the
     * indicator; a tap on the indicator's video or picture count jumps to the first page of that kind.
     */
    private fun bindBanner(cell: Cell) {
        val pagerBinding = mediaPagerBinding ?: return
        val videos = listOfNotNull(cell.goods?.coverVideo).map { BannerVideoItem(it, null, viewLifecycleOwner) }
        // Videos go first; a cover video and two square covers give three pages with the video at
        // 0.
        val items = videos + cell.goods?.squareCover.orEmpty().map { BannerItem(it) }
        bannerVideoCount = videos.size
        // Clearing first makes a re-delivered cell replace the pages instead of appending a second
        // copy.
        bannerAdapter.clear2()
        bannerAdapter.appendAll(items)
        pagerBinding.root.isVisible = items.isNotEmpty()
        // A video tap goes to page 0 and a picture tap to the first picture, at bannerVideoCount;
        // with no video both go to page 0.
        pagerBinding.indicator.bind(items.size, bannerVideoCount) { isVideo ->
            pagerBinding.pager.currentItem = if (isVideo) 0 else bannerVideoCount
        }
    }

    private fun initTabs() {
        binding.viewPager.adapter = GoodsDetailPagerAdapter(this)
        binding.pagerTabIndicator.navigator = TabNavigator(requireContext()).apply {
            setAdjustMode(false)
            adapter = IndicatorTabAdapter(this@GoodsDetailFragment)
        }
        PagerBindHelper.bind(binding.pagerTabIndicator, binding.viewPager)
    }

    private fun observe() {
        // Loading shows the spinner, Error shows the load-error view whose retry goes through
        // RequestRetryAction, and any other state hides the loading view.
        viewModel.pageState.observe(viewLifecycleOwner) { state ->
            when (state) {
                is PageListState.Loading -> binding.loadingView.showLoading()
                is PageListState.Error -> binding.loadingView.showErrorAction(
                    getString(TradeResources.StringIds.new_goods_detail_load_error),
                    ContextCompat.getDrawable(requireContext(), TradeResources.CourseServiceIcons.load_error_icon),
                    "重新加载",
                    null,
                    RequestRetryAction(this)
                )
                else -> binding.loadingView.hideLoading()
            }
        }
        // Cell params are put into the logger first, so everything this update triggers reads a
        // logExtra that already includes them.
        viewModel.cell.observe(viewLifecycleOwner) { cell ->
            logger.putCellParams(routeLogExtra, cell)
            binding.titleLayout.titleView.text = cell.goods?.title
            bindBanner(cell)
            // isFavorite == true maps a missing goods, extra or flag to false; setting the value
            // fires the favorite observer below.
            viewModel.favorite.value = cell.goods?.goodsExtra?.isFavorite == true
        }
        // The bottom bar gets the sku with whatever cell is current, which is null if a sku
        // arrives before any cell.
        viewModel.skuInfo.observe(viewLifecycleOwner) { sku ->
            logger.putSkuParams(sku)
            @Suppress("UNCHECKED_CAST")
            binding.bottomView.setGoodsRelativeData(sku, viewModel.cell.value, logExtra as HashMap<String, Any>, SkuRouterBehaviorAction(this))
        }
        viewModel.favorite.observe(viewLifecycleOwner) { favorite ->
            FavoriteStateUpdate(this, favorite).invoke()
        }
    }

    fun startRequest(skuId: Long? = null) {
        viewModel.loadCellDetail(cellId, cellType, version, skuId ?: this.skuId, "course_detail")
    }

    fun changeIndex(index: Int) {
        binding.viewPager.currentItem = index
        viewModel.setSelectedPosition(index)
        CourseDetailLogger.instance.logCourseDetailSubtabClick(logExtra, index)
    }

    fun loggerForBuyNowButton(status: ButtonStatus?, isBottomButton: Boolean) {
        // Nothing is logged without a loaded sku; ReceiveFree logs a sign-up click, every other
        // status, null included, a buy-now click.
        val sku = viewModel.skuInfo.value ?: return
        if (status == ButtonStatus.ReceiveFree) {
            CourseDetailLogger.instance.logSignupButtonClick(logExtra, sku)
        } else {
            CourseDetailLogger.instance.logBuyNowClick(logExtra, sku)
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun skuRouterBehaviorWithLogger(skuInfo: SkuInfo, cell: Cell) {
        // Unlike doPurchaseClick, this takes the sku and cell from the caller and does not set
        // isWatchedVideo.
        skuInfo.routerBehaviorAfterClickBuyButton(
            requireContext(),
            cell,
            SkuRouterLogAction(this),
            SkuRouterRefreshAction(this),
            loggerExtra = logExtra as HashMap<String, Any>
        )
    }

    override fun refreshPage() {
        // Reloads with the sku currently shown; with none loaded, startRequest falls back to the
        // route's sku id.
        startRequest(viewModel.skuInfo.value?.skuId)
    }

    override fun autoPlay(): Boolean = autoPlay

    override fun continuousPlayPosition(): Long = continuousPlayPosition

    @Suppress("UNCHECKED_CAST")
    override fun doPurchaseClick() {
        val cell = viewModel.cell.value ?: return
        viewModel.skuInfo.value?.routerBehaviorAfterClickBuyButton(
            requireContext(),
            cell,
            PurchaseButtonLogAction(this),
            PurchaseRefreshAction(this),
            isWatchedVideo = true,
            loggerExtra = logExtra as HashMap<String, Any>
        )
    }

    override fun doMoreTrialPlayClick() {
        // Triggers the more-trial-play entry by simulating a tap on the bottom bar's subtitle
        // view; nothing happens if that view is not found.
        binding.bottomView.findViewById<View>(TradeResources.Ids.tradeLottieSubtitleView)?.performClick()
    }

    override fun showReplayLayer() {
        // The replay layer shows itself over the banner video; the page adds nothing to it.
    }

    override val isCurrentVideo: Boolean
        get() = (mediaPagerBinding?.pager?.currentItem ?: 0) < bannerVideoCount

    @Suppress("UNCHECKED_CAST")
    override val videoLogExtra: Map<String, Any>
        get() = logExtra.filterValues { it != null } as Map<String, Any>

    override fun jumpPurchasePage() {
        doPurchaseClick()
    }

    /**
     * Opens the banner's video and pictures in the gallery at the one tapped.
     */
    override fun clickMedia(position: Int) {
        val service = ServiceManager.getService(IGalleryService::class.java) ?: return
        val mediaList = MediaModelList()
        // Kept in adapter order, so while every page is a video or a picture item the gallery
        // index matches the tapped pager position.
        mediaList.mediaList = bannerAdapter.items.mapNotNull {
            (it as? BannerVideoItem)?.createMediaModel() ?: (it as? BannerItem)?.toMediaModel()
        }
        mediaList.initialIndex = position
        service.startGallery(requireContext(), GalleryParams().apply { media = mediaList })
    }

    override fun canShowMoreTrialPlay(): Boolean {
        return binding.bottomView.findViewById<View>(TradeResources.Ids.tradeLottieSubtitleView)?.isVisible == true
    }

    override fun doMoreTrialPlay() {
        doMoreTrialPlayClick()
    }

    override fun canShowPurchaseBtn(): Boolean {
        return viewModel.skuInfo.value?.canPurchase() == true
    }

    override fun doReplay() {
        // The replay layer seeks its video back and plays it again itself.
    }

    override fun updateRatingCountFromTab(count: Long) {
        // A count of 12 appends (12) to the ratings title; 0 or less restores the plain title, and
        // the navigator is told to redraw.
        tabList[2] = if (count > 0) "评价($count)" else "评价"
        binding.pagerTabIndicator.navigator?.notifyDataSetChanged()
    }
}
