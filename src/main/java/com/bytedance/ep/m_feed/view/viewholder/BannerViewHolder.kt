/*
 * Binds a feed cell that holds a list of banners into a paging BannerViewPager. init chains calls
 * on the pager with a BannerAdapter, a page-change callback and a lambda that forwards to
 * onBannerClick, while bind() passes the pager the page fragment's lifecycle and the banner list.
 * BannerAdapter shows each banner as a Lottie animation, a still image, or nothing. Page selection
 * and show-state changes log banner_show, clicks open the banner schema with source parameters and
 * log banner_click, and visibleToUser gates all logging. Each adapter holder that shows Lottie
 * also observes the operation service's lottie dialog LiveData, which pauses or plays its
 * animation.
 */
package com.bytedance.ep.m_feed.view.viewholder

import android.net.Uri
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.viewpager2.widget.ViewPager2
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.ep.business_utils.debug.LogEvent
import com.bytedance.ep.i_operation.IOperationService
import com.bytedance.ep.m_feed.FeedResIds
import com.bytedance.ep.m_feed.base.FeedCellViewHolder
import com.bytedance.ep.m_feed.page.FeedPageHost
import com.bytedance.ep.m_feed.utils.FullSpanHelper
import com.bytedance.ep.rpc_idl.model.ep.modelbanner.Banner
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.widget.RoundChildFrameLayout
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.router.Router
import com.facebook.drawee.view.SimpleDraweeView
import com.zhpan.bannerview.BannerViewPager
import com.zhpan.bannerview.b_2

class BannerViewHolder(override val containerView: View) :
    FeedCellViewHolder<BannerCellItem>(containerView) {

    /**
     * Starts true so events log before the first updateVisibility call; trackBannerEvent drops
     * every event while it is false.
     */
    private var visibleToUser = true

    override fun enableDefaultBehavior(): Boolean {
        return false
    }

    override fun updateVisibility(isVisibleToUser: Boolean) {
        super.updateVisibility(isVisibleToUser)
        this.visibleToUser = isVisibleToUser
    }

    override fun getSource(): String {
        val pageName = pageName
        // Only the homepage_recommend page gets a more specific source; any other page name is
        // returned unchanged.
        return if (pageName == "homepage_recommend") {
            "homepage_recommend_find_designed_course"
        } else {
            pageName
        }
    }

    override fun shouldNotifyShowState(): Boolean = true

    private val selectedColor = ContextCompat.getColor(containerView.context, FeedResIds.Color2.indicatorColor)
    private val unselectedColor = ContextCompat.getColor(containerView.context, FeedResIds.Color2.indicatorColor)
    private val adapter = BannerAdapter()
    /**
     * Returns null for a null url; otherwise it appends six query parameters to the parsed URI,
     * two of them carrying pageName and req_id carrying the bound cell's requestId.
     */
    private fun appendSourceParams(url: String?): String? {
        if (url == null) return null
        return Uri.parse(url).buildUpon()
            .appendQueryParameter("source_tab", "pick_course")
            .appendQueryParameter("source_scene", pageName)
            .appendQueryParameter("source_position", "banner")
            .appendQueryParameter("path_start_position", "banner")
            .appendQueryParameter("path_start_scene", pageName)
            .appendQueryParameter("req_id", item?.feedCell?.requestId)
            .build()
            .toString()
    }

    /**
     * position indexes the bound cell's bannerList; if the item, list or entry is null, nothing is
     * routed or logged.
     */
    private fun onBannerClick(bannerItemView: View, position: Int) {
        item?.let {
            val banner = it.feedCell.banner?.bannerList?.get(position)
            if (banner == null) return
            val generatedSchema = appendSourceParams(banner.schema)
            // Router opens the schema with the source parameters added, and the click is logged
            // after routing.
            Router.buildRoute(bannerItemView.context, generatedSchema).open()
            trackBannerEvent("banner_click", banner)
        }
    }

    private val bannerPager: BannerViewPager<Banner> =
        containerView.findViewById(FeedResIds.FeedIds.bannerViewPager)

    /**
     * position is home_banner on homepage_recommend and channel_banner on any other page, and
     * banner_id is the banner id as text.
     */
    private fun trackBannerEvent(event: String, banner: Banner) {
        if (visibleToUser) {
            LogEvent.EventBuilder.obtain(event)
                .addString(
                    "position",
                    if (pageName == "homepage_recommend") "home_banner" else "channel_banner"
                )
                .addString("banner_id", banner.id.toString())
                .log().flush()
        }
    }

    /**
     * The show flag is not read, so both showing and hiding log banner_show for the current page.
     * It only logs when the index is inside the list; for example, currentItem 3 with 3 banners
     * logs nothing.
     */
    override fun onShowStateChanged(show: Boolean) {
        val currentItem = bannerPager.currentItem
        val bannerList: List<Banner>? = item?.feedCell?.banner?.bannerList
        if (bannerList != null && currentItem < bannerList.size) {
            trackBannerEvent("banner_show", bannerList[currentItem])
        }
    }

    private val pageChangeListener = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            // Logs banner_show for the banner at the newly selected position in the bound list.
            item?.feedCell?.banner?.bannerList?.get(position)?.let { trackBannerEvent("banner_show", it) }
        }
    }

    init {
        // Runs once per holder, before any bind; the click lambda passes the tapped page view and
        // its position to onBannerClick.
        bannerPager.a(selectedColor, unselectedColor)
            .g(2)
            .f(5)
            .d(ResourceUtils.dpToPxInt(4))
            .e(4)
            .b(ResourceUtils.dpToPxInt(8), ResourceUtils.dpToPxInt(8))
            .c(ResourceUtils.dpToPxInt(2))
            .a(0, 0, ResourceUtils.dpToPxInt(24), ResourceUtils.dpToPxInt(8))
            .a(pageChangeListener)
            .a { bannerItemView, position ->
                onBannerClick(bannerItemView, position)
            }
            .a(adapter)
            .b(ResourceUtils.dpToPxInt(16))
            .a(5000)
    }

    override fun bind(item: BannerCellItem) {
        super.bind(item)
        FullSpanHelper.setFullSpan(itemView)
        // The lifecycle is null when no FeedPageHost dependency or page fragment is found.
        bannerPager.a(findDependency(FeedPageHost::class.java)?.pageFragment?.lifecycle)
        // item is set before the list is passed, so clicks and show events look up banners in this
        // cell.
        this.item = item
        bannerPager.a(item.feedCell.banner?.bannerList)
    }

    // Drives one banner's Lottie animation from the operation service's lottie dialog state.
    class LottieVisibilityObserver(lottieBannerHolder: b_2<Banner>) : Observer<Boolean> {
        private val holder = lottieBannerHolder

        /**
         * Acts only when the Lottie container is VISIBLE and attached to a window: true pauses the
         * animation and false plays it; otherwise the animation is left as it is.
         */
        private fun playOrPauseLottie(isDialogShowing: Boolean) {
            val lottieContainer = holder.itemView.findViewById<RoundChildFrameLayout>(FeedResIds.FeedIds.lottieContainer)
            val lottieView = holder.itemView.findViewById<LottieAnimationView>(FeedResIds.FeedIds.bannerLottie)
            val animVisible = lottieContainer.visibility == View.VISIBLE
            if (animVisible) {
                if (lottieContainer.isAttachedToWindow) {
                    if (isDialogShowing) {
                        lottieView.pauseAnimation()
                    } else {
                        lottieView.playAnimation()
                    }
                }
            }
        }

        override fun onChanged(t: Boolean) {
            playOrPauseLottie(t)
        }
    }

    /**
     * Every page uses the bannerItem layout. lottieObservers keeps at most one observer per
     * holder, so the same instance can later be removed from the LiveData.
     */
    class BannerAdapter : com.zhpan.bannerview.a_2<Banner>() {
        override fun c(viewType: Int): Int {
            return FeedResIds.LayoutRes.bannerItem
        }

        /**
         * Works only when the item's context is a LifecycleOwner, matching bindLottieObserver. A
         * holder already in the map is unsubscribed and removed even if its container is now
         * hidden. super.c runs in every case.
         */
        fun releaseLottieObserver(holder: b_2<Banner>) {
            val context = holder.itemView.context
            val owner = context as? LifecycleOwner
            if (owner != null) {
                val lottieContainer =
                    holder.itemView.findViewById<RoundChildFrameLayout>(FeedResIds.FeedIds.lottieContainer)
                val animVisible = lottieContainer.visibility == View.VISIBLE
                if (animVisible || holder in lottieObservers) {
                    lottieObservers[holder]?.also {
                        ServiceManager.getService(IOperationService::class.java)?.getLottieDialogLiveData()?.removeObserver(it)
                        lottieObservers.remove(holder)
                    }
                }
            }
            super.c(holder)
        }

        /**
         * Entries are added in bindLottieObserver and removed in releaseLottieObserver.
         */
        private val lottieObservers = mutableMapOf<b_2<Banner>, LottieVisibilityObserver>()
        fun bindLottieObserver(holder: b_2<Banner>) {
            // super.b runs first, even for holders that end up with no observer.
            super.b(holder)
            val context = holder.itemView.context
            val owner = context as? LifecycleOwner
            if (owner != null) {
                val lottieContainer =
                    holder.itemView.findViewById<RoundChildFrameLayout>(FeedResIds.FeedIds.lottieContainer)
                val animVisible = lottieContainer.visibility == View.VISIBLE
                // Only holders that show a Lottie animation follow the dialog state.
                if (!animVisible) {
                    return
                }
                // An existing entry is reused, so binding the same holder again re-registers the
                // same observer rather than adding a second one.
                val observer =
                    lottieObservers[holder] ?: LottieVisibilityObserver(holder).also {
                        lottieObservers[holder] = it
                    }
                // LiveData also drops this observer when owner is destroyed, apart from the
                // explicit removal in releaseLottieObserver.
                ServiceManager.getService(IOperationService::class.java)?.getLottieDialogLiveData()?.observe(owner, observer)
            }
        }

        override fun b(holder: b_2<Banner>) {
            bindLottieObserver(holder)
        }

        override fun c(holder: b_2<Banner>) {
            releaseLottieObserver(holder)
        }

        /**
         * A non-empty lottie url wins, then the first image url, otherwise the page turns
         * INVISIBLE; missing fields become empty strings. For example, a banner with no lottie
         * file and image urls [a, b] loads a.
         */
        override fun a(holder: b_2<Banner>?, data: Banner?, position: Int, pageSize: Int) {
            // Reset first so INVISIBLE from an earlier bind of this holder does not carry over.
            holder?.itemView?.visibility = View.VISIBLE
            val imgUrl = data?.img?.urlList?.firstOrNull()?.url ?: ""
            val lottieUrl = data?.lottieFile?.url ?: ""
            if (lottieUrl.isNotEmpty()) {
                showLottie(holder, lottieUrl, imgUrl)
            } else if (imgUrl.isNotEmpty()) {
                loadImage(holder, imgUrl)
            } else {
                holder?.itemView?.visibility = View.INVISIBLE
            }
        }

        /**
         * Hides the image, shows the Lottie container and plays the animation loaded from
         * lottieUrl; if loading fails, the failure listener falls back to placeholderImg.
         */
        private fun showLottie(holder: b_2<Banner>?, lottieUrl: String, placeholderImg: String) {
            holder?.itemView?.findViewById<SimpleDraweeView>(FeedResIds.FeedIds.bannerImage)?.visibility =
                View.GONE
            holder?.itemView?.findViewById<RoundChildFrameLayout>(FeedResIds.FeedIds.lottieContainer)?.visibility =
                View.VISIBLE
                holder?.itemView?.findViewById<LottieAnimationView>(FeedResIds.FeedIds.bannerLottie)?.also {
                    it.setAnimationFromUrl(lottieUrl)
                    it.setFailureListener { error ->
                        retryLoadImage(holder, placeholderImg, error)
                    }
                    it.playAnimation()
                }
        }

        private fun retryLoadImage(
            holder: b_2<Banner>?,
            url: String,
            error: Throwable
        ) {
            loadImage(holder, url)
        }

        /**
         * Reverse of showLottie: collapses the Lottie container and shows the image view with url
         * as its URI.
         */
        private fun loadImage(holder: b_2<Banner>?, url: String) {
            holder?.itemView?.findViewById<RoundChildFrameLayout>(FeedResIds.FeedIds.lottieContainer)?.visibility =
                View.GONE
            holder?.itemView?.findViewById<SimpleDraweeView>(FeedResIds.FeedIds.bannerImage)?.visibility =
                View.VISIBLE
            holder?.itemView?.findViewById<SimpleDraweeView>(FeedResIds.FeedIds.bannerImage)
                ?.setImageURI(url)
        }
    }
}
