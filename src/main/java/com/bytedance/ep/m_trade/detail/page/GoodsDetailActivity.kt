/*
 * Hosts the goods detail page: onCreate inflates the layout and, on a fresh start only, places a
 * GoodsDetailFragment carrying the launch intent's extras into the container. Resume and pause
 * keep the shared floating view in step with the page. Stop also dispatches pre-draw when the
 * transition helper reports a context. The in-app push callbacks always allow display, tag events
 * with the course_detail page and attach pushes to the window's decor view.
 */
package com.bytedance.ep.m_trade.detail.page

import android.os.Build
import android.os.Bundle
import android.view.ViewGroup
import com.bytedance.ep.basebusiness.floatview.FloatConfig
import com.bytedance.ep.basebusiness.floatview.FloatViewManager
import com.bytedance.ep.basebusiness.floatview.util.FloatViewManager as FloatActivityRecorder
import com.bytedance.ep.i_push.in_app_push.InAppPushContext
import com.bytedance.ep.m_trade.TradeResources
import com.bytedance.ep.uikit.base.BaseActivity
import com.bytedance.ep.utils.AppHolder
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer

class GoodsDetailActivity : BaseActivity(), InAppPushContext {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TradeResources.LayoutIds.activity_goods_detail)
        // A fragment is built even when the activity is recreated, but it is added only when
        // savedInstanceState is null, because otherwise the fragment manager restores the earlier
        // one.
        val fragment = GoodsDetailFragment.createInstance()
        fragment.arguments = intent.extras
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().run {
            replace(TradeResources.Ids.fragment_container, fragment, "GoodsDetailFragment")
            // Commits synchronously so the fragment is attached before onCreate returns, and the
            // commit still goes through if state has already been saved.
            commitNowAllowingStateLoss()
        }
        // Records the activity name only when FloatConfig.duration is non-zero.
        if (FloatConfig.duration != 0) FloatActivityRecorder.addActivityName(javaClass.simpleName)
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
    }

    override fun onPause() {
        super.onPause()
        // Turns off keepAlive on both pause and resume, then cancels any pending hide of the
        // floating view adapter, if one exists.
        FloatViewManager.getOrCreate(AppHolder.application).keepAlive = false
        val floatView =
            FloatViewManager.getOrCreate(AppHolder.application).adapter
        floatView?.cancelHide()
    }

    override fun onResume() {
        super.onResume()
        FloatViewManager.getOrCreate(AppHolder.application).keepAlive = false
        val floatView =
            FloatViewManager.getOrCreate(AppHolder.application).adapter
        floatView?.resume()
    }

    override fun onStop() {
        flushPreDraw()
    }

    // Stops the activity, then dispatches pending pre-draw callbacks when the transition workaround is active
    private fun flushPreDraw() {
        super.onStop()
        val context = EnterTransitionCrashOptimizer.getContext()
        if (context != null) {
            if (Build.VERSION.SDK_INT >= 21) {
                try {
                    // Any throwable from the dispatch is swallowed, so onStop finishes normally.
                    window.decorView.viewTreeObserver.dispatchOnPreDraw()
                } catch (e: Throwable) {
                    // ignored
                }
            }
        }
    }

    override fun isFeatureEnabled(): Boolean {
        return true
    }

    override fun getEventExtras(): Map<String, String> {
        // Every push event from this page carries only this single entry.
        return mapOf("event_page" to "course_detail")
    }

    override fun canShow(): Boolean {
        return true
    }

    override fun getContainerView(): ViewGroup? {
        return window.decorView as? ViewGroup
    }
}
