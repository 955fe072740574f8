/*
 * Shows a carousel of banners in the home feed. It logs a show event for each selected or
 * re-reported page, and it opens a banner's schema on tap, with the feed log parameters added as
 * query parameters. The holder sets up the pager once when it is constructed. Each bind then
 * passes in the page fragment's lifecycle and the cell's banner list. For each page, the nested
 * adapter chooses a Lottie animation, a static image, or an invisible page, and it falls back to
 * the image if the animation fails to load. The adapter also keeps one observer per page holder,
 * which pauses or resumes that page's animation from a Boolean live data.
 */
package com.bytedance.ep.m_home.discovery.common.viewholder

import android.net.Uri
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isInvisible
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.viewpager2.widget.ViewPager2
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.ep.business_utils.debug.LogEvent
import com.bytedance.ep.i_operation.IOperationService
import com.bytedance.ep.m_home.R
import com.bytedance.ep.m_home.common.feed.BaseFeedViewHolder
import com.bytedance.ep.m_home.discovery.category_block.feed.utils.StaggeredItemHelper
import com.bytedance.ep.rpc_idl.model.ep.modelbanner.Banner
import com.bytedance.ep.uikit.base.dp
import com.bytedance.ep.uikit.widget.RoundChildFrameLayout
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.router.Router
import com.facebook.drawee.view.SimpleDraweeView
import com.zhpan.bannerview.BannerViewPager
import com.zhpan.bannerview.a_2
import com.zhpan.bannerview.b_2

class BannerViewHolder(override val containerView: View) : BaseFeedViewHolder<BannerItem>(containerView) {
    /**
     * Holds the last value from reportVisibility. trackBannerEvent drops both show and click
     * events while it is false. It starts as true, so events before the first visibility report
     * are logged.
     */
    private var visible = true

    private val normalColor = ContextCompat.getColor(containerView.context, R.color.Button4Normal)
    private val selectedColor =
            ContextCompat.getColor(containerView.context, R.color.Button4Normal)

    /**
     * Created once per holder and passed to the pager in init, so its observer map lives as long
     * as this holder.
     */
    private val adapter = BannerAdapter()

    private val bannerViewPager: BannerViewPager<Banner> =
            containerView.findViewById(R.id.bannerViewPager)

    /**
     * Logs banner_show each time a page is selected, using the position as an index into the bound
     * cell's banner list. It does nothing while item is null.
     */
    private val pageChangeListener = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            val bannerItem = item ?: return

            bannerItem.bannerCell.banner?.bannerList?.get(position)?.let {
                trackBannerEvent("banner_show", it)
            }
        }
    }

    /**
     * Runs once per holder, so every value passed here applies to each cell the holder is later
     * reused for. bind passes only the lifecycle and the banner list.
     */
    init {
        bannerViewPager
                .a(normalColor, selectedColor)
                .g(2)
                .f(5)
                .d(4.dp)
                .e(4)
                .b(8.dp, 8.dp)
                .c(2.dp)
                .a(0, 0, 24.dp, 8.dp)
                .a(pageChangeListener)
                .a { view, position ->
                    onBannerClick(view, position)
                }
                .a(adapter)
                .b(16.dp)
                .a(5000)
    }

    /**
     * Both the path start and the source position resolve to the fixed string banner.
     */
    override val pathStartPosition: String?
        get() = sourcePosition

    override val sourcePosition: String?
        get() = "banner"

    /**
     * Calls the base implementation first, then stores the flag that gates later show and click
     * events.
     */
    override fun reportVisibility(visible: Boolean) {
        super.reportVisibility(visible)
        this.visible = visible
    }

    /**
     * Logs banner_show for the page at the pager's currentItem, through the same visibility gate
     * as page selection. Because of getOrNull, an index past the list, such as 3 with two banners,
     * logs nothing.
     */
    override fun reportEvent(visible: Boolean) {
        val bannerItem = item ?: return

        val banner = bannerItem.bannerCell.banner?.bannerList?.getOrNull(bannerViewPager.currentItem)

        banner?.let {
            trackBannerEvent("banner_show", it)
        }
    }

    /**
     * Calls the base bind and applies StaggeredItemHelper.setFullSpan to the item view. It then
     * passes the page fragment's lifecycle, which may be null, and the cell's banner list, which
     * may also be null, to the pager.
     */
    override fun bind(item: BannerItem) {
        super.bind(item)

        StaggeredItemHelper.setFullSpan(itemView)

        bannerViewPager.a(pageFragment?.lifecycle)

        bannerViewPager.a(item.bannerCell.banner?.bannerList)
    }

    /**
     * Logs eventName with the banner id as a string and a position of home_banner on the recommend
     * tab or channel_banner elsewhere, then flushes. Nothing is logged while visible is false.
     */
    private fun trackBannerEvent(eventName: String, banner: Banner) {
        if (!visible) return
        LogEvent.EventBuilder
                .obtain(eventName)
                .addString("banner_id", banner.id.toString())
                .addString("position", if (isRecommendTab()) "home_banner" else "channel_banner")
                .log().flush()
    }

    /**
     * Looks up the tapped banner by position and appends every entry from buildLogParams to its
     * schema as a query parameter, converting each value with toString. It opens the result with
     * Router, then logs banner_click. For example, a schema with one query parameter plus two log
     * params ends up with three. With a null schema, Router is given a null URL.
     */
    private fun onBannerClick(view: View, position: Int) {
        val bannerItem = item ?: return

        bannerItem.bannerCell.banner?.bannerList?.get(position)?.let {
            val schema = it.schema

            val finalUrl = if (schema == null) {
                null
            } else {
                val uriBuilder = Uri.parse(schema).buildUpon()

                val logParams = buildLogParams()

                for (param in logParams) {
                    uriBuilder.appendQueryParameter(param.key, param.value.toString())
                }

                uriBuilder.build().toString()
            }

            Router.buildRoute(view.context, finalUrl).open()

            trackBannerEvent("banner_click", it)
        }
    }

    /**
     * Uses one page layout for every position and decides per page between an animation, an image,
     * or a hidden page. Its b and c overrides register and remove the per-holder observer.
     */
    class BannerAdapter : a_2<Banner>() {
        override fun c(position: Int) = R.layout.home_item_banner

        // 每个holder对应的lottie播放观察者
        private val lottieObservers =
                mutableMapOf<b_2<Banner>, LottieVisibilityObserver>()

        /**
         * Delegates to bindLottie, which also calls the superclass b.
         */
        override fun b(holder: b_2<Banner>) {
            bindLottie(holder)
        }

        /**
         * Delegates to unbindLottie, which removes the observer before calling the superclass c.
         */
        override fun c(holder: b_2<Banner>) {
            unbindLottie(holder)
        }

        /**
         * Registers an observer only when the item view's context is a LifecycleOwner and the
         * lottie container is visible. getOrPut reuses the existing observer for the same holder,
         * so repeated calls observe one instance with the same owner instead of adding a second
         * one.
         */
        private fun bindLottie(holder: b_2<Banner>) {
            super.b(holder)
            // 在此通过holder context 获取到Lifecycle的联系
            val lifecycleOwner = holder.itemView.context as? LifecycleOwner

            if (lifecycleOwner == null) {
                return
            }
            val lottieAnimationView =
                    holder.itemView.findViewById<RoundChildFrameLayout>(R.id.lottieContainer)

            // Maps to null while the container is not visible, so the let block and the
            // registration are skipped.
            if (lottieAnimationView.visibility != View.VISIBLE) {
                null
            } else {
                lifecycleOwner
            }?.let {
                val newObserver =
                        lottieObservers.getOrPut(holder) {
                            LottieVisibilityObserver(holder)
                        }

                // If the service or its live data is absent, nothing is observed, but the map
                // still keeps the observer.
                ServiceManager.getService(IOperationService::class.java)?.getLottieDialogLiveData()?.observe(
                    it,
                    newObserver
                )
            }
        }

        /**
         * Removes this holder's observer from the live data and from the map. The unconditional
         * removal at the end also covers the case where the context is not a lifecycle owner or
         * the container is no longer visible.
         */
        private fun unbindLottie(holder: b_2<Banner>) {
            (holder.itemView.context as? LifecycleOwner)
                ?.takeIf {
                    val lottieAnimationView =
                            holder.itemView.findViewById<RoundChildFrameLayout>(R.id.lottieContainer)
                    lottieAnimationView.visibility == View.VISIBLE
                }
                ?.also {
                    lottieObservers[holder]?.also {
                        ServiceManager.getService(IOperationService::class.java)?.getLottieDialogLiveData()?.removeObserver(
                            it
                        )
                    }
                    lottieObservers.remove(holder)
                }
            lottieObservers.remove(holder)?.also {
                ServiceManager.getService(IOperationService::class.java)?.getLottieDialogLiveData()?.removeObserver(
                    it
                )
            }
            super.c(holder)
        }

        /**
         * Hides the Lottie container and shows the image view with imageUrl. It is used for
         * image-only banners and as the fallback after an animation failure.
         */
        private fun showImage(holder: b_2<Banner>?, imageUrl: String) {
            holder?.itemView?.findViewById<RoundChildFrameLayout>(R.id.lottieContainer)?.visibility =
                    View.GONE
            holder?.itemView?.findViewById<SimpleDraweeView>(R.id.bannerImage)?.visibility =
                    View.VISIBLE

            holder?.itemView?.findViewById<SimpleDraweeView>(R.id.bannerImage)?.setImageURI(imageUrl)
        }

        /**
         * Swaps the image view for the Lottie container, loads the animation from lottieUrl and
         * starts playing it. A load failure routes to onLottieFailure with the image URL from this
         * bind.
         */
        private fun showLottie(
                holder: b_2<Banner>?,
                lottieUrl: String,
                imageUrl: String
        ) {
            holder?.itemView?.findViewById<SimpleDraweeView>(R.id.bannerImage)?.visibility =
                    View.GONE
            holder?.itemView?.findViewById<RoundChildFrameLayout>(R.id.lottieContainer)?.visibility =
                    View.VISIBLE

            val lottieAnimationView = holder?.itemView?.findViewById<LottieAnimationView>(R.id.lottieView)

            lottieAnimationView?.setAnimationFromUrl(lottieUrl)
            lottieAnimationView?.setFailureListener {
                onLottieFailure(
                    holder,
                    imageUrl,
                    it
                )
            }
            lottieAnimationView?.playAnimation()
        }

        // Lottie加载失败的处理函数
        private fun onLottieFailure(
                holder: b_2<Banner>?,
                imageUrl: String,
                exception: Throwable
        ) {
            // Every failure switches the page to the static image URL captured at bind time,
            // whatever the exception is.
            showImage(holder, imageUrl)
        }

        /**
         * Binds one page. lottieUrl and imageUrl become empty strings when the data, the field or
         * the first image entry is null or empty. Lottie takes priority over the image. For
         * example, a banner with no lottie file and a set first image url shows the image, and one
         * with neither is made invisible.
         */
        override fun a(
                holder: b_2<Banner>?,
                data: Banner?,
                position: Int,
                pageSize: Int
        ) {
            val lottieUrl = data?.let {
                if (it.lottieFile?.url.isNullOrEmpty()) {
                    ""
                } else {
                    it.lottieFile?.url
                }
            } ?: ""

            val imageUrl = data?.let {
                if (it.img?.urlList?.firstOrNull()?.url.isNullOrEmpty()) {
                    ""
                } else {
                    it.img?.urlList?.firstOrNull()?.url
                }
            } ?: ""

            // Reset on every bind, because a reused holder may have been made invisible by an
            // earlier page with no media.
            holder?.itemView?.isInvisible = false
            if (lottieUrl.isNotEmpty()) {
                showLottie(holder, lottieUrl, imageUrl)
            } else if (imageUrl.isNotEmpty()) {
                showImage(holder, imageUrl)
            } else {
                holder?.itemView?.isInvisible = true
            }

            // Sets the first image URL, possibly null, on the image view in every branch,
            // including the Lottie and invisible ones.
            holder?.itemView?.findViewById<SimpleDraweeView>(R.id.bannerImage)?.setImageURI(data?.img?.urlList?.firstOrNull()?.url)
        }
    }

    /**
     * Created per holder by bindLottie. The observed Boolean pauses this holder's animation when
     * true and resumes it when false.
     */
    class LottieVisibilityObserver(private val lottieBannerHolder: b_2<Banner>) : Observer<Boolean> {
        override fun onChanged(t: Boolean) {
            updatePlayState(t)
        }

        fun updatePlayState(isShow: Boolean) {
            val lottieAnimationView =
                    lottieBannerHolder.itemView.findViewById<RoundChildFrameLayout>(R.id.lottieContainer)

            val isLottieAnimationViewVisible = lottieAnimationView.visibility == View.VISIBLE

            // Acts only while the lottie container is visible and attached to a window, so image
            // pages and detached pages are left untouched.
            if (isLottieAnimationViewVisible && lottieAnimationView.isAttachedToWindow) {
                val lottieView = lottieBannerHolder.itemView.findViewById<LottieAnimationView>(R.id.lottieView)
                if (isShow) {
                    lottieView.pauseAnimation()
                } else {
                    lottieView.playAnimation()
                }

            }
        }
    }
}
