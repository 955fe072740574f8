/*
 * Shows an audio preview screen: onCreate paints the window white, reads a title and URL from the
 * launch intent, makes the back button finish the activity, and adds an AudioPreviewFragment built
 * from those two values to the fragment container. The activity finishes at once when the
 * route_sender extra names the schema-jump sender, when there is no intent, or when the URL is
 * empty. onStop goes through a static helper that runs the base onStop and then may flush pre-draw
 * listeners. Each guarded method returns without doing its work when PatchProxy reports the call
 * as supported.
 */
package com.bytedance.ep.basebusiness.preview

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageView
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import com.bytedance.ep.basebusiness.AppResources
import com.bytedance.ep.uikit.base.BaseActivity
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer

class AudioPreviewActivity : BaseActivity() {
    /**
     * Stays empty when the intent lacks the extra, and showFragment treats an empty url as a
     * reason to close the screen.
     */
    private var title: String = ""
    private var url: String = ""

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        @JvmStatic
        fun stopAndDispatchPreDraw(activity: AudioPreviewActivity) {
            activity.callSuperOnStop()
            if (EnterTransitionCrashOptimizer.getContext() != null) {
                val hostActivity: Activity = activity
                if (Build.VERSION.SDK_INT >= 21) {
                    try {
                        hostActivity.window.decorView.viewTreeObserver.dispatchOnPreDraw()
                    } catch (e: Throwable) {
                        // failures while flushing pre-draw listeners are ignored
                    }
                }
            }
        }
    }

    override fun getContentLayoutId(): Int {
        return AppResources.LayoutIds.activityAudioPreview
    }

    private fun initIntent() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 1221).isSupported) {
            return
        }
        val startIntent = intent
        if (startIntent == null) {
            finish()
            return
        }
        title = startIntent.getStringExtra("audio_preview_title") ?: ""
        url = startIntent.getStringExtra("audio_preview_url") ?: ""
    }

    private fun initBackButton() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 1219).isSupported) {
            return
        }
        findViewById<ImageView>(AppResources.Ids.backButton).setOnClickListener {
            if (PatchProxy.proxy(arrayOf<Any?>(this, it), null, changeQuickRedirect, true, 1222).isSupported) {
                return@setOnClickListener
            }
            finish()
        }
    }

    private fun showFragment() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 1223).isSupported) {
            return
        }
        // TextUtils.isEmpty is true for a missing or empty url, so no fragment is added and the
        // screen closes.
        if (TextUtils.isEmpty(url)) {
            finish()
            return
        }
        val fragment = AudioPreviewFragment.Companion.newInstance(title, url)
        // commitAllowingStateLoss lets the add go ahead even after state has been saved, at the
        // cost of the transaction possibly not surviving a restore.
        supportFragmentManager.beginTransaction()
            .add(AppResources.Ids.fragmentContainer, fragment, "audio_preview_fragment")
            .commitAllowingStateLoss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityAgent.onTrace("com.bytedance.ep.basebusiness.preview.AudioPreviewActivity", "onCreate", true)
        // Every exit from onCreate is paired with a closing onTrace call, including this early
        // proxy return and the schema-route return.
        if (PatchProxy.proxy(arrayOf<Any?>(savedInstanceState), this, changeQuickRedirect, false, 1220).isSupported) {
            ActivityAgent.onTrace("com.bytedance.ep.basebusiness.preview.AudioPreviewActivity", "onCreate", false)
            return
        }
        super.onCreate(savedInstanceState)
        // launched through the schema jump route: close right away
        if (intent.getStringExtra("route_sender") == "sender_jump_schema_activity") {
            finish()
            ActivityAgent.onTrace("com.bytedance.ep.basebusiness.preview.AudioPreviewActivity", "onCreate", false)
            return
        }
        window.decorView.background = ColorDrawable(Color.WHITE)
        // initIntent must come before showFragment, which reads the title and url it fills in.
        initIntent()
        initBackButton()
        showFragment()
        ActivityAgent.onTrace("com.bytedance.ep.basebusiness.preview.AudioPreviewActivity", "onCreate", false)
    }

    fun callSuperOnStop() {
        super.onStop()
    }

    override fun onResume() {
        ActivityAgent.onTrace("com.bytedance.ep.basebusiness.preview.AudioPreviewActivity", "onResume", true)
        super.onResume()
        ActivityAgent.onTrace("com.bytedance.ep.basebusiness.preview.AudioPreviewActivity", "onResume", false)
    }

    override fun onStart() {
        ActivityAgent.onTrace("com.bytedance.ep.basebusiness.preview.AudioPreviewActivity", "onStart", true)
        super.onStart()
        ActivityAgent.onTrace("com.bytedance.ep.basebusiness.preview.AudioPreviewActivity", "onStart", false)
    }

    override fun onStop() {
        // super.onStop is not called here directly; stopAndDispatchPreDraw reaches it through
        // callSuperOnStop.
        stopAndDispatchPreDraw(this)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("com.bytedance.ep.basebusiness.preview.AudioPreviewActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }
}
