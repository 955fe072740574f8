/*
 * Activity whose class name both the login and auth-code platforms put into their authorization
 * requests. It subclasses a_2 and brackets each lifecycle super call with ActivityAgent.onTrace,
 * passing true before and false after. After stopping it may force a pre-draw pass.
 */
package com.bytedance.ep.m_account.view.platform.dyapi

import android.os.Build
import android.os.Bundle
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import com.bytedance.sdk.account.platform.b.a_2
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer

class DyEntryActivity : a_2() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // The class name is a hard-coded string, so renaming or moving the class leaves traces
        // under the old name.
        ActivityAgent.onTrace("com.bytedance.ep.m_account.view.platform.dyapi.DyEntryActivity", "onCreate", true)
        super.onCreate(savedInstanceState)
        ActivityAgent.onTrace("com.bytedance.ep.m_account.view.platform.dyapi.DyEntryActivity", "onCreate", false)
    }

    override fun onResume() {
        ActivityAgent.onTrace("com.bytedance.ep.m_account.view.platform.dyapi.DyEntryActivity", "onResume", true)
        super.onResume()
        ActivityAgent.onTrace("com.bytedance.ep.m_account.view.platform.dyapi.DyEntryActivity", "onResume", false)
    }

    override fun onStart() {
        ActivityAgent.onTrace("com.bytedance.ep.m_account.view.platform.dyapi.DyEntryActivity", "onStart", true)
        super.onStart()
        ActivityAgent.onTrace("com.bytedance.ep.m_account.view.platform.dyapi.DyEntryActivity", "onStart", false)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("com.bytedance.ep.m_account.view.platform.dyapi.DyEntryActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }

    override fun onStop() {
        super.onStop()
        val context = EnterTransitionCrashOptimizer.getContext()
        // Without a context from EnterTransitionCrashOptimizer, the pre-draw dispatch is skipped
        // entirely.
        if (context == null) { return }
        // 停止后手动派发一次 onPreDraw
        if (Build.VERSION.SDK_INT >= 21) {
            // Any Throwable from pre-draw listeners is swallowed, so onStop itself does not throw
            // from this step.
            try {
                window.decorView.viewTreeObserver.dispatchOnPreDraw()
            } catch (e: Throwable) {
            }
        }
    }

}
