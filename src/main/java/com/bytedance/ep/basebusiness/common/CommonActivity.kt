/*
 * Hosts one fragment named by the "fragment" intent extra, and feeds status-bar and transition
 * settings from other extras to the BaseActivity hooks. loadFragment creates the fragment by
 * reflection, passes it the extras and commits it, or closes the activity when it cannot. onStop
 * is routed through dispatchPreDraw.
 */
package com.bytedance.ep.basebusiness.common

import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.fragment.app.Fragment
import com.bytedance.ep.basebusiness.AppResources
import com.bytedance.ep.uikit.base.BaseActivity
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer

class CommonActivity : BaseActivity() {
    /**
     * When an extra is absent, the defaults are no translucent bar, a light status bar and
     * animation type 0.
     */
    private val translucentStatusBar by lazy {
        intent.getBooleanExtra("translucent_status_bar", false)
    }
    private val lightStatusBar by lazy {
        intent.getBooleanExtra("light_status_bar", true)
    }
    private val animType by lazy {
        intent.getIntExtra("activity_anim_type", 0)
    }
    private var fragmentClass: String? = null

    override fun getContentLayoutId() = AppResources.LayoutIds.activity_common

    /**
     * Throws if it is called before onCreate has stored a name, or if the extra was missing.
     */
    fun getFragmentClass(): String = fragmentClass
        ?: throw UninitializedPropertyAccessException("lateinit property fragmentClass has not been initialized")

    override fun shouldShowStatusBarColor() = lightStatusBarEnabled()

    override fun getTransitionType() = getAnimTypeValue()

    override fun isFullScreenStatusBar() = isTranslucentStatusBar()

    private fun isTranslucentStatusBar() = translucentStatusBar

    private fun lightStatusBarEnabled() = lightStatusBar

    private fun getAnimTypeValue() = animType

    override fun onCreate(savedInstanceState: Bundle?) {
        fragmentClass = intent.getStringExtra("fragment")
        super.onCreate(savedInstanceState)
        loadFragment()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
       // The base onStop is not called here directly; dispatchPreDraw reaches it through
       // callSuperOnStop.
       dispatchPreDraw(this)
    }

    private fun loadFragment() {
        // The null test comes first because getFragmentClass throws on null. A blank name such as
        // " " also closes the activity.
        if (fragmentClass == null || getFragmentClass().isBlank()) {
            finish()
            return
        }

        var fragment: Any? = null
        try {
            // Needs a public no-argument constructor; any failure is logged and the activity
            // closes instead of showing an empty container.
            fragment = Class.forName(getFragmentClass()).newInstance()
        } catch (e: Exception) {
            Log.e("CommonActivity", "Cannot create fragment " + getFragmentClass(), e)
        }
        if (fragment == null) {
            finish()
            return
        }

        if (fragment is Fragment) {
            // Every extra, including the "fragment" and status-bar keys, becomes part of the
            // fragment's arguments.
            fragment.arguments = intent.extras
            supportFragmentManager
                .beginTransaction()
                .replace(
                    AppResources.Ids.fragment_container,
                    fragment,
                    "tag_fragment"
                )
                .commitNowAllowingStateLoss()
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
    }

    /**
     * Lets the companion function reach the base class's onStop, which it cannot call as super
     * itself.
     */
    fun callSuperOnStop() {
        super.onStop()
    }

    companion object {

        // Stops the activity, then forces a pre-draw pass while the enter-transition crash optimizer is active.
        @JvmStatic
        fun dispatchPreDraw(activity: CommonActivity) {
            activity.callSuperOnStop()
            if (EnterTransitionCrashOptimizer.getContext() != null) {
                if (Build.VERSION.SDK_INT >= 21) {
                    try {
                        // Runs only when the optimizer context is non-null and the API level is 21
                        // or higher. Any throwable is ignored.
                        activity.window.decorView.viewTreeObserver.dispatchOnPreDraw()
                    } catch (e: Throwable) {
                    }
                }
            }
        }
    }

}
