/*
 * Shows a settings screen with one switch for personalised recommendations, backed by a boolean
 * kept in a key-value store. onCreate sets up the status bar, then initViews fills the
 * description, seeds the switch from the stored value and wires the back button. Each switch
 * change is written back by saveRecommendSetting under the same key and store name, so reopening
 * the screen shows the last choice. onStop is routed through the companion's dispatchStop, which
 * reaches the superclass method through callSuperOnStop.
 */
package com.bytedance.ep.m_mine.recommend

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import com.bytedance.ep.m_mine.ResourceIds
import com.bytedance.ep.uikit.base.BaseActivity
import com.bytedance.ep.uikit.widget.XLSwitchCompat
import com.bytedance.ep.utils.keva.getValue
import com.bytedance.ep.utils.keva.putValue
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer

class PersonalRecommendActivity : BaseActivity() {

    override fun getContentLayoutId() = ResourceIds.LayoutRes.activity_personal_recommend

    /**
     * Returns early without touching any view when PatchProxy.proxy reports the call as supported.
     */
    private fun initViews() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 14718).isSupported) {
            return
        }
        findViewById<TextView>(ResourceIds.Ids.tv_recommend_content).apply {
            text = this@PersonalRecommendActivity.getString(ResourceIds.StringRes.mine_recommendation_content)
        }
        findViewById<XLSwitchCompat>(ResourceIds.Ids.switch_personal_recommend).apply {
            // Reads the flag under key_personal_recommend in the keva_personal_recommend store,
            // with true passed as the fallback, so the switch starts on when nothing has been
            // saved yet.
            isChecked = getValue("key_personal_recommend", true, "keva_personal_recommend")
            // The listener is attached only after isChecked is set, so seeding the initial value
            // does not write it straight back.
            setOnCheckedChangeListener { buttonView, isChecked ->
                saveRecommendSetting(buttonView, isChecked)
            }
        }
        findViewById<ImageView>(ResourceIds.Ids.iv_back).setOnClickListener { onBackClick(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Every exit from onCreate pairs this trace call with a closing one passing false,
        // including the early return below.
        ActivityAgent.onTrace("com.bytedance.ep.m_mine.recommend.PersonalRecommendActivity", "onCreate", true)
        if (PatchProxy.proxy(arrayOf<Any?>(savedInstanceState), this, changeQuickRedirect, false, 14719).isSupported) {
            ActivityAgent.onTrace("com.bytedance.ep.m_mine.recommend.PersonalRecommendActivity", "onCreate", false)
            return
        }
        super.onCreate(savedInstanceState)
        setupStatusBar()
        // initViews uses findViewById, so it runs only after super.onCreate.
        initViews()
        ActivityAgent.onTrace("com.bytedance.ep.m_mine.recommend.PersonalRecommendActivity", "onCreate", false)
    }

    private fun onBackClick(v: View) {
        if (PatchProxy.proxy(arrayOf<Any?>(this, v), null, changeQuickRedirect, true, 14721).isSupported) {
            return
        }
        finish()
    }

    /**
     * Lets the companion's dispatchStop run the superclass onStop, which it cannot reach through
     * super.
     */
    fun callSuperOnStop() {
        super.onStop()
    }

    override fun onResume() {
        ActivityAgent.onTrace("com.bytedance.ep.m_mine.recommend.PersonalRecommendActivity", "onResume", true)
        super.onResume()
        ActivityAgent.onTrace("com.bytedance.ep.m_mine.recommend.PersonalRecommendActivity", "onResume", false)
    }

    override fun onStart() {
        ActivityAgent.onTrace("com.bytedance.ep.m_mine.recommend.PersonalRecommendActivity", "onStart", true)
        super.onStart()
        ActivityAgent.onTrace("com.bytedance.ep.m_mine.recommend.PersonalRecommendActivity", "onStart", false)
    }

    /**
     * Does not call super here; dispatchStop does that first and may then dispatch a pre-draw
     * pass.
     */
    override fun onStop() {
        dispatchStop(this)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("com.bytedance.ep.m_mine.recommend.PersonalRecommendActivity", "onWindowFocusChanged",
            true)
        super.onWindowFocusChanged(hasFocus)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        // Stops the activity, then forces a pre-draw pass when the crash optimizer is active.
        @JvmStatic
        fun dispatchStop(activity: PersonalRecommendActivity) {
            activity.callSuperOnStop()
            if (EnterTransitionCrashOptimizer.getContext() != null) {
                val stoppedActivity: Activity = activity
                if (Build.VERSION.SDK_INT >= 21) {
                    // Any Throwable from the pre-draw dispatch is swallowed, so stopping completes
                    // once the superclass call has run.
                    try {
                        stoppedActivity.window.decorView.viewTreeObserver.dispatchOnPreDraw()
                    } catch (e: Throwable) {
                    }
                }
            }
        }

        /**
         * The Boolean goes to the proxy check as a Byte, 1 for true and 0 for false; the value is
         * saved under the key and store name that initViews reads.
         */
        private fun saveRecommendSetting(buttonView: CompoundButton?, isChecked: Boolean) {
            if (PatchProxy.proxy(arrayOf<Any?>(buttonView, (if (isChecked) 1 else 0).toByte()), null,
                    changeQuickRedirect, true, 14720).isSupported) {
                return
            }
            putValue(isChecked, "key_personal_recommend", "keva_personal_recommend")
        }

    }
}
