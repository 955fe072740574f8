/*
 * Shows a static screen for the no-network case: bolds part of two text lines and closes when the
 * back icon is tapped. Other code opens it through start. onCreate fills the two TextViews and
 * wires the back click. onStop hands off to dispatchPreDrawOnStop, which runs the real
 * super.onStop and then fires one preDraw pass on the window's decor view. Most entry points first
 * ask PatchProxy and return early when it reports the call as handled, and the lifecycle methods
 * wrap their work in ActivityAgent trace calls marked true on entry and false on exit.
 */
package com.bytedance.ep.basebusiness.pagelist

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import com.bytedance.ep.basebusiness.R
import com.bytedance.ep.uikit.base.BaseActivity
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer

class NoNetworkActivity : BaseActivity() {

    override fun getContentLayoutId(): Int = R.layout.activity_no_network

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        fun start(context: Context?) {
            if (PatchProxy.proxy(arrayOf<Any?>(context), this, changeQuickRedirect, false, 1126).isSupported) {
                return
            }

            val intent = Intent(context, NoNetworkActivity::class.java)
            // The safe call means a null context starts nothing.
            context?.startActivity(intent)
        }

        // 先执行 onStop，再在 decorView 上派发一次 preDraw
        @JvmStatic
        fun dispatchPreDrawOnStop(
            activity: NoNetworkActivity
        ) {
            // super.onStop runs before the extra preDraw work. superOnStop exists because a
            // companion function cannot call super on the activity.
            activity.superOnStop()
            // Without a context from EnterTransitionCrashOptimizer, the method ends after the stop
            // itself.
            if (EnterTransitionCrashOptimizer.getContext() === null) return
            with(activity) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        val vto = window.decorView.viewTreeObserver
                        // Any Throwable from the dispatch is swallowed, so onStop does not fail
                        // because of this extra pass.
                        vto.dispatchOnPreDraw()
                    } catch (e: Throwable) {
                    }
                }
            }
        }

        @JvmStatic
        private fun onBackClick(
            activity: NoNetworkActivity,
            view: View
        ) {
            if (PatchProxy.proxy(arrayOf<Any?>(activity, view), null, changeQuickRedirect, true, 1128).isSupported) {
                return
            }
            activity.finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityAgent.onTrace("com.bytedance.ep.basebusiness.pagelist.NoNetworkActivity", "onCreate", true)
        if (PatchProxy.proxy(arrayOf<Any?>(savedInstanceState), this, changeQuickRedirect, false, 1127).isSupported) {
            // The exit trace is still recorded when PatchProxy handles the call, so entry and exit
            // stay paired.
            ActivityAgent.onTrace("com.bytedance.ep.basebusiness.pagelist.NoNetworkActivity", "onCreate", false)
            return
        }
        super.onCreate(savedInstanceState)
        val titles = getString(R.string.network_fourth_line)
        val tips1 = getString(R.string.network_fifth_line)
        val titlesSpan = SpannableString(titles)
        // Offsets count back from the end of the string, so a 50-character line bolds indices 14
        // until 28. A resource shorter than 36 characters gives a negative start, and setSpan
        // throws.
        titlesSpan.setSpan(StyleSpan(Typeface.BOLD), titles.length - 36, titles.length - 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.tv_network_fourth_line)?.text = titlesSpan
        val tipsSpan = SpannableString(tips1)
        // Same scheme with offsets 39 and 28, so this resource must be at least 39 characters
        // long.
        tipsSpan.setSpan(StyleSpan(Typeface.BOLD), tips1.length - 39, tips1.length - 28, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.tv_network_fifth_line)?.text = tipsSpan

        findViewById<ImageView>(R.id.iv_back)?.setOnClickListener { view ->
            onBackClick(this, view)
        }
        ActivityAgent.onTrace("com.bytedance.ep.basebusiness.pagelist.NoNetworkActivity", "onCreate", false)
    }

    fun superOnStop() {
        super.onStop()
    }

    override fun onResume() {
        ActivityAgent.onTrace("com.bytedance.ep.basebusiness.pagelist.NoNetworkActivity", "onResume", true)
        super.onResume()
        ActivityAgent.onTrace("com.bytedance.ep.basebusiness.pagelist.NoNetworkActivity", "onResume", false)
    }

    override fun onStart() {
        ActivityAgent.onTrace("com.bytedance.ep.basebusiness.pagelist.NoNetworkActivity", "onStart", true)
        super.onStart()
        ActivityAgent.onTrace("com.bytedance.ep.basebusiness.pagelist.NoNetworkActivity", "onStart", false)
    }

    /**
     * super.onStop is not called here directly; it runs inside dispatchPreDrawOnStop through
     * superOnStop.
     */
    override fun onStop() {
        dispatchPreDrawOnStop(
            this
        )
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("com.bytedance.ep.basebusiness.pagelist.NoNetworkActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }
}
