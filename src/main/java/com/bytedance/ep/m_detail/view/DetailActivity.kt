/*
 * Hosts the detail screen. It uses activity_detail as its layout and puts a DetailPagerFragment,
 * carrying the launch intent's extras as arguments, into detailPagerContainer. onCreate, onStart,
 * onResume and onWindowFocusChanged are wrapped in ActivityAgent.onTrace calls. onStop does not
 * call super directly. It goes through dispatchPreDraw, which runs super.onStop() via onStopSuper.
 * Then, when EnterTransitionCrashOptimizer has a context on Lollipop or later, it forces a
 * pre-draw pass on the window's view tree.
 */
package com.bytedance.ep.m_detail.view

import android.app.Activity
import android.os.Build
import android.os.Bundle
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import com.bytedance.ep.m_detail.DetailResources
import com.bytedance.ep.uikit.base.BaseActivity
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer

class DetailActivity : BaseActivity() {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        @JvmStatic
        fun dispatchPreDraw(detailActivity: DetailActivity) {
            // super.onStop() runs before the pre-draw dispatch. Any Throwable from
            // dispatchOnPreDraw is caught here and does not leave onStop.
            detailActivity.onStopSuper()
            // hook super.onStop()
            if (EnterTransitionCrashOptimizer.getContext() != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        val window = (detailActivity as Activity).window
                        window.decorView.viewTreeObserver.dispatchOnPreDraw()
                    } catch (e: Throwable) {

                    }
                }
            }
        }
    }

    override fun getContentLayoutId(): Int {
        return DetailResources.LayoutIds.activity_detail
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The trace is opened before the PatchProxy check and closed on both exit paths, so each
        // begin call has a matching end.
        ActivityAgent.onTrace("com.bytedance.ep.m_detail.view.DetailActivity", "onCreate", true)
        if (PatchProxy.proxy(arrayOf<Any?>(savedInstanceState), this, changeQuickRedirect, false, 11030).isSupported) {
            ActivityAgent.onTrace("com.bytedance.ep.m_detail.view.DetailActivity", "onCreate", false)
            return
        }
        super.onCreate(savedInstanceState)

        // Null when the intent carries no extras; the fragment then gets null arguments.
        val data = this.intent.extras
        val fragment = DetailPagerFragment().apply {
            arguments = data
        }
        // replace swaps out any fragment already in the container, so only one pager remains after
        // a recreated onCreate. commitAllowingStateLoss lets the commit go ahead even after state
        // was saved.
        supportFragmentManager
                .beginTransaction()
                .replace(DetailResources.ViewIds.detailPagerContainer, fragment, "detail_pager_fragment")
                .commitAllowingStateLoss()
        ActivityAgent.onTrace("com.bytedance.ep.m_detail.view.DetailActivity", "onCreate", false)
    }

    override fun isImmersive(): Boolean {
        return true
    }

    fun getStatusBarMode(): Int {
        return 3
    }

    /**
     * Exposes super.onStop() to the static dispatchPreDraw, which cannot call super itself.
     */
    fun onStopSuper() {
        super.onStop()
    }

    /**
     * Removing this call would skip the superclass onStop, because this is the only path to it.
     */
    override fun onStop() {
        dispatchPreDraw(this)
    }

    override fun onResume() {
        ActivityAgent.onTrace("com.bytedance.ep.m_detail.view.DetailActivity", "onResume", true)
        super.onResume()
        ActivityAgent.onTrace("com.bytedance.ep.m_detail.view.DetailActivity", "onResume", false)
    }

    override fun onStart() {
        ActivityAgent.onTrace("com.bytedance.ep.m_detail.view.DetailActivity", "onStart", true)
        super.onStart()
        ActivityAgent.onTrace("com.bytedance.ep.m_detail.view.DetailActivity", "onStart", false)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("com.bytedance.ep.m_detail.view.DetailActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }
}
