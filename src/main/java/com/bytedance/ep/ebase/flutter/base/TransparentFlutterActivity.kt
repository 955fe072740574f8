/*
 * Hosts a Flutter screen in a transparent activity that slides the Flutter content up from the
 * bottom when created and slides it back down before really finishing. onCreateContentView wraps
 * the Flutter view in a FrameLayout and keeps it in contentView, which both animations later read,
 * so the content view must exist before either animation starts. Most methods first pass their
 * arguments to PatchProxy.proxy with the shared changeQuickRedirect, and when isSupported is true
 * they return that call's result and skip their own body. Several lifecycle callbacks are
 * bracketed by ActivityAgent.onTrace start and end calls, and onStop is routed through the
 * companion object.
 */
package com.bytedance.ep.ebase.flutter.base

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.view.animation.AccelerateDecelerateInterpolator

import androidx.core.content.ContextCompat

import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import com.bytedance.ep.basebusiness.uikit.anim.buildAnimator
import com.bytedance.ep.ebase.R
import com.bytedance.ep.i_push.in_app_push.InAppPushContext
import com.bytedance.ep.utils.DeviceUtils2
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer

import io.flutter.embedding.android.DrawableSplashScreen
import io.flutter.embedding.android.FlutterActivityLaunchConfigs
import io.flutter.embedding.android.SplashScreen
import io.flutter.embedding.android.TransparencyMode

/**
 * Alongside the Flutter hooks it implements InAppPushContext through canShow, getEventExtras and
 * getContainerView.
 */
class TransparentFlutterActivity : FlutterBaseActivity(), InAppPushContext {

    /**
     * Holds the Flutter view given to onCreateContentView and is null until then; both animations
     * dereference it with !!, so they depend on it being set first.
     */
    private var contentView: View? = null

    override fun getTransparencyMode(): TransparencyMode {
        return TransparencyMode.transparent
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityAgent.onTrace(
            "com.bytedance.ep.ebase.flutter.base.TransparentFlutterActivity",
            "onCreate",
            true
        )
        // When the proxy takes over, the end trace is still emitted before returning, so start and
        // end trace calls stay paired.
        if (PatchProxy.proxy(arrayOf<Any?>(savedInstanceState), this, changeQuickRedirect, false, 2838).isSupported) {
            ActivityAgent.onTrace(
                "com.bytedance.ep.ebase.flutter.base.TransparentFlutterActivity",
                "onCreate",
                false
            )
            return
        }

        // Force the opaque background mode before the Flutter view is set up
        intent?.putExtra("background_mode",
            FlutterActivityLaunchConfigs.BackgroundMode.opaque.name)

        super.onCreate(savedInstanceState)

        // Runs only after super.onCreate because the animation reads contentView.
        startFlutterViewAnim()
        ActivityAgent.onTrace(
            "com.bytedance.ep.ebase.flutter.base.TransparentFlutterActivity",
            "onCreate",
            false
        )
    }

    override fun onCreateContentView(content: View): View {
        val proxy = PatchProxy.proxy(arrayOf<Any>(content), this, changeQuickRedirect, false, 2842)
        if (proxy.isSupported) {
            return proxy.result as View
        }
        // The Flutter view is wrapped in a FrameLayout with the bg_transparent color so that the
        // child can move inside a fixed container; the container, not the content, is returned.
        val container = FrameLayout(context)
        container.setBackgroundColor(ContextCompat.getColor(context, R.color.bg_transparent))
        contentView = content
        container.addView(content)
        return container
    }

    override fun getActivityThemeResId(): Int {
        return 3
    }

    private fun startFlutterViewAnim() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 2839).isSupported) {
            return
        }
        // Example: with a screen height of 2000 px the view starts at translationY 2000, fully
        // below the screen, and eases to 0 over 250 ms.
        val screenHeight = DeviceUtils2.getScreenHeight(context)
        // Slide the Flutter view up from the bottom of the screen
        buildAnimator {
            if (PatchProxy.proxy(arrayOf<Any>(this), this, changeQuickRedirect, false, 2836).isSupported) {
                return@buildAnimator
            }
            animate {
                if (PatchProxy.proxy(arrayOf<Any>(this), this, changeQuickRedirect, false, 2835).isSupported)
                    return@animate
                targets = listOf(contentView!!)
                animateTranslationY(screenHeight.toFloat(), 0f)
                interpolator = AccelerateDecelerateInterpolator()
                duration = 250
            }
        }.startAnimator()
    }

    /**
     * Finishing is deferred: the activity closes only in onEnd, after the 200 ms slide-down.
     */
    override fun finish() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 2841).isSupported) {
            return
        }
        // Example: with a 2000 px screen the view moves from translationY 0 to 2000 over 200 ms,
        // and only then does onEnd call the real finish.
        val screenHeight = DeviceUtils2.getScreenHeight(context)
        // Slide the Flutter view down, then really finish once the animation ends
        buildAnimator {
            if (PatchProxy.proxy(arrayOf<Any>(this), this, changeQuickRedirect, false, 2834).isSupported) {
                return@buildAnimator
            }
            animate {
                if (PatchProxy.proxy(arrayOf<Any>(this), this, changeQuickRedirect, false, 2832).isSupported)
                    return@animate
                targets = listOf(contentView!!)
                animateTranslationY(0f, screenHeight.toFloat())
                interpolator = AccelerateDecelerateInterpolator()
                duration = 200
            }
            onEnd = onEnd@{
                if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 2833).isSupported) {
                    return@onEnd
                }
                // Calls the superclass finish directly, because calling this finish here would
                // start another slide-down instead of closing the activity.
                super@TransparentFlutterActivity.finish()
            }
        }.startAnimator()
    }

    override fun canShow(): Boolean {
        return true
    }

    @Suppress("UNCHECKED_CAST")
    override fun getEventExtras(): Map<String, Any> {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 2837)
        if (proxy.isSupported) {
            return proxy.result as Map<String, Any>
        }
        return super.getEventExtras()
    }

    override fun getContainerView(): ViewGroup? {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 2840)
        if (proxy.isSupported) {
            return proxy.result as ViewGroup?
        }
        // Uses the window's decor view as the container when it is a ViewGroup, otherwise returns
        // null.
        val decorView = window.decorView
        return if (decorView is ViewGroup) decorView else null
    }

    override fun provideSplashScreen(): SplashScreen? {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 2844)
        if (proxy.isSupported) {
            return proxy.result as SplashScreen?
        }
        // Supplies a fully transparent drawable with a zero crossfade duration, so no visible
        // splash is drawn before the first Flutter frame.
        return DrawableSplashScreen(ColorDrawable(Color.TRANSPARENT), ImageView.ScaleType.FIT_XY, 0L)
    }

    override fun onStart() {
        ActivityAgent.onTrace(
            "com.bytedance.ep.ebase.flutter.base.TransparentFlutterActivity",
            "onStart",
            true
        )
        super.onStart()
        ActivityAgent.onTrace(
            "com.bytedance.ep.ebase.flutter.base.TransparentFlutterActivity",
            "onStart",
            false
        )
    }

    override fun onResume() {
        ActivityAgent.onTrace(
            "com.bytedance.ep.ebase.flutter.base.TransparentFlutterActivity",
            "onResume",
            true
        )
        super.onResume()
        ActivityAgent.onTrace(
            "com.bytedance.ep.ebase.flutter.base.TransparentFlutterActivity",
            "onResume",
            false
        )
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace(
            "com.bytedance.ep.ebase.flutter.base.TransparentFlutterActivity",
            "onWindowFocusChanged",
            true
        )
        super.onWindowFocusChanged(hasFocus)
    }

    override fun onStop() {
        // Does not call super.onStop here; dispatchPreDraw performs the superclass stop through
        // callSuperOnStop.
        dispatchPreDraw(this)
    }

    /**
     * Exposes super.onStop to the companion object, which cannot invoke a superclass method on
     * another instance by itself.
     */
    fun callSuperOnStop() {
        super.onStop()
    }

    companion object {

        /**
         * One static value shared by the class and passed to every PatchProxy.proxy call in it.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        @JvmStatic
        fun dispatchPreDraw(self: TransparentFlutterActivity) {
            // The superclass stop always happens first, before any pre-draw pass.
            self.callSuperOnStop()
            // When the transition crash optimizer is active, run a pre-draw pass after stopping
            if (EnterTransitionCrashOptimizer.getContext() != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Any Throwable from dispatching pre-draw is discarded, so onStop still
                    // completes even if a pre-draw listener fails.
                    try {
                        self.window.decorView.viewTreeObserver.dispatchOnPreDraw()
                    } catch (ignore: Throwable) {
                    }
                }
            }
        }
    }
}
