/*
 * Binds a home-feed selection block. The first goods of the block shows as either a muted
 * autoplaying cover video or an image banner, together with its title, teacher and price, and any
 * remaining goods fill a horizontal list. bind sets the title, the labels, the main goods and the
 * list, in that order, then checks the scroll position to decide on autoplay.
 * updateAutoPlayByScroll, scheduleAutoPlay, cancelAutoPlay and run share the playScheduled flag,
 * and a play posted with a 300 ms delay runs only if that flag is still set. While attached, the
 * holder observes the host fragment's lifecycle, so pausing cancels playback and resuming checks
 * again.
 */
package com.bytedance.ep.m_home.discovery.common.viewholder

import android.graphics.Rect
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ep.basebusiness.flag.GlobalSwitch
import com.bytedance.ep.basebusiness.page.RecyclerViewVisibilityHelper
import com.bytedance.ep.basebusiness.recyclerview.DependencyContainer
import com.bytedance.ep.basebusiness.recyclerview.ItemList
import com.bytedance.ep.basebusiness.utils.ext.loadImage
import com.bytedance.ep.home.log.HomeLogUtils
import com.bytedance.ep.m_home.HomeResource
import com.bytedance.ep.m_home.binding.BannerSectionBinding
import com.bytedance.ep.m_home.common.banner.ImageBannerAdapter
import com.bytedance.ep.m_home.common.loading.BannerIndicatorView
import com.bytedance.ep.m_home.common.feed.GoodsFeedViewHolder
import com.bytedance.ep.m_home.common.model.GoodsFeedCell
import com.bytedance.ep.m_home.common.page.CourseGoodsHelper
import com.bytedance.ep.m_home.common.page.DelegatingPageInfoProvider
import com.bytedance.ep.m_home.common.page.PageInfoProvider
import com.bytedance.ep.m_home.discovery.common.util.EquallyDividedLinearLayoutManager
import com.bytedance.ep.m_home.selection.LabelListView
import com.bytedance.ep.m_home.selection.video.SlotCodes
import com.bytedance.ep.m_home.selection.player.CoverPlayerLayer
import com.bytedance.ep.m_home.selection.player.SelectionVideoLayer
import com.bytedance.ep.m_video.VideoEngineFactory
import com.bytedance.ep.m_video.config.VideoInfoProvider
import com.bytedance.ep.m_video.depend.PlayUrlProvider
import com.bytedance.ep.m_video.common.VideoPlayerWrapper
import com.bytedance.ep.m_video.entity.ResolutionSelector
import com.bytedance.ep.m_video.entity.getVideoEntity
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Label
import com.bytedance.ep.rpc_idl.model.ep.modelgoods.Goods
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.viewbinding.util.InflateBindMethods
import com.facebook.drawee.view.SimpleDraweeView
import com.zhpan.bannerview.BannerViewPager

/**
 * 选用首卡
 */
class SelectionBlockHolder(
    containerView: View
) : GoodsFeedViewHolder<SelectionBlockItem>(containerView), View.OnClickListener, LifecycleObserver, Runnable {
    /**
     * The bind method is looked up by binding class and invoked with a null receiver on itemView.
     * The init block touches this lazy first, so the binding exists before any other member uses
     * it.
     */
    private val viewBinding: BannerSectionBinding by lazy {
        InflateBindMethods.getBindMethod(BannerSectionBinding::class.java)
            .invoke(null, itemView) as BannerSectionBinding
    }

    /**
     * Adapter for the secondary goods. Its DependencyContainer registers a PageInfoProvider that
     * returns this holder's sourcePosition and pathStartPosition, which both resolve to
     * "selected_course" through source.
     */
    private val imageGoodsAdapter by lazy {
        ItemList(DependencyContainer().apply {
            register(PageInfoProvider::class.java, object : DelegatingPageInfoProvider(pageHost) {
                override fun onGetSourcePosition(): String? {
                    return this@SelectionBlockHolder.sourcePosition
                }

                override fun onGetPathStartPosition(): String? {
                    return this@SelectionBlockHolder.pathStartPosition
                }
            })
        })
    }

    /**
     * Fills each title label with its text and icon, using the light label view ids.
     */
    private val titleLabelAdapter by lazy {
        object : LabelListView.LabelBindAdapter {
            override fun getColor(): Int {
                return HomeResource.HomeCellViewTypes.LABEL_LIGHT
            }

            override fun bindLabel(label: Label, view: View) {
                view.findViewById<TextView>(HomeResource.HomeIds.LABEL_NAME_LIGHT).text = label.text
                val labelIcon = view.findViewById<SimpleDraweeView>(HomeResource.HomeIds.LABEL_ICON_LIGHT)
                labelIcon.loadImage(label.icon)
            }
        }
    }

    /**
     * bind runs again whenever the holder is recycled. These flags keep the one-time listener and
     * layer setup of the video view and the banner pager from repeating.
     */
    private var videoInitialized: Boolean = false
    private var bannerInitialized: Boolean = false

    init {
        viewBinding.priceImageBinding.root.setBackgroundResource(HomeResource.HomeDisplayConfig.SELECTION_BLOCK_BG_RES_ID)
        viewBinding.priceImageBinding.ivVip.setImageResource(HomeResource.HomeDisplayConfig.SELECTION_BLOCK_LABEL)
        with(viewBinding.recyclerView) {
            layoutManager = EquallyDividedLinearLayoutManager(
                this, LinearLayoutManager.HORIZONTAL, false, ResourceUtils.dpToPxInt(40), spanCount = 2
            )
            // The first item gets a 16dp left inset and the last item a 16dp right inset, while
            // every other item gets 8dp on the right. With three items, positions 0 and 1 get 8dp
            // right, position 2 gets 16dp right, and position 0 also gets 16dp left. A single item
            // gets 16dp on both sides.
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    rect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    val pos = parent.getChildAdapterPosition(view)
                    if (pos == 0) {
                        rect.left = ResourceUtils.dpToPxInt(16)
                    }
                    rect.right = if (pos == imageGoodsAdapter.itemCount - 1) {
                        ResourceUtils.dpToPxInt(16)
                    } else ResourceUtils.dpToPxInt(8)
                }
            })
        }
        // The click listeners for the video view and the banner pager are set in initVideo and
        // bindBanner, only when those views are first used.
        viewBinding.title.setOnClickListener(this)
        viewBinding.frame.setOnClickListener(this)
        viewBinding.priceImageBinding.ivTeacherAvatar.setOnClickListener(this)
        viewBinding.priceImageBinding.tvTeacherName.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // Without a bound item or selection block, every click is ignored.
        val block = (item)?.getSelectionBlockFeedCell()?.selectionBlock ?: return

        when (v) {
            viewBinding.title -> {
                findDependency(MoreClickListener::class.java)?.onClickMore(block)
                reportClickMore()
            }
            viewBinding.videoView, viewBinding.bannerPager, viewBinding.frame -> {
                // The frame, the video and the banner all open the first goods' lesson detail. The
                // video view is passed along only for video cells. reportEvent(false) still runs
                // when the goods list is empty.
                block.goodsList?.firstOrNull()?.let {
                    CourseGoodsHelper.openLessonDetail(
                        context2, it, if (isVideoCell()) viewBinding.videoView else null,
                        buildLogParams()
                    )
                }

                reportEvent(false)
            }
            viewBinding.priceImageBinding.ivTeacherAvatar, viewBinding.priceImageBinding.tvTeacherName -> {
                // Teacher clicks reuse the common log params but override path_start_position with
                // "teacher_profile".
                block.goodsList?.firstOrNull()?.let {
                    CourseGoodsHelper.openTeacherProfile(
                        context2,
                        it, buildLogParams().apply {
                            put("path_start_position", "teacher_profile")
                        }
                    )
                }
            }
        }
    }

    /**
     * A null goods hides the frame, the video and the banner. Otherwise the cover video decides
     * which of the two media views is shown, and the other is hidden.
     */
    private fun bindGoods(goods: Goods?) {
        if (goods == null) {
            viewBinding.frame.isVisible = false
            viewBinding.videoView.isVisible = false
            viewBinding.bannerPager.isVisible = false
            return
        }
        if (goods.coverVideo != null) {
            initVideo(goods)
            viewBinding.videoView.isVisible = true
            viewBinding.bannerPager.isVisible = false
        } else {
            bindBanner(goods)
            viewBinding.bannerPager.isVisible = true
            viewBinding.videoView.isVisible = false
        }
        viewBinding.priceImageBinding.tvTitle.text = goods.courseInfo?.title
        viewBinding.priceImageBinding.ivTeacherAvatar.setImageURI(goods.courseInfo?.mainTeacher?.avatar)
        viewBinding.priceImageBinding.tvTeacherName.text = goods.courseInfo?.mainTeacher?.name
        // The badge shows only when hasSelected is exactly true. A null anywhere in the chain
        // hides it.
        viewBinding.priceImageBinding.ivVip.isVisible = goods.courseInfo?.mainTeacher?.teacher?.hasSelected == true
        viewBinding.priceImageBinding.goodsPrice.setPrice(CourseGoodsHelper.getPrice(goods))
        viewBinding.frame.isVisible = true
    }

    private fun bindSecondaryGoods(goodsList: List<Goods>?) {
        // The adapter is set again on each bind. rankIndex is 1-based within this list, so the
        // block's second and third goods get ranks 1 and 2. Each cell copies the requestId of the
        // block's feed cell.
        if (goodsList.isNullOrEmpty()) {
            viewBinding.recyclerView.isVisible = false
        } else {
            viewBinding.recyclerView.adapter = imageGoodsAdapter
            imageGoodsAdapter.setNewData(goodsList.mapIndexed { index, goods ->
                val goodsCell = GoodsFeedCell(
                    goods, rankIndex = index + 1
                ).apply {
                    requestId = item?.getSelectionBlockFeedCell()?.requestId
                }
                GoodsCellItem(goodsCell)
            })
            viewBinding.recyclerView.isVisible = true
        }
    }

    /**
     * Pager configuration runs only once per holder. The page data is replaced from
     * goods.squareCover on every call.
     */
    private fun bindBanner(goods: Goods) {
        if (!bannerInitialized) {
            bannerInitialized = true
            viewBinding.bannerPager.apply {
                a(ImageBannerAdapter())
                // any page click opens the lesson like a click on the pager itself
                a(BannerViewPager.OnPageClickListener { _, _ -> this@SelectionBlockHolder.onClick(this) })
                a(BannerIndicatorView(context).apply {
                    setBackgroundResource(HomeResource.HomeDisplayConfig.BANNER_INDICATOR_RES_ID)
                })
                a(0, 0, ResourceUtils.dpToPxInt(16), ResourceUtils.dpToPxInt(16))
                e(4)
                a(3500)
            }
        }
        viewBinding.bannerPager.a(goods.squareCover)
    }

    /**
     * Listeners, layers and the engine factory are set up only once. After that, each bind
     * attaches a new VideoPlayerWrapper built from this goods.
     */
    private fun initVideo(goods: Goods) {
        if (!videoInitialized) {
            videoInitialized = true
            viewBinding.videoView.apply {
                setOnClickListener(this@SelectionBlockHolder)
                setUseActiveLayers(true)
                setVideoEngineFactory(VideoEngineFactory(true))
                setPlayUrlConstructor(PlayUrlProvider())
                addLayer(
                    SelectionVideoLayer(),
                    CoverPlayerLayer()
                )
                setLayerEventListener { event ->
                    if (event.eventType == 102) {
                        // counts a finished playback, the event is not consumed
                        item?.apply {
                            // selectedIndex is the value reported as video_finish_cnt in
                            // buildLogParams and buildEventParams.
                            selectedIndex += 1
                        }
                        false
                    } else if (event.eventType == 7004) {
                        // handled like a click on the video view
                        this@SelectionBlockHolder.onClick(viewBinding.videoView)
                        true
                    } else {
                        false
                    }
                }
            }
        }
        VideoPlayerWrapper().apply {
            setMediaView(viewBinding.videoView)
            videoModel = ResolutionSelector.parseVideoRefModel(goods.coverVideo?.videoModel)
            setEnableBackground(GlobalSwitch.isEnabled())
            setMute(true)
            setSceneName(videoModel?.mediaInfo?.optString("vid"))
            setCoverUrl(goods.coverVideo?.coverImage?.urlList?.firstOrNull()?.url)
            setBizType("ep_home_video")
            setPartnerTag("ep_home_section_video")
            @Suppress("UNCHECKED_CAST")
            videoEntity?.videoLoggerExtra = (buildEventParams(false) ?: hashMapOf()) as HashMap<String, Any>
            // The duration is scaled by 1000 and truncated by toLong. For example, 12.5 becomes
            // 12500, and a missing duration gives 0.
            videoEntity?.videoDuration = ((goods.coverVideo?.duration ?: 0.0) * 1000).toLong()
            attachPlayerToView()
        }
        viewBinding.videoView.setVideoPlayConfiger(VideoInfoProvider())
        // Casts the layer found in the end slot to CoverPlayerLayer and refreshes its cover for
        // the new goods.
        val endCover =
            viewBinding.videoView.findSlotLayer(SlotCodes.getEndSlot()) as CoverPlayerLayer
        endCover.updateCover()
    }

    /**
     * updateAutoPlayByScroll runs last because isSelectable reads the video view's visibility, and
     * bindGoods sets that visibility.
     */
    override fun bind(item: SelectionBlockItem) {
        super.bind(item)
        val cell = item.getSelectionBlockFeedCell()
        viewBinding.subtitle.text = cell.selectionBlock?.title
        viewBinding.title.text = cell.selectionBlock?.hasMoreText
        viewBinding.labelList.setLabels(titleLabelAdapter, cell.selectionBlock?.labelList ?: emptyList())
        bindGoods(cell.selectionBlock?.goodsList?.firstOrNull())
        // The list holds the goods after the first, but only when there are at least two. With
        // three goods the list holds indices 1 and 2. With zero or one goods, null is passed and
        // the list is hidden.
        bindSecondaryGoods(cell.selectionBlock?.goodsList?.takeIf { it.size > 1 }?.let { it.subList(1, it.size) })
        updateAutoPlayByScroll()
    }

    override fun onOffsetChanged(offsetX: Float, offsetY: Float) {
        updateAutoPlayByScroll()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        cancelAutoPlay()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        updateAutoPlayByScroll()
    }

    private var playScheduled = false

    /**
     * Banner cells return at once, because isSelectable is false for them.
     */
    private fun updateAutoPlayByScroll() {
        if (!isSelectable()) return
        // A zero-height frame cancels playback before the division below, which would otherwise
        // divide by zero.
        if (viewBinding.frame.height == 0) {
            cancelAutoPlay()
            return
        }
        val point = pointTag
        // For example, with a content height of 1000 and a point y of 0.8, bottomOffset is 200. A
        // frame with bottom 500 and height 400 gives (500 - 200) / 400 = 0.75. A null point counts
        // as y = 0, which subtracts the whole content height.
        val bottomOffset = viewBinding.content.height * (1 - (point?.y ?: 0f))
        val visibleRatio = (viewBinding.frame.bottom - bottomOffset) / viewBinding.frame.height
        // A ratio below 0.6 stops playback. A ratio of 1 or more schedules playback only when none
        // is pending and the host is RESUMED. A ratio in between leaves the current state
        // unchanged, so a small scroll neither stops nor restarts the video.
        if (visibleRatio < 0.6f) {
            cancelAutoPlay()
        } else if (visibleRatio >= 1f && !playScheduled) {
            if (hostLifecycle?.currentState == Lifecycle.State.RESUMED)
                scheduleAutoPlay()
        }
    }

    private fun scheduleAutoPlay() {
        playScheduled = true
        with(viewBinding.videoView) {
            // Removing any earlier post first leaves at most one pending run of this holder on the
            // view.
            removeCallbacks(this@SelectionBlockHolder)
            postDelayed(this@SelectionBlockHolder, 300)
        }
    }

    private fun cancelAutoPlay() {
        // Clearing the flag makes run skip playing if its post has already been dequeued.
        playScheduled = false
        viewBinding.videoView.removeCallbacks(this)
        if (viewBinding.videoView.isPlaying) {
            viewBinding.videoView.pause()
        }
    }

    override fun run() {
        // run checks every condition again, because the item may have been rebound to a banner or
        // cancelled during the 300 ms delay.
        if (playScheduled && isSelectable() && !viewBinding.videoView.isPlaying) {
            viewBinding.videoView.play()
        }
    }

    /**
     * Without a page fragment this is null. In that case no observer is added, and scheduling
     * never happens, because a null state is never RESUMED.
     */
    private val hostLifecycle: Lifecycle?
        get() = pageFragment?.lifecycle

    /**
     * The lifecycle observer is registered only between onAttached and onDetached, so a detached
     * holder does not react to pause or resume.
     */
    override fun onAttached() {
        super.onAttached()
        hostLifecycle?.addObserver(this)
    }

    override fun onDetached() {
        super.onDetached()
        hostLifecycle?.removeObserver(this)
    }

    /**
     * Selectable means the video view is shown, which bindGoods allows only for goods with a cover
     * video.
     */
    override fun isSelectable(): Boolean = viewBinding.videoView.isVisible

    override fun onVisibilityChanged(isVisible: Boolean) {
        super.onVisibilityChanged(isVisible)
        // Passes this card's visibility on to the secondary goods list, so that its items track
        // visibility too.
        RecyclerViewVisibilityHelper.setItemVisibility(viewBinding.recyclerView, isVisible)
    }

    /**
     * Video cells add the duration, the finish count and the playback position, clamped to at
     * least 0, to the common log params.
     */
    override fun buildLogParams(): HashMap<String, Any?> = super.buildLogParams().apply {
        if (isVideoCell()) {
            put("video_duration", viewBinding.videoView.playEntity.getVideoEntity()?.videoDuration)
            put("progress_time", viewBinding.videoView.currentPosition.coerceAtLeast(0))
            put("video_finish_cnt", item?.selectedIndex)
        }
    }

    /**
     * A null result from the base class stays null. With onlyClick set, no video fields are added.
     */
    override fun buildEventParams(onlyClick: Boolean): HashMap<String, Any?>? = super.buildEventParams(onlyClick)?.apply {
        if (!onlyClick && goods?.coverVideo != null) {
            put("video_duration", viewBinding.videoView.playEntity.getVideoEntity()?.videoDuration)
            put("progress_time", viewBinding.videoView.currentPosition.coerceAtLeast(0))
            put("video_finish_cnt", item?.selectedIndex)
        }
    }

    override fun isVideoCell(): Boolean = (goods?.coverVideo != null)

    /**
     * sourcePosition, pathStartPosition and source all return the same "selected_course" value,
     * which the secondary adapter's page info also reports.
     */
    override val sourcePosition: String?
        get() = source

    override val pathStartPosition: String?
        get() = source

    override val source: String?
        get() = "selected_course"


    /**
     * Called only from the title click in onClick, after the more-click listener found through
     * findDependency.
     */
    private fun reportClickMore() {
        HomeLogUtils.logSelectedCourseMoreClick()
    }
}
