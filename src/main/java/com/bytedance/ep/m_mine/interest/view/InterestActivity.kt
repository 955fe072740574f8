/*
 * Hosts the interest label pages in R.id.interest_main and picks the starting page from the
 * "interest_page" extra. onCreate and onPause first call PatchProxy.proxy and return early when
 * its result isSupported. Several lifecycle callbacks are wrapped in ActivityAgent.onTrace start
 * and end markers. onStop runs through forcePreDraw, which performs the real stop through
 * callSuperOnStop and then dispatches a pre-draw on the decor view.
 */
package com.bytedance.ep.m_mine.interest.view

import android.os.Build
import android.os.Bundle

import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import com.bytedance.ep.business_utils.debug.AppLogDebugUtil
import com.bytedance.ep.m_mine.R
import com.bytedance.ep.uikit.base.BaseActivity
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer

class InterestActivity : BaseActivity() {

    override fun onCreate(bundle: Bundle?) {
        ActivityAgent.onTrace("com.bytedance.ep.m_mine.interest.view.InterestActivity", "onCreate", true)
        // When isSupported is true, the rest is skipped, including super.onCreate, and the trace
        // is closed before returning.
        if (com.bytedance.hotfix.PatchProxy.proxy(
                arrayOf(bundle),
                this,
                changeQuickRedirect,
                false,
                14580
            ).isSupported
        ) {
            ActivityAgent.onTrace("com.bytedance.ep.m_mine.interest.view.InterestActivity", "onCreate", false)
            return
        }
        super.onCreate(bundle)
        // For example, "interest_page" = "interest_page_second" with "enter_from" missing gives
        // SecondLabelFragment("", type). Any other value, or none, shows FirstLabelFragment.
        val secondPageTypeIntent = this.intent.getStringExtra("interest_page")
        if (secondPageTypeIntent == "interest_page_second") {
            val secondPageType = this.intent.getStringExtra("second_page_type")
            val source = this.intent.getStringExtra("enter_from")
            val fragment = SecondLabelFragment.newInstance(source ?: "", secondPageType ?: "")
            val transaction = this.supportFragmentManager.beginTransaction()
            // replace is used without addToBackStack, so the first page starts with an empty back
            // stack, which FirstLabelFragment's back-stack checks rely on.
            transaction.replace(R.id.interest_main, fragment)
            transaction.commit()
        } else {
            val fragment = FirstLabelFragment.newInstance()
            val transaction = this.supportFragmentManager.beginTransaction()
            transaction.replace(R.id.interest_main, fragment)
            transaction.commit()
        }
        ActivityAgent.onTrace("com.bytedance.ep.m_mine.interest.view.InterestActivity", "onCreate", false)
    }

    override fun onPause() {
        if (com.bytedance.hotfix.PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                14581
            ).isSupported
        ) {
            return
        }
        super.onPause()
        // Logs the back stack size at each pause as a debug trace of which page is showing.
        val backStackEntryCount = supportFragmentManager.backStackEntryCount
        AppLogDebugUtil.logDebug("InterestLabelPage", "InterestActivity_onPause,Count=$backStackEntryCount")
    }

    override fun getContentLayoutId(): Int {
        return R.layout.mine_activity_choose_interest
    }

    override fun onStop() {
        // super.onStop is not called here directly. It runs inside forcePreDraw through
        // callSuperOnStop, and the platform requires it.
        forcePreDraw(this)
    }

    /**
     * Lets the static helper reach the superclass onStop, which the companion object cannot call
     * itself.
     */
    fun callSuperOnStop() {
        super.onStop()
    }

    override fun isImmersive(): Boolean {
        return true
    }

    override fun onResume() {
        ActivityAgent.onTrace("com.bytedance.ep.m_mine.interest.view.InterestActivity", "onResume", true)
        super.onResume()
        ActivityAgent.onTrace("com.bytedance.ep.m_mine.interest.view.InterestActivity", "onResume", false)
    }

    override fun onStart() {
        ActivityAgent.onTrace("com.bytedance.ep.m_mine.interest.view.InterestActivity", "onStart", true)
        super.onStart()
        ActivityAgent.onTrace("com.bytedance.ep.m_mine.interest.view.InterestActivity", "onStart", false)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("com.bytedance.ep.m_mine.interest.view.InterestActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        // Stops the activity, then forces a pre-draw pass on the decor view
        @JvmStatic
        fun forcePreDraw(instance: InterestActivity) {
            // Stops first, so super.onStop runs even when a check below returns early.
            instance.callSuperOnStop()
            // Nothing more is done when getContext returns null or on versions below LOLLIPOP.
            EnterTransitionCrashOptimizer.getContext() ?: return
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                return
            }
            try {
                // Any Throwable from the pre-draw dispatch is caught and ignored, so onStop
                // completes either way.
                instance.window.decorView.viewTreeObserver.dispatchOnPreDraw()
            } catch (e: Throwable) {
            }
        }
    }
}
