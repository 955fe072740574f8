/*
 * Keeps the app's overlay windows in a map by tag and moves each shown window to whichever page
 * resumes. obtainOverlay creates and shows a window only when its tag has none, and on first use
 * registers the lifecycle callbacks with the application. onActivityResumed then re-attaches every
 * Overlay in the map. Windows leave the map through remove, which Overlay calls when it is hidden
 * or dismissed.
 */
package com.bytedance.ep.pip

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.bytedance.ep.pip.overlay.Overlay
import com.bytedance.ep.pip.overlay.PipOverlay
import com.bytedance.ep.pip.overlay.controller.OverlayDependency
import com.bytedance.ep.utils.AppHolder

/** The app's small windows, one a tag; a shown window follows the page in front. */
object OverlayManager {

    private val overlays = LinkedHashMap<String, PipOverlay>()
    /**
     * The application the callbacks were registered with; it is compared by identity, so
     * registration happens once per application object.
     */
    private var callbacksOn: Application? = null

    private val activityCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityResumed(activity: Activity) {
            // Walks a copy of the values so the map can change during the loop; only Overlay
            // windows are moved, and other PipOverlay kinds stay where they are.
            overlays.values.toList().forEach { (it as? Overlay)?.attachTo(activity) }
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }

    /**
     * A finishing page counts as none, so no window is put on a page that is going away.
     */
    internal fun topActivity(): Activity? = AppHolder.getTopActivity()?.takeUnless { it.isFinishing }

    fun getOverlay(tag: String): PipOverlay? = overlays[tag]

    /** The window of [dependency]'s tag, shown; made from the dependency when there is none. */
    fun obtainOverlay(dependency: OverlayDependency): PipOverlay {
        // An existing window is returned as it is, and show is not called again.
        overlays[dependency.tag]?.let { return it }
        if (callbacksOn !== AppHolder.application) {
            AppHolder.application.registerActivityLifecycleCallbacks(activityCallbacks)
            callbacksOn = AppHolder.application
        }
        // The dependency's own window is used first; an Overlay is built from the dependency only
        // when that returns null.
        val overlay = dependency.getOverlay() ?: Overlay(dependency)
        overlays[dependency.tag] = overlay
        overlay.show()
        return overlay
    }

    fun hide(tag: String) {
        overlays[tag]?.hide()
    }

    internal fun remove(overlay: PipOverlay) {
        // The entry is removed only if it still holds this window, so a newer window under the
        // same tag is kept.
        if (overlays[overlay.tag] === overlay) overlays.remove(overlay.tag)
    }
}
