/*
 * Shows a floating banner widget in the bottom-right corner of a host FrameLayout and moves it
 * aside while the page's list scrolls. showFloatAd picks the next eligible banner for pageName
 * from FloatAdCache. If nothing is cached yet, it registers a callback with the cache instead.
 * showBanner builds an OperationFrameView, binds the banner's image and click handlers, and slides
 * the view in. Closing a banner or failing to load its image adds the banner id to
 * FloatAdCache.alreadyDeleted, writes that set to Keva, and moves on to the next banner. Scroll
 * events from a RecyclerView or SmartRefreshLayoutCompat all reach updateFloatVisibility, which
 * uses the shared atTop and canAnimate flags and one Handler for the delayed restore.
 */
package com.bytedance.ep.m_operation.controller

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.drawable.Animatable
import android.net.Uri
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.PathInterpolator
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ep.basebusiness.pagelist.SmartRefreshLayoutCompat
import com.bytedance.ep.business_utils.debug.LogEvent
import com.bytedance.ep.i_operation.FloatAdView
import com.bytedance.ep.i_operation.OperationCallback
import com.bytedance.ep.m_operation.FrameCountBackend
import com.bytedance.ep.m_operation.OperationFrameView
import com.bytedance.ep.m_operation.R
import com.bytedance.ep.m_operation.floatbusiness.FloatAdCache
import com.bytedance.ep.rpc_idl.model.ep.modelbanner.Banner
import com.bytedance.ep.uikit.EPSimpleDraweeViewCompat
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.keva.Keva
import com.bytedance.router.SmartRouter
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.fresco.animation.drawable.AnimatedDrawable2
import com.facebook.imagepipeline.image.ImageInfo
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class FloatWidgetController(val context: Context, val pageName: String) : FloatAdView {

    companion object {
        /**
         * Shared by every controller instance and overwritten by each showBanner. showFloatAd
         * animates the first banner only when no controller has shown one yet, or when forceLoad
         * is set.
         */
        private var lastBanner: Banner? = null

        fun getBanner(): Banner? {
            return lastBanner
        }
    }

    /**
     * The banner this controller currently shows; findNextBanner searches the cached list starting
     * from its position.
     */
    private var banner: Banner? = null
    private var container: ViewGroup? = null
    private val kevaLazy = lazy {
        Keva.getRepo("float_ad_message", Keva.MODE_SINGLE_PROCESS)
    }
    /**
     * While true, any downward scroll delta hides the widget. It is set by dismiss, by an idle
     * list that cannot scroll up, and by setRefreshEnabled.
     */
    private var atTop = true
    /**
     * Queues the delayed restore; a scroll event clears every pending callback with
     * removeCallbacksAndMessages(null).
     */
    private val handler = Handler()
    /**
     * Cleared when the hide animation starts and set again only when the restore animation ends,
     * so the hide plays at most once per restore cycle.
     */
    private var canAnimate = true

    override fun dismiss() {
        atTop = true
    }

    override fun bindRecyclerView(recyclerView: RecyclerView) {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                bindRecyclerViewAt(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                setRecyclerViewOffset(recyclerView, dx, dy)
            }
        })
    }

    override fun bindRefreshLayout(refreshLayout: SmartRefreshLayout) {
        (refreshLayout as? SmartRefreshLayoutCompat)?.setOnNestedScrollListener(object : SmartRefreshLayoutCompat.OnNestedScrollListener {
            override fun onPreScroll(target: View, dy: Int, consumed: Boolean) {
                // When the content can scroll in neither direction, the nested scroll of the
                // refresh layout stands in for list scrolling, unless the layout consumed the
                // scroll.
                if (!target.canScrollVertically(-1) && !target.canScrollVertically(1) && !consumed) {
                    updateFloatVisibility(true)
                }
            }

            override fun onScrollStopped(target: View) {
                if (!target.canScrollVertically(-1) && !target.canScrollVertically(1)) {
                    updateFloatVisibility(false)
                }
            }
        })
    }

    override fun bindRecyclerViewAt(recyclerView: RecyclerView, newState: Int) {
        when (newState) {
            // On idle, the widget is always scheduled to come back, and atTop is reset when the
            // list is at its start.
            RecyclerView.SCROLL_STATE_IDLE -> {
                if (!recyclerView.canScrollVertically(-1)) {
                    atTop = true
                }
                updateFloatVisibility(false)
            }
            RecyclerView.SCROLL_STATE_DRAGGING -> {
                // Dragging while already at the top, as in a pull to refresh, leaves the widget in
                // place.
                if (!recyclerView.canScrollVertically(-1)) {
                    return
                }
                updateFloatVisibility(true)
            }
        }
    }

    override fun setRecyclerViewOffset(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // A positive dy means the content is moving toward its end.
        if (dy > 0 && atTop) {
            updateFloatVisibility(true)
        }
    }

    override fun showFloatAd(controller: FrameLayout, forceLoad: Boolean) {
        this.container = controller
        // An empty container means nothing has been shown yet; otherwise the current banner is
        // re-checked against the cache.
        if (controller.childCount == 0) {
            if (hasCachedBanners()) {
                loadNextBanner(lastBanner == null || forceLoad)
            } else {
                // Nothing is cached for this page yet, so the first banner loads when the cache
                // calls onDialogComplete.
                setCallback(object : OperationCallback {
                    override fun onDialogComplete() {
                        loadNextBanner(getBanner() == null || forceLoad)
                    }
                })
            }
        } else {
            refreshBanners()
        }
    }

    private fun showBanner(banner: Banner, animation: Boolean) {
        this.banner = banner
        // Set after this.banner so that logEvent reports the new banner.
        lastBanner = banner

        container?.visibility = View.VISIBLE
        logEvent("float_widget_show")

        // The new view is added GONE and becomes visible either at once or when the slide-in
        // starts.
        createContainer().apply {
            bindBannerViews(banner, this)
            if (animation) slideIn(this) else visibility = View.VISIBLE
        }
    }

    private fun bindBannerViews(banner: Banner, container: ViewGroup) {
        container.findViewById<SimpleDraweeView>(R.id.content)
            .apply {
                loadBannerImage(banner, this)
                setOnClickListener { onBannerClick(banner, this@FloatWidgetController, it) }
            }
        container.findViewById<View>(R.id.close)
            .setOnClickListener { onCloseButtonClick(this, banner, it) }
    }

    private fun onBannerClick(it: Banner, controller: FloatWidgetController, view: View) {
        val link = it.schema ?: return
        var uri = Uri.parse(link)
        // Only links containing this marker get the source and enter_from parameters; other links
        // open unchanged.
        if (link.contains("snssdk2989")) {
            uri = uri.buildUpon()
                .appendQueryParameter("source", "float_widget")
                .appendQueryParameter("enter_from", controller.pageName)
                .build()
        }
        SmartRouter.buildRoute(controller.context, uri.toString()).open()
        controller.logEvent("float_widget_click")
    }

    private fun onCloseButtonClick(controller: FloatWidgetController, it: Banner, view: View) {
        controller.closeBanner(it)
    }

    private fun closeBanner(it: Banner?) {
        // The close is logged against the current banner before showNextBanner replaces it.
        logEvent("float_widget_close")
        recordDeletedBanner(it)
        // The old view is removed only at the end of its 200 ms slide, while showNextBanner has
        // already added the new view. hideBannerView acts on child 0, the older view.
        hideBannerView(true)
        showNextBanner()
    }

    private fun logEvent(s: String) {
        // With no current banner, the event carries id -1 and null link and title.
        LogEvent.EventBuilder.obtain(s)
            .addString("bottom_tab", pageName)
            .addLong("float_widget_id", banner?.id ?: -1)
            .addString("float_widget_link", banner?.schema)
            .addString("float_widget_title", banner?.name)
            .flush()
    }

    private fun loadBannerImage(banner: Banner, simpleDraweeView: SimpleDraweeView) {
        // Only the first URL in urlList is used; a missing URL gives a null uri.
        simpleDraweeView.setController(
            Fresco.newDraweeControllerBuilder()
                .setUri(banner.img?.urlList?.firstOrNull()?.url?.let { Uri.parse(it) })
                .setAutoPlayAnimations(true)
                .setControllerListener(object : BaseControllerListener<ImageInfo>() {
                    override fun onFailure(id: String?, throwable: Throwable?) {
                        // A failed load is handled like a user close: the banner is logged,
                        // recorded as deleted and skipped.
                        closeBanner(banner)
                    }

                    override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {
                        // Wrap the animation backend with a frame count of Int.MAX_VALUE
                        (animatable as? AnimatedDrawable2)?.let {
                            it.setAnimationBackend(it.animationBackend?.let { backend -> FrameCountBackend(backend, Int.MAX_VALUE) })
                        }
                    }
                }).build()
        )
    }

    private fun getKeva() = kevaLazy.value

    private fun showNextBanner() {
        loadNextBanner(true)
    }

    private fun getNextBanner() = findNextBanner(true)

    /**
     * True while a banner is set and the container holds a widget view.
     */
    override fun isShowing() = banner != null && (container?.childCount ?: 0) > 0

    /**
     * Any non-null list counts, even an empty one.
     */
    private fun hasCachedBanners() = FloatAdCache.getBanners(pageName) != null

    private fun refreshBanners() {
        // Searching without advancing starts at the current banner, so if it is still eligible it
        // comes back here.
        val banner = findNextBanner(false)
        if (banner == null) {
            hideBannerView(false)
            return
        }
        if (this.banner == banner) {
            // The same banner stays on screen, so only a new show event is logged.
            logEvent("float_widget_show")
            return
        }
        hideBannerView(false)
        showBanner(banner, true)
    }

    override fun hide() {
        // Only detaches the image view; the widget view stays in the container.
        container?.findViewById<EPSimpleDraweeViewCompat>(R.id.content)?.detachSafely()
    }

    private fun createContainer(): ViewGroup {
        val frameView = OperationFrameView(context)
        frameView.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            bottomMargin = ResourceUtils.dpToPxInt(120)
            rightMargin = ResourceUtils.dpToPxInt(8)
            gravity = Gravity.BOTTOM or Gravity.RIGHT
        }
        // If container is null, the view is still returned but never attached.
        container?.addView(frameView)
        frameView.visibility = View.GONE
        return frameView
    }

    override fun setRefreshEnabled(enable: Boolean) {
        atTop = enable
    }

    private fun setCallback(operationCallback: OperationCallback?) {
        FloatAdCache.setListener(pageName, operationCallback)
    }

    private fun loadNextBanner(animation: Boolean) {
        // Advances past the current banner. With nothing found, the screen is left as it is.
        findNextBanner(true)?.run {
            showBanner(this, animation)
        }
    }

    private fun slideIn(view: ViewGroup) {
        // The view starts 60 dp right of its rest position and slides back over 200 ms after a 100
        // ms delay. It becomes visible only when the movement starts.
        view.translationX = ResourceUtils.dpToPxInt(60).toFloat()
        view.animate()
            .translationX(0f)
            .setDuration(200)
            .setStartDelay(100)
            .setInterpolator(PathInterpolator(0f, 0f, 0.58f, 1f))
            .withStartAction { view.visibility = View.VISIBLE }
            .start()
    }

    private fun recordDeletedBanner(banner: Banner?) {
        FloatAdCache.alreadyDeleted
            .add(banner?.id.toString())
        // The whole set is rewritten under one key on every close. A null banner is stored as the
        // string "null".
        getKeva().storeStringArray("already_delete", FloatAdCache.alreadyDeleted.toTypedArray())
    }

    private fun hideBannerView(animation: Boolean) {
        // Only the first child is removed, so callers depend on that child being the current
        // widget.
        if ((container?.childCount ?: 0) <= 0) return

        val view = container?.getChildAt(0) ?: return
        if (animation) {
            view.animate().translationX(ResourceUtils.dpToPxInt(60).toFloat())
                .setDuration(200)
                .setInterpolator(PathInterpolator(0f, 0f, 0.58f, 1f))
                .withEndAction {
                    container?.removeView(view)
                }
                .start()
        } else {
            container?.removeView(view)
        }
    }

    /**
     * The flag means "advance", not animation. Example: banners [A, B, C] with B current (index 1)
     * start at index 2 when advancing and at 1 otherwise. With no current banner, or one missing
     * from the list, indexOf or the default gives -1, which clamps to 0.
     */
    private fun findNextBanner(animation: Boolean): Banner? {
        if (!hasCachedBanners()) {
            return null
        }

        val banners = FloatAdCache.getBanners(pageName) ?: return null
        if (banners.isEmpty()) {
            return null
        }

        var index = if (banner !== null) {
            banners.indexOf(banner)
        } else {
            -1
        }
        // Start after the current banner when moving on, otherwise at it
        index = Math.max(if (animation) index + 1 else index, 0)
        // The scan never wraps around; past the last eligible banner it returns null.
        for (i in index until banners.size) {
            val banner = banners[i]
            // Banners the user closed, or whose image failed to load, are skipped for good because
            // the set is persisted.
            if (FloatAdCache.alreadyDeleted.contains(banner.id.toString())) {
                continue
            }
            // A banner is eligible when its status is 2 or its offlineTime, in epoch seconds, has
            // not yet passed.
            if (banner.bannerStatus == 2 || banner.offlineTime >= System.currentTimeMillis() / 1000) {
                // The chosen index is recorded in the cache for this page.
                FloatAdCache.setPageIndex(pageName, i)
                return banner
            }
        }
        return null
    }

    fun updateFloatVisibility(scrolling: Boolean) {
        container?.let {
            if (it.childCount > 0) {
                val childView = it.getChildAt(0)
                scheduleViewHide(childView, scrolling)
            }
        }
    }

    // While scrolling the widget slides half out and fades; once stopped it comes back after a delay
    private fun scheduleViewHide(childView: View, scrolling: Boolean) {
        if (!scrolling) {
            // Every non-scrolling event posts another restore one second later. Any scrolling
            // event before that cancels them all.
            handler.postDelayed({
                restoreViewPosition(childView, this)
            }, 1000)
        } else {
            handler.removeCallbacksAndMessages(null)
            // The view only moves out from its rest position, and only when no hide cycle is in
            // progress. It shifts 46 dp right and fades to half alpha over 200 ms.
            if (childView.translationX == 0f && canAnimate) {
                canAnimate = false
                val translationX = ObjectAnimator.ofFloat(childView, "translationX", 0f, ResourceUtils.dpToPxInt(46).toFloat())
                val alpha = ObjectAnimator.ofFloat(childView, "alpha", 1f, 0.5f)
                AnimatorSet().apply {
                    play(translationX).with(alpha)
                    duration = 200
                }.start()
            }
        }
    }

    private fun restoreViewPosition(childView: View, controller: FloatWidgetController) {
        // Restores only when the view sits exactly at the 46 dp offset. Otherwise nothing runs and
        // canAnimate keeps its value.
        if (childView.translationX == ResourceUtils.dpToPxInt(46).toFloat()) {
            AnimatorSet().apply {
                val translationX = ObjectAnimator.ofFloat(childView, "translationX", ResourceUtils.dpToPxInt(46).toFloat(), 0f)
                val alpha = ObjectAnimator.ofFloat(childView, "alpha", 0.5f, 1f)
                play(translationX).with(alpha)
                duration = 200
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator?) {
                        // Allows the next scroll to start a new hide animation.
                        controller.canAnimate = true
                    }
                })
            }.start()
        }
    }
}
