/*
 * Shows a guide page with an image, a download button and a back button, and can also host a
 * floating video overlay. When the launch intent carries an overlay bundle, the overlay is created
 * through OverlayManager and this activity listens to it. The back button either dismisses that
 * overlay or finishes, returning the video's end position to the caller. When the overlay window
 * detaches, the activity opens the guide layer route or finishes with a result, depending on
 * whether the app is in the foreground. onStop runs the superclass stop and then may force a
 * pre-draw pass.
 */
package com.bytedance.ep.m_video_lesson.watch_edit

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import com.bytedance.ep.m_video_lesson.R
import com.bytedance.ep.m_video_lesson.logger.CourseLessonLogger
import com.bytedance.ep.m_video_lesson.video.overlaywindow.OverlayVideoFactory
import com.bytedance.ep.m_video_lesson.video.overlaywindow.PlaybackConfig
import com.bytedance.ep.pip.OverlayManager
import com.bytedance.ep.pip.overlay.Overlay
import com.bytedance.ep.pip.overlay.PipOverlay
import com.bytedance.ep.pip.overlay.controller.OverlayState
import com.bytedance.ep.uikit.base.BaseActivity
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.base.ToastUtils
import com.bytedance.ep.utils.ActivityUtils
import com.bytedance.ep.utils.AppUtils
import com.bytedance.router.Router
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.facebook.drawee.view.SimpleDraweeView

class GuideLemonActivity : BaseActivity(), View.OnClickListener, Overlay.Listener {

    /**
     * Set by dismissOverlay. onWindowDetached reads it, so an overlay the user dismissed is
     * handled like a visible one and opens the layer route instead of finishing.
     */
    private var overlayClosed: Boolean = false

    private val imageUrl
        get() = ""

    /**
     * Filled by the OverlayVideoFactory callback. The back button uses it to decide whether to
     * finish with a result.
     */
    private var overlayWindow: PlaybackConfig? = null

    /**
     * Falls back to an empty map when the "logExtra" extra is absent or is not a HashMap, so the
     * logger calls always get a map.
     */
    private val routerExtra: HashMap<String, Any> by lazy {
        (intent.getSerializableExtra("logExtra") as? HashMap<String, Any>) ?: HashMap()
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_guide_lemon
    }

    fun isInterceptBack(): Boolean {
        return true
    }

    override fun onBackPressed() {
        super.onBackPressed()

        dismissOverlay()
    }

    private fun dismissOverlay() {
        overlayClosed = true
        val overlay = OverlayManager.getOverlay("overlay_window_video_tag")
        overlay?.dismiss()
    }

    /**
     * Copies the end position from the overlay's extras into the launching intent, using 0 when
     * the extras or the key are missing. It then returns RESULT_OK and finishes.
     */
    private fun finishWithOverlay(overlay: PlaybackConfig) {
        val intent = intent?.apply {
            putExtra(
                    "overlay_window_video_end_position",
                    overlay.extras?.getLong("overlay_window_video_end_position", 0L) ?: 0L
            )
        }
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    private fun handleOverlayIntent(intent: Intent) {
        // Both nested bundles must exist; otherwise no overlay is created and overlayWindow stays
        // null.
        val t = intent.extras?.getBundle("overlay") ?: return
        t.getBundle("must_params") ?: return

        val dependency = OverlayVideoFactory(t, {
            overlayWindow = it
        }, {
        })

        // Runs in lifecycleScope, so the work is cancelled if the activity is destroyed first. The
        // overlay is placed at x equal to the minimum screen size and y 0.
        lifecycleScope.launch {
            val overlay = OverlayManager.obtainOverlay(dependency)
            overlay.addListener(this@GuideLemonActivity)
            overlay.updatePosition(ResourceUtils.getMinScreenSize(), 0)
        }
    }

    override fun onClick(view: View?) {
        if (view == null) {
            return
        }

        when (view.id) {
            R.id.tv_download_enter -> {
                // Of the three callbacks, the first two log the click with true or false and the
                // third shows a toast.
                AppUtils.openAppOrMarket(
                        "",
                        this,
                        {
                            CourseLessonLogger.sendIntroVideoCutClick(true, routerExtra)
                        },
                        {
                            CourseLessonLogger.sendIntroVideoCutClick(false, routerExtra)
                        },
                        {
                            ToastUtils.showToast(this@GuideLemonActivity, "没有合适的应用商店下载剪映")
                        })
            }
            // While the overlay is still registered, back only dismisses it. Otherwise the
            // activity finishes, carrying the end position when overlayWindow was set.
            R.id.iv_back -> {
                if (OverlayManager.getOverlay("overlay_window_video_tag") != null) {
                    dismissOverlay()
                } else {
                    overlayWindow?.apply {
                        finishWithOverlay(this)
                        return
                    }
                    finish()
                }
            }
        }
    }
    /**
     * Wraps super.onStop so that stopAndRefresh, a separate method, can reach the superclass
     * version.
     */
    private fun callSuperOnStop() {
        super.onStop()
    }

    private fun stopAndRefresh() {
        callSuperOnStop()

        val contextVideoLogOpt = EnterTransitionCrashOptimizer.getContext()
        val contextInputLogOpt = this@GuideLemonActivity

        // The pre-draw dispatch is forced only when the optimizer returns a context. Any throwable
        // is swallowed, so onStop itself cannot fail here.
        if (contextVideoLogOpt != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                contextInputLogOpt.window.decorView.viewTreeObserver.dispatchOnPreDraw()
            } catch (e: Throwable) {

            }
        }
    }

    override fun onStop() {
        stopAndRefresh()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        findViewById<SimpleDraweeView>(R.id.iv_guide_pic).setImageURI(imageUrl)
        findViewById<TextView>(R.id.tv_download_enter).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)

        handleOverlayIntent(intent)

        CourseLessonLogger.sendIntroPageShow(routerExtra)
    }

    override fun addDismissListener(window: PipOverlay) {
    }

    override fun onHidden() {
    }

    /**
     * There are three outcomes: in the foreground and visible or user-closed, open the route; in
     * the foreground otherwise, finish inside a coroutine; in the background, finish directly.
     */
    override fun onWindowDetached(tag: String, state: OverlayState) {
        if (state !is PlaybackConfig) return

        val inPip = state.isOverlayVisible() || overlayClosed
        if (!ActivityUtils.isInBackground() && inPip) {
            Router.build(this@GuideLemonActivity, "//guide_lemon_layer")
            .open()
        } else if (!ActivityUtils.isInBackground()) {
            lifecycleScope.launch {
                finishWithOverlay(state)
            }
        } else {
            finishWithOverlay(state)
        }
    }

    override fun onPositionChanged(x: Int, y: Int) {
    }

    override fun onViewAdded(view: View) {
    }
}
