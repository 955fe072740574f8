/*
 * A portrait classroom screen that keeps a lazily built id-to-view cache and sends its stop
 * callback through a static helper. The helper runs the superclass stop first. Then, if
 * EnterTransitionCrashOptimizer has a context on API 21 or higher, it dispatches a pre-draw pass
 * on the decor view and swallows any throwable.
 */
package com.drariza.scene.teach

import android.os.Build
import android.view.View
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer

class PortraitClassroomActivity: ClassroomActivity() {

    fun findCachedView(id: Int): View? {

        // The map is created on the first lookup and stored in viewCache3, so later calls reuse
        // it.
        val cachedViews = viewCache3 ?: HashMap<Int, View?>().apply { viewCache3 = this }

        // A miss calls findViewById and caches the result, even null; a cached null counts as a
        // miss, so the view is looked up again.
        return cachedViews[id] ?: findViewById<View>(id).also { cachedViews[id] = it }
    }

    private var viewCache3: HashMap<Int, View?>? = null

    override fun onStop() {
        loadRemoteCache(this)
    }

    fun showLoadingIndicator() {
        // Runs ClassroomActivity's onStop; onStop reaches it only through loadRemoteCache.
        super.onStop()
    }

    companion object {
        // Stops the activity, then flushes a pending pre-draw pass on the decor view
        @JvmStatic
        fun loadRemoteCache(activity: PortraitClassroomActivity) {
            activity.showLoadingIndicator()
            if (EnterTransitionCrashOptimizer.getContext() != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        activity.window.decorView.apply { viewTreeObserver.dispatchOnPreDraw() }
                    } catch (ignored: Throwable) {
                    }
                }
            }
        }
    }
}
