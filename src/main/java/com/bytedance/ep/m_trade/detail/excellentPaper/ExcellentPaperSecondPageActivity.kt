/*
 * Hosts ExcellentPaperSecondPageFragment in an activity with a back button. onCreate sets the
 * content view and then calls initViews, which reads the course, teacher and goods ids from intent
 * extras and commits the fragment. onCreate, onStart and onResume wrap their work in begin and end
 * ActivityAgent.onTrace calls. onStop does not call super itself: it goes through
 * stopWithPreDrawDispatch, which reaches super.onStop via callSuperOnStop and then dispatches
 * pre-draw.
 */
package com.bytedance.ep.m_trade.detail.excellentPaper

import android.os.Build
import android.os.Bundle
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import com.bytedance.ep.m_trade.TradeResources
import com.bytedance.ep.m_trade.databinding.ActivityExcellentPaperSecondPageBinding
import com.bytedance.ep.uikit.base.BaseActivity
import com.bytedance.ep.uikit.viewbinding.viewBindings
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer

class ExcellentPaperSecondPageActivity : BaseActivity() {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        // Stops the activity, then flushes pending pre-draw work on the decor view.
        @JvmStatic
        fun stopWithPreDrawDispatch(activity: ExcellentPaperSecondPageActivity) {
            // Must stay: super.onStop is reached only through this call, and Android rejects a
            // stop that skips it.
            activity.callSuperOnStop()
            // The dispatch runs only when EnterTransitionCrashOptimizer holds a context and on API
            // 21 or later; any Throwable it raises is dropped, so the stop still completes.
            if (EnterTransitionCrashOptimizer.getContext() != null) {
                if (Build.VERSION.SDK_INT >= 21) {
                    try {
                        activity.window.decorView.viewTreeObserver.dispatchOnPreDraw()
                    } catch (e: Throwable) {
                    }
                }
            }
        }
    }

    private val binding: ActivityExcellentPaperSecondPageBinding by viewBindings()

    /**
     * Both id getters fall back to -1 when their extra is absent, and they skip the intent when
     * the proxy supplies the value.
     */
    private fun getCourseId(): Long{
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 16119)
        if (result.isSupported) {
            return result.result as Long
        }
        return intent.getLongExtra("second_page_course_id", -1L)
    }

    private fun getTeacherId(): Long{
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 16117)
        if (result.isSupported) {
            return result.result as Long
        }
        return intent.getLongExtra("second_page_teacher_id", -1L)
    }

    private fun getGoodsId(): String {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 16118)
        if (result.isSupported) {
            return result.result as String
        }
        // A missing goods id becomes an empty string, so the fragment never receives null.
        return intent.getStringExtra("second_page_goods_id") ?: ""
    }

    private fun initViews() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 16114).isSupported) {
            return
        }
        // Set before the early return below, so a restored activity still gets a working back
        // button.
        binding.backButton.setOnClickListener { onBackPressed() }
        // A fragment restored with the activity keeps its state and is not replaced.
        if (supportFragmentManager.findFragmentById(TradeResources.Ids.fragment_container) != null) return
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(
            TradeResources.Ids.fragment_container,
            ExcellentPaperSecondPageFragment.newInstance(getCourseId(), getTeacherId(), getGoodsId())
        )
        // commitNow attaches the fragment before onCreate returns; allowing state loss keeps the
        // commit from throwing if state has already been saved.
        transaction.commitNowAllowingStateLoss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityAgent.onTrace(
            "com.bytedance.ep.m_trade.detail.excellentPaper.ExcellentPaperSecondPageActivity",
            "onCreate", true
        )
        // The early-return path also closes the onCreate trace, so each begin call has a matching
        // end.
        if (PatchProxy.proxy(arrayOf(savedInstanceState), this, changeQuickRedirect, false, 16116).isSupported) {
            ActivityAgent.onTrace(
                "com.bytedance.ep.m_trade.detail.excellentPaper.ExcellentPaperSecondPageActivity",
                "onCreate", false
            )
            return
        }
        super.onCreate(savedInstanceState)
        // Must come before initViews, because the back button and fragment container belong to
        // this binding's root.
        setContentView(binding.root)
        initViews()
        ActivityAgent.onTrace(
            "com.bytedance.ep.m_trade.detail.excellentPaper.ExcellentPaperSecondPageActivity",
            "onCreate", false
        )
    }

    /**
     * Public so the companion, which cannot call super on the activity, can trigger super.onStop.
     */
    fun callSuperOnStop() {
        super.onStop()
    }

    override fun onResume() {
        ActivityAgent.onTrace(
            "com.bytedance.ep.m_trade.detail.excellentPaper.ExcellentPaperSecondPageActivity",
            "onResume", true
        )
        super.onResume()
        ActivityAgent.onTrace(
            "com.bytedance.ep.m_trade.detail.excellentPaper.ExcellentPaperSecondPageActivity",
            "onResume", false
        )
    }

    override fun onStart() {
        ActivityAgent.onTrace(
            "com.bytedance.ep.m_trade.detail.excellentPaper.ExcellentPaperSecondPageActivity",
            "onStart", true
        )
        super.onStart()
        ActivityAgent.onTrace(
            "com.bytedance.ep.m_trade.detail.excellentPaper.ExcellentPaperSecondPageActivity",
            "onStart", false
        )
    }

    override fun onStop() {
        stopWithPreDrawDispatch(this)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace(
            "com.bytedance.ep.m_trade.detail.excellentPaper.ExcellentPaperSecondPageActivity",
            "onWindowFocusChanged", true
        )
        super.onWindowFocusChanged(hasFocus)
    }

}
