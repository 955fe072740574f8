/*
 * Shows a full-screen video detail page opened from a feed card, with a goods card, teacher name
 * and description under the player. onViewCreated reads the arguments into fields, starts the
 * entry animation, builds and starts the player, then hands gestures on the root
 * VideoDragFinishLayout to DragListener. Drag callbacks fade and move the page chrome each frame,
 * pause playback on request, and either resume it or remove the page when the drag ends. The
 * window gets a black navigation bar while resumed and a white one on pause, drag pause and
 * detach. Every removal path goes through popCurrent, which also resumes the source fragment when
 * the host activity exposes one.
 */
package com.bytedance.ep.m_detail.view

import android.animation.ObjectAnimator
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.bytedance.ep.basebusiness.uikit.anim.AnimatorSequenceBuilder
import com.bytedance.ep.i_detail.common.IDetailPageController
import com.bytedance.ep.m_detail.DetailResources.LayoutIds
import com.bytedance.ep.m_detail.DetailResources.StringIds
import com.bytedance.ep.m_detail.DetailResources.ViewIds
import com.bytedance.ep.m_detail.video.VideoCode
import com.bytedance.ep.m_detail.video.layer.LayerConfig
import com.bytedance.ep.m_detail.video.layer.DetailProgressbarLayer
import com.bytedance.ep.m_detail.video.layer.VideoEventHandler
import com.bytedance.ep.m_detail.video.logger.DetailVideoDurationLogger
import com.bytedance.ep.m_detail.video.playback.VideoLifecycleListener
import com.bytedance.ep.m_detail.video.playback.VideoLoggingListener
import com.bytedance.ep.m_detail.widget.DragFinishCallback
import com.bytedance.ep.m_detail.widget.GoodCardView
import com.bytedance.ep.m_detail.widget.VideoDragFinishLayout
import com.bytedance.ep.m_video.VideoEngineFactory
import com.bytedance.ep.m_video.common.VideoEntity
import com.bytedance.ep.m_video.common.VideoPlayerWrapper
import com.bytedance.ep.m_video.entity.parseVideoRefOrNull
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Image
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Video
import com.bytedance.ep.rpc_idl.model.ep.modelgoods.Goods
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.statusbar.StatusBarHelper
import com.bytedance.ep.utils.ArgumentsReader
import com.bytedance.ep.utils.logging.AppLogger
import com.bytedance.ep.utils.setTopMargin
import com.ss.android.videoshop.c.c_2
import com.ss.android.videoshop.context.VideoContext
import com.ss.android.videoshop.mediaview.SimpleMediaView

/**
 * The layout must contain every ViewIds view looked up below; each lookup goes through
 * requireView, so these methods only work while the view exists.
 */
class DetailFragment : Fragment(LayoutIds.detailFragment) {

    private var goodInfo: Goods? = null
    /**
     * Screen rectangle of the feed card the page was opened from, passed to the drag layout as its
     * base rect; may be null when the argument is missing.
     */
    private var feedCardRect: Rect? = null
    /**
     * Set by pauseAndSetCoverImage and cleared only in onDragDone when a drag ends without
     * sliding, so playback resumes only if this page paused it.
     */
    private var pauseByDrag: Boolean = false
    private var videoInfo: Video? = null
    private var coverImageModel: Image? = null
    private var detailAnimatorDelegate: DetailAnimator? = null
    /**
     * Logging parameters shared with the goods card and the video entity; stays empty unless the
     * arguments carry logger_extra.
     */
    private val loggerExtra = HashMap<String, Any>()
    private var videoDes: String? = null
    private var teacherNameStr: String? = null
    private var videoPlayListener = VideoLoggingListener()
    private var videoLifeCycleListener = VideoLifecycleListener()
    /**
     * Reused buffer for getLocationOnScreen on every drag frame; index 0 holds the root's screen
     * x.
     */
    private var location = IntArray(2)

    /// 退出详情页的动画
    private var exitAnimator: AnimatorSequenceBuilder.AnimatorHandle? = null

    override fun onDestroy() {
        super.onDestroy()
        AppLogger.debug(TAG, "lifecycle onDestroy ...")
    }

    override fun onPause() {
        super.onPause()
        AppLogger.debug(TAG, "lifecycle onPause ...")
        // Pairs with onResume: the dark window style is only kept while this page is resumed.
        restorePreWindowFlag()
    }

    override fun onResume() {
        super.onResume()
        AppLogger.debug(TAG, "lifecycle onResume ...")
        applyDetailWindowFlag()
    }

    override fun onStart() {
        super.onStart()
        AppLogger.debug(TAG, "lifecycle onStart ...")
    }

    override fun onStop() {
        super.onStop()
        AppLogger.debug(TAG, "lifecycle onStop ...")
    }

    private fun applyDetailWindowFlag() {
        // Without an attached activity there is no window to style, so nothing changes.
        val w = activity?.window ?: return

        w.navigationBarColor = Color.BLACK
        StatusBarHelper.setStatusBarMode(w, false)
    }

    private fun getCoverImage(): String {
        // Falls back to an empty string when there is no cover image, no URL list or an empty
        // list.
        return coverImageModel?.urlList?.firstOrNull()?.url ?: ""
    }

    /**
     * 隐藏暂停按钮
     */
    internal fun hidePauseIcon() {
        requireView().findViewById<SimpleMediaView>(ViewIds.mediaView).a(
            c_2(LayerConfig.PauseLayerHolder.get())
        )
    }

    /**
     * 暂停视频，并设置为封面
     */
    internal fun pauseAndSetCoverImage() {
        // Also called at the start of the exit animation, so the flag below is set there as well.
        requireView().findViewById<SimpleMediaView>(ViewIds.mediaView).pause()
        restorePreWindowFlag()
        pauseByDrag = true
    }

    private fun restorePreWindowFlag() {
        val w = activity?.window ?: return
        w.navigationBarColor = Color.WHITE
        StatusBarHelper.setStatusBarMode(w, true)
    }

    private fun tryResumePlay() {
        applyDetailWindowFlag()
        requireView().findViewById<SimpleMediaView>(ViewIds.mediaView).run {
            // Only a paused player is restarted; a stopped or never-started one is left alone.
            if (isPaused()) {
                if (!isPlaying()) {
                    play()
                }
            }
        }
    }

    // 为状态栏留出顶部间距
    private fun updateActivityScreenUrl() {
        val topView = requireView().findViewById<View>(ViewIds.backBtn)
        // Both views get the status bar height plus 16dp, so they sit the same distance below the
        // status bar.
        topView.setTopMargin(ResourceUtils.getStatusBarHeight() + ResourceUtils.dpToPxInt(16))
        val premiumTopView = requireView().findViewById<View>(ViewIds.ameLogoIcon)
        premiumTopView.setTopMargin(ResourceUtils.getStatusBarHeight() + ResourceUtils.dpToPxInt(16))
    }

    override fun onDetach() {
        VideoContext.a(activity).run {
            b(videoPlayListener)
            b(videoLifeCycleListener)
            b(lifecycle)
            s()
        }
        // Detach can happen without onPause restoring the window, so the light style is set again
        // here.
        restorePreWindowFlag()

        super.onDetach()
    }

    private fun handleParam() {
        val intentReader = ArgumentsReader(arguments)
        // Casts are safe ones: a missing or wrongly typed argument leaves the field null rather
        // than throwing.
        feedCardRect = intentReader.getParcelable("feed_card_rect") as? Rect
        goodInfo = intentReader.getSerializable("feed_card_goods") as? Goods
        videoInfo = intentReader.getSerializable("video_info") as? Video
        coverImageModel = videoInfo?.coverImage
        // Missing strings become empty, which initGoodsInfo treats like null and hides the
        // matching view.
        videoDes = intentReader.getString("video_des", "")
        teacherNameStr = intentReader.getString("teacher_name", "")
        (intentReader.getSerializable("logger_extra") as? HashMap<String, Any>)?.let {
            loggerExtra.clear()
            loggerExtra.putAll(it)
            loggerExtra["event_page"] = "creative_video_play_page"
        }
        // Must run before any drag, since the drag layout measures against this rect; null is
        // passed through unchanged.
        requireView().findViewById<VideoDragFinishLayout>(ViewIds.detailRoot).setBaseRect(feedCardRect)

    }

    private fun initGoodsInfo() {
        requireView().findViewById<GoodCardView>(ViewIds.goodCard).bind(goodInfo, loggerExtra)

        // Each text view is shown with content or set to GONE, so an empty value leaves no blank
        // space.
        if (!teacherNameStr.isNullOrEmpty()) {
            requireView().findViewById<TextView>(ViewIds.teacherName).run {
                visibility = View.VISIBLE
                text = getString(StringIds.teacherName, teacherNameStr)
            }
        } else {
            requireView().findViewById<TextView>(ViewIds.teacherName).visibility = View.GONE
        }

        if (!videoDes.isNullOrEmpty()) {
            requireView().findViewById<TextView>(ViewIds.videoDes).run {
                visibility = View.VISIBLE
                text = videoDes
            }
        } else {
            requireView().findViewById<TextView>(ViewIds.videoDes).visibility = View.GONE
        }
    }

    /**
     * 移除详情页，并恢复来源 Fragment
     */
    internal fun popCurrent() {
        // Without an activity the page cannot be removed and the call does nothing.
        val fm = activity?.supportFragmentManager ?: return

        // A source fragment is only available when the host activity implements
        // IDetailPageController and has set srcFragment.
        val iPage = (activity as? IDetailPageController)
        val src = iPage?.srcFragment
        // This fragment lives inside a parent fragment, and it is the parent that gets removed.
        if (src != null) {
            val ft = fm.beginTransaction()
            ft.remove(requireParentFragment())
            val ftSrc = src.parentFragmentManager.beginTransaction()
            // The source is raised back to RESUMED and committed before the removal commits, so it
            // is resumed by the time this page goes away.
            ftSrc.setMaxLifecycle(src, Lifecycle.State.RESUMED)
            ftSrc.commitNowAllowingStateLoss()
            ft.commitNowAllowingStateLoss()
            // Clearing the reference makes a repeated call take the plain removal branch below.
            iPage?.srcFragment = null
        } else {
            val ft = fm.beginTransaction()
            ft.remove(requireParentFragment())
            ft.commitNowAllowingStateLoss()
        }
    }

    private fun doDragAnimation(percent: Float, transXPercent: Float) {
        // Maps drag percent into the mask alpha range 0.3 to 0.6: 0 gives 0.3, 0.5 gives 0.45, 1
        // gives 0.6.
        fun _ap(v: Float): Float {
            return v * 0.3F + 0.3F
        }

        // requireView throws once the view is gone; the catch discards that and any other
        // exception, leaving the frame half applied.
        try {
            requireView().findViewById<View>(ViewIds.bgMask).alpha = _ap(percent)

            arrayOf(
                requireView().findViewById<View>(ViewIds.backBtn),
                requireView().findViewById<View>(ViewIds.ameLogoIcon),
                requireView().findViewById<View>(ViewIds.topGradientView),
                requireView().findViewById<View>(ViewIds.bottomGradientView),
                requireView().findViewById<View>(ViewIds.videoInfoCard)
            ).forEach {
                // The top chrome, gradients and info card fade directly with percent: fully
                // visible at 1, invisible at 0.
                it.alpha = percent
            }

            // Corner radius shrinks as percent grows: if 8dp is 24px, percent 0.5 gives 12px and
            // percent 1 gives 0.
            val r = (ResourceUtils.dpToPxInt(8) * (1 - percent) + 0).toInt()
            requireView().findViewById<VideoDragFinishLayout>(ViewIds.detailRoot).setRoundRadius(r)
            requireView().findViewById<VideoDragFinishLayout>(ViewIds.detailRoot).getLocationOnScreen(location)
            // The info card follows the root horizontally: root screen x 100 with transXPercent 40
            // gives translationX 60.
            requireView().findViewById<ConstraintLayout>(ViewIds.videoInfoCard).translationX = location[0] - transXPercent

            // 更新进度条样式
            requireView().findViewById<SimpleMediaView>(ViewIds.mediaView).b(VideoCode.SECOND_CODE)?.also {
                // Only a DetailProgressbarLayer reacts; any other layer or a null result is
                // ignored.
                when (it) {
                    is DetailProgressbarLayer -> {
                        it.updateDragPercent(percent)
                    }
                }
            }
        } catch (ignore: Exception) {

        }
    }

    private fun buildVideo() {
        // Without a video model nothing is built and playback never starts; the page still shows
        // its goods info.
        val videoModel = videoInfo?.videoModel ?: return
        val extras = Bundle()
        // Logging extras and cover URL travel to the player inside the extras bundle under
        // key_video_entity_model.
        val videoEntity = VideoEntity().apply {
            this.videoLoggerExtra = loggerExtra
            this.coverUrl = getCoverImage()
        }
        extras.putSerializable("key_video_entity_model", videoEntity)
        val wrapper = VideoPlayerWrapper()
        wrapper.run {
            this.videoModel = parseVideoRefOrNull(videoModel)
            setEnableCache(true)
            this.extras = extras
        }
        requireView().findViewById<SimpleMediaView>(ViewIds.mediaView)
            .setPlayEntity(wrapper.player)
        requireView().findViewById<SimpleMediaView>(ViewIds.mediaView).setUseActiveLayers(true)
        requireView().findViewById<SimpleMediaView>(ViewIds.mediaView).setVideoEngineFactory(VideoEngineFactory(true))

        val mVideoContext = VideoContext.a(activity)
        mVideoContext.apply {
            requireView().findViewById<SimpleMediaView>(ViewIds.mediaView).setLayerEventListener(VideoEventHandler(this))
            a(DetailVideoDurationLogger(this).also {
                it.observeLifecycle(this@DetailFragment)
            })
            a(videoPlayListener)
            e(true)
            a(lifecycle, videoLifeCycleListener)
            a(videoLifeCycleListener)
        }
        // Playback starts right away when the view is created.
        requireView().findViewById<SimpleMediaView>(ViewIds.mediaView).play()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppLogger.debug(TAG, "lifecycle onCreate ...")
        // Bound to this fragment as lifecycle owner, so the callback only handles back presses
        // while the fragment is started; back then takes the same exit path as the back button.
        requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                requireView().findViewById<VideoDragFinishLayout>(ViewIds.detailRoot).exit()
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run first: the animator, player and goods card all read fields filled here, and it
        // needs the view for the drag layout.
        handleParam()
        detailAnimatorDelegate = DetailAnimator(view as ViewGroup).also { it.startEntryAnimation() }

        updateActivityScreenUrl()
        // Depends on videoInfo, coverImageModel and loggerExtra from handleParam.
        buildVideo()
        initGoodsInfo()
        requireView().findViewById<VideoDragFinishLayout>(ViewIds.detailRoot).setCallback(DragListener())

        requireView().findViewById<ImageView>(ViewIds.backBtn).setOnClickListener {
            requireView().findViewById<VideoDragFinishLayout>(ViewIds.detailRoot).exit()
        }

        // The info card and back button are registered with the drag layout as linked views.
        requireView().findViewById<VideoDragFinishLayout>(ViewIds.detailRoot).addLinkedViews(
            requireView().findViewById<View>(ViewIds.videoInfoCard),
            requireView().findViewById(ViewIds.backBtn)
        )
    }

    /**
     * Inner class so every callback can reach the fragment's view, fields and removal logic.
     */
    inner class DragListener : DragFinishCallback() {

        override fun onDismiss() {
            super.onDismiss()
            popCurrent()
        }

        override fun onPauseRequested() {
            super.onPauseRequested()
            pauseAndSetCoverImage()
        }

        override fun onReleaseAnimated() {
            super.onReleaseAnimated()
            // The fade starts from whatever alpha the last drag frame left, so it does not jump.
            val alpha = requireView().findViewById<View>(ViewIds.bgMask).alpha
            ObjectAnimator.ofFloat(requireView().findViewById<View>(ViewIds.bgMask), "alpha", alpha, 0F).run {
                setDuration(300).interpolator = LinearInterpolator()
                start()
            }
        }

        override fun onExitPrepared(animated: Boolean) {
            super.onExitPrepared(animated)
            // The first callback pauses playback and calls hidePauseIcon; the second removes the
            // page through popCurrent. The returned handle is stored in exitAnimator.
            exitAnimator = detailAnimatorDelegate?.animateWithCallbacks({
                this@DetailFragment.pauseAndSetCoverImage()
                this@DetailFragment.hidePauseIcon()
            }, {
                this@DetailFragment.popCurrent()
            })
        }

        override fun onDragDone(sliding: Boolean) {
            // A drag that ends without sliding keeps the page and resumes playback only if the
            // drag paused it; a sliding end removes the page.
            if (!sliding) {
                if (pauseByDrag) {
                    tryResumePlay()
                    pauseByDrag = false
                }
            } else {
                popCurrent()
            }
        }

        override fun onDragBegin(isHorizontal: Boolean) {
            super.onDragBegin(isHorizontal)
            // Hides page elements through the animator as soon as a drag starts; nothing happens
            // if the animator was never created.
            detailAnimatorDelegate?.startHideAnimation()
        }

        override fun onDragOffset(percent: Float, transXPercent: Float) {
            super.onDragOffset(percent, transXPercent)
            // Drag frames can still arrive while the fragment is leaving; they are dropped then,
            // so the page is not redrawn during removal.
            if (!isDetached && !isRemoving) {
                doDragAnimation(percent = percent, transXPercent = transXPercent)
            }
        }
    }

    companion object {
        private const val TAG = "DetailFragment"
    }
}
