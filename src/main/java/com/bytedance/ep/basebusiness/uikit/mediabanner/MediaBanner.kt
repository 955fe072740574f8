/*
 * Shows a swipeable banner of image and video items in a ViewPager2 and decides which item plays.
 * setData copies the items, sizes the pager from the first item, resets the indicators and
 * registers the page callback. Each page selection then updates the indicators, plays the new
 * page's holder and pauses the last selected one, each posted to run later on the pager. The
 * shared playbackModel is saved through the current holder on detach and restored on attach. The
 * setters that take a position change fields on the stored video items before a page switch.
 */
package com.bytedance.ep.basebusiness.uikit.mediabanner

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bytedance.ep.basebusiness.R
import com.bytedance.ep.basebusiness.databinding.MediaBannerBinding
import com.bytedance.ep.basebusiness.page.RecyclerViewVisibilityHelper
import com.bytedance.ep.basebusiness.recyclerview.DependencyContainer
import com.bytedance.ep.basebusiness.recyclerview.ItemList
import com.bytedance.ep.basebusiness.uikit.mediabanner.data.BannerModel
import com.bytedance.ep.basebusiness.uikit.mediabanner.listener.BannerListListener
import com.bytedance.ep.basebusiness.uikit.mediabanner.listener.BannerModelListener
import com.bytedance.ep.basebusiness.uikit.mediabanner.listener.BannerSelectListener
import com.bytedance.ep.basebusiness.uikit.mediabanner.holder.BaseMediaBannerHolder
import com.bytedance.ep.basebusiness.uikit.mediabanner.holder.ImageBannerItem
import com.bytedance.ep.basebusiness.uikit.mediabanner.holder.MediaBannerVideoItem
import com.bytedance.ep.basebusiness.uikit.mediabanner.model.BannerItem
import com.bytedance.ep.basebusiness.uikit.mediabanner.model.BannerPlayState
import com.bytedance.ep.basebusiness.uikit.mediabanner.model.StartPlayStatus
import com.bytedance.ep.basebusiness.uikit.mediabanner.video.BannerVideoListener
import com.bytedance.ep.uikit.base.VisibilityListener
import com.bytedance.ep.uikit.helper.findRecyclerView
import com.bytedance.ep.utils.ChannelUtil
import com.ss.android.videoshop.context.VideoContext

@Suppress("MemberVisibilityCanBePrivate")
class MediaBanner @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) :
    ConstraintLayout(context, attrs, defStyle),
    BannerSelectListener,
    BannerModelListener,
    VisibilityListener {
    private val binding = MediaBannerBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Both listener interfaces resolve to this banner for anything that looks them up through the
     * adapter's container.
     */
    private val adapter = ItemList(
        DependencyContainer().apply {
            register(BannerSelectListener::class.java, this@MediaBanner)
            register(BannerModelListener::class.java, this@MediaBanner)
        }
    )
    /**
     * Holds the caller's items in the same order as the adapter's holder items, so an index here
     * is also an adapter position; the position setters throw for an index outside it.
     */
    private val items = ArrayList<BannerItem>()
    
    var config: BannerModel = BannerModel()
        set(value) {
            field = value
        }
    /**
     * Shared between detach and attach, so playback state outlives a detach and re-attach of the
     * view.
     */
    private val playbackModel = BannerPlayState()
    
    /**
     * Starts at -1, which equals RecyclerView.NO_POSITION, so the first selection has no previous
     * page to pause.
     */
    private var lastPosition: Int = -1

    /**
     * Bound to the current config instance on each access, so assigning a new config later
     * redirects this reference.
     */
    private val autoSaveVideoStateProperty get() = config::autoSaveVideoState

    init {
        binding.vpMediaBanner.run {
            adapter = this@MediaBanner.adapter
            // The default value leaves offscreen page caching to the inner RecyclerView instead of
            // keeping extra pages laid out.
            offscreenPageLimit = ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT
        }
        VideoContext.a(context).apply {
            val owner = context as? LifecycleOwner
            a(owner?.lifecycle, BannerVideoListener(this, this@MediaBanner))
        }.also {
            // The lifecycle is null when the context is not a LifecycleOwner; this only throws in
            // local-test channels and passes silently everywhere else.
            val owner = context as? LifecycleOwner
            if (owner?.lifecycle == null && ChannelUtil.isLocalTest()) {
                throw IllegalArgumentException("MediaBanner的context必须时LifecycleOwner， 否则需要手动release播放器")
            }
        }
    }

    override fun getMediaBanner(): MediaBanner? {
        return this
    }

    /**
     * Null when the inner RecyclerView is not found, when the current page has no laid-out holder
     * yet, or when the holder is not a BaseMediaBannerHolder.
     */
    private val currentHolder: BaseMediaBannerHolder<*>?
        get() = binding.vpMediaBanner
            .findRecyclerView()
            ?.findViewHolderForAdapterPosition(binding.vpMediaBanner.currentItem) as? BaseMediaBannerHolder<*>

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        currentHolder?.onRestoreState(playbackModel)
    }

    override fun onDetachedFromWindow() {
        // State is saved before super detaches the children, while the current holder can still be
        // found.
        currentHolder?.onSaveState(playbackModel)
        super.onDetachedFromWindow()
    }

    /**
     * Selecting the page that is already current makes no new selection, so the page callback
     * would not fire; playback is started directly instead.
     */
    fun setCurrentItem(position: Int, smoothScroll: Boolean) {
        if (currentItem != position) {
            binding.vpMediaBanner.setCurrentItem(position, smoothScroll)
        } else {
            playAt(position)
        }
    }

    fun setAutoSaveVideoState(autoSaveVideoState: Boolean) {
        autoSaveVideoStateProperty.set(autoSaveVideoState)
    }

    fun getAutoSaveVideoState() = autoSaveVideoStateProperty.get()

    fun setStartPlayStatus(position: Int, startPlayStatus: StartPlayStatus) {
        val item = items[position]
        if (item is BannerItem.VideoItem) {
            item.playStatus = startPlayStatus
        }
    }

    var onMediaClickListener: BannerListListener? = null

    var itemVisibilityChangeListener: BannerModelListener? = null

    override fun onBannerChanged(item: BannerItem, selected: Boolean) {
        itemVisibilityChangeListener?.onBannerChanged(item, selected)
    }

    override val viewPager: ViewPager2
        get() = binding.vpMediaBanner

    /**
     * Example: a 1920×1080 video gets "h,4:3", a 720×1280 image gets "h,3:4", and a square
     * 1000×1000 item also gets "h,3:4" because width is not greater than height.
     */
    private fun updateAspectRatio(item: BannerItem) {
        val width: Int
        val height: Int
        when (item) {
            is BannerItem.VideoItem -> {
                width = item.video.width
                height = item.video.height
            }
            is BannerItem.ImageItem -> {
                width = item.image.width
                height = item.image.height
            }
            else -> {
                width = 0
                height = 0
            }
        }

        // Landscape or unknown size gets 4:3, portrait gets 3:4
        val ratio = if (height <= 0 || width <= 0 || width > height) {
            "h,4:3"
        } else {
            "h,3:4"
        }

        // Cloning copies every child's current constraints, so applyTo changes only the ratio of
        // R.id.rv.
        ConstraintSet().run {
            clone(this@MediaBanner)
            setDimensionRatio(R.id.rv, ratio)
            applyTo(this@MediaBanner)
        }
    }

    override fun onVisibilityChanged(visible: Boolean) {
        binding.vpMediaBanner.findRecyclerView()?.let { recyclerView ->
            RecyclerViewVisibilityHelper.setItemVisibility(recyclerView, visible)
        }
    }

    /**
     * An empty list returns early and keeps the previous items shown. pageChangeCallback is set up
     * after the init block, so this method must run only after construction.
     */
    fun setData(list: List<BannerItem>) {
        if (list.isEmpty()) {
            return
        }
        items.clear()
        items.addAll(list)
        updateAspectRatio(list[0])
        val show = items.size > 1
        binding.run {
            indicator.apply {
                // With three items the dots reset to page 0 and the text reads "1/3"; with one
                // item both indicators are hidden.
                setPages(items.size, 0)
                visibility = if (show) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
            tvIndicator.apply {
                text = "1/${items.size}"
                visibility = if (show) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
            vpMediaBanner.run {
                // Unregistering first stops repeated setData calls from stacking the same
                // callback.
                unregisterOnPageChangeCallback(pageChangeCallback)
                registerOnPageChangeCallback(pageChangeCallback)
            }
        }
        // Builds one holder item per banner item, in the same order, so positions match between
        // items and the adapter.
        val list = items.map {
            when (it) {
                is BannerItem.ImageItem -> ImageBannerItem(it)
                is BannerItem.VideoItem -> MediaBannerVideoItem(it)
            }
        }
        adapter.setNewData(list)
    }

    override fun onBannerSelected(position: Int) {
        onMediaClickListener?.onListLoaded(position, items)
    }

    fun setPlaybackPosition(position: Int, startPosition: Long) {
        val item = items[position]
        if (item is BannerItem.VideoItem) {
            item.startPosition = startPosition
        }
    }

    /**
     * The start position and status are stored on the item before the page switch, so they are in
     * place when the selection starts playback.
     */
    fun setItemPlayState(position: Int, startPosition: Long, startPlayStatus: StartPlayStatus) {
        setPlaybackPosition(position, startPosition)
        setStartPlayStatus(position, startPlayStatus)
        setCurrentItem(position, false)
    }

    val currentItem: Int
        get() = binding.vpMediaBanner.currentItem

    private fun playAt(position: Int) {
        // Posting defers the lookup until queued work, such as the layout for a new page, has run,
        // when the holder for that position is more likely to exist.
        binding.vpMediaBanner.post {
            playHolderAt(binding.vpMediaBanner, position)
        }
    }

    private fun pauseAt(position: Int) {
        binding.vpMediaBanner.post {
            pauseHolderAt(binding.vpMediaBanner, position)
        }
    }

    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        // Example: moving from page 0 to page 2 of three sets the dots to 2, the text to "3/3",
        // posts play for 2 and then pause for 0.
        override fun onPageSelected(position: Int) {
            binding.indicator.apply {
                setPages(items.size, position)
            }
            binding.tvIndicator.text = "${position + 1}/${items.size}"
            playAt(position)
            if (lastPosition != RecyclerView.NO_POSITION) {
                pauseAt(lastPosition)
            }
            lastPosition = position
        }
    }

    companion object {
        /**
         * If the RecyclerView or a matching holder is missing at run time, nothing is paused.
         */
        private fun pauseHolderAt(pager: ViewPager2, position: Int) {
            pager.findRecyclerView()?.let { recyclerView ->
                (recyclerView.findViewHolderForAdapterPosition(position) as? BaseMediaBannerHolder<*>)
            }?.apply {
                onUnSelected()
            }
        }

        /**
         * Same lookup as pauseHolderAt, but calls onSelected on the holder it finds.
         */
        private fun playHolderAt(pager: ViewPager2, position: Int) {
            pager.findRecyclerView()?.let { recyclerView ->
                (recyclerView.findViewHolderForAdapterPosition(position) as? BaseMediaBannerHolder<*>)
            }?.apply {
                onSelected()
            }
        }
    }
}
