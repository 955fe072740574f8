/*
 * Finishes the privacy flow at launch. On the first agree it records consent, runs the
 * application's post-consent initialization and opens either the route passed in by the caller or
 * the home screen. It then finishes with RESULT_OK. onStop goes through the companion helper, so
 * the superclass stop runs before the pre-draw flush.
 */
package com.bytedance.ep.ebase.privacy

import android.os.Build
import android.os.Bundle
import com.bytedance.ep.basebusiness.utils.RouterUtils
import com.bytedance.ep.business_utils.debug.AppLogDebugUtil
import com.bytedance.ep.ebase.launch.LaunchApplication
import com.bytedance.router.Router
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer

class PrivacyDialogActivity : PrivacyActivityBase() {

    /**
     * Read from the intent on each access; the key matches the extra that
     * PrivacyHelper.openPrivacyDialog writes.
     */
    private val confirmSchema: String?
        get() = intent.getStringExtra("intent_confirm_schema")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStop() {
        // Does not call super directly; the helper calls callSuperOnStop first.
        stopAndDispatchPreDraw(this)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
    }

    override fun agree(killProgress: Boolean) {
        if (isAgreed) {
            return
        }
        isAgreed = true
        PrivacyHelper.markPrivacyConfirmed()
        // Full initialization is skipped when the user chose tourist mode in the retain dialog;
        // the privacy-agree step runs in both cases.
        if (killProgress.not()) {
            LaunchApplication.getInstance().initAfterFullAgree()
        }
        LaunchApplication.getInstance().initAfterPrivacyAgree()

        // A null or blank schema falls back to the home route.
        if (confirmSchema.isNullOrBlank().not()) {
            Router.buildRoute(this, confirmSchema).open()
        } else {
            RouterUtils.openHomeOrColdInterest(this)
        }
        setResult(RESULT_OK)
        finish()
        AppLogDebugUtil.logDebug("PrivacyDialogActivity", "agree")
    }

    /**
     * Exposes super.onStop to the companion, which cannot call it itself.
     */
    fun callSuperOnStop() {
        super.onStop()
    }

    companion object {
        // Stops the activity, then flushes pending pre-draw callbacks while the crash optimizer is active.
        @JvmStatic
        fun stopAndDispatchPreDraw(activity: PrivacyDialogActivity) {
            activity.callSuperOnStop()
            // The flush runs only when the optimizer has a context and the API level is at least
            // 21. Any throwable it raises is caught and ignored.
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
}
