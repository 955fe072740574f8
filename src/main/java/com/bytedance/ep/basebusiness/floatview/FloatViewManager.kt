/*
 * Single controller that places a FloatData entry inside a FloatLayout2. getOrCreate builds it
 * once and registers it together with a FloatShowChecker. createAdapter goes through
 * findFloatLayout, which reuses one StudyFloatView and re-points it at each new container. When
 * that view attaches, getActivityAdapters binds the current data; if there is none, it hides the
 * view and sets pendingShow, and bindData later completes the show. updateOffset stores a bottom
 * margin and repositions the view. Each listed method consults PatchProxy first and returns early
 * when the proxy handles the call.
 */
package com.bytedance.ep.basebusiness.floatview

import android.app.Activity
import android.app.Application
import android.view.Gravity
import android.view.ViewGroup
import com.bytedance.ep.basebusiness.floatview.util.FloatController
import com.bytedance.ep.basebusiness.floatview.util.FloatViewManager as FloatControllerRegistry
import com.bytedance.ep.basebusiness.floatview.util.FloatLayout2
import com.bytedance.ep.utils.ActivityUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class FloatViewManager(
    application: Application,
    draggable: Boolean,
    gravity: Int,
    positionX: Float,
    positionY: Float
) : FloatController<FloatData, FloatLayout2<FloatData>>(
    application, draggable, gravity, positionX, positionY
) {
    companion object {
        // Hotfix hook: when a patch is installed, PatchProxy runs it instead of the method body.
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null

        @Volatile
        private var instance: FloatViewManager? = null

        /**
         * The arguments matter only on the first call. Later calls return the existing instance
         * and ignore the draggable, gravity and position values.
         */
        fun getOrCreate(
            application: Application,
            draggable: Boolean = false,
            gravity: Int = Gravity.CENTER,
            positionX: Float = 0f,
            positionY: Float = 0f
        ): FloatViewManager {
            val result = PatchProxy.proxy(
                arrayOf(application, (if (draggable) 1 else 0).toByte(), gravity, positionX, positionY),
                this,
                FloatViewManager.quickRedirect,
                false,
                832
            )
            if (result.isSupported) {
                return result.result as FloatViewManager
            }
            // Double-checked creation. Both also blocks are chained on the new object, so the
            // instance is registered and a FloatShowChecker is added only once, when the object is
            // created.
            return instance ?: synchronized(this) {
                instance ?: FloatViewManager(application, draggable, gravity, positionX, positionY).also {
                    instance = it
                }.also {
                    FloatControllerRegistry.addController(it)
                    FloatControllerRegistry.addGuard(FloatShowChecker())
                }
            }
        }
    }

    /**
     * The one StudyFloatView, reused by findFloatLayout for every container.
     */
    var adapter: StudyFloatView? = null
    /**
     * Set by getActivityAdapters when there is no data, and cleared by bindData once data arrives
     * and an adapter exists.
     */
    var pendingShow = false

    var forceShow: Boolean = false
    var keepAlive: Boolean = false
    /**
     * When this matches the current activity's simple class name, getActivityAdapters binds but
     * does not call show2. The empty default never matches a real class name.
     */
    var currentActivityName = ""

    override fun createAdapter(container: ViewGroup): FloatLayout2<FloatData> {
        return findFloatLayout(container)
    }

    override fun onActivityStopped2(activity: Activity) {
        if (PatchProxy.proxy(
                arrayOf(activity),
                this,
                FloatViewManager.quickRedirect,
                false,
                838
            ).isSupported
        ) {
            return
        }
        super.onActivityStopped2(activity)
        // The adapter is terminated only when the whole app has gone to the background, not on
        // every activity stop.
        if (ActivityUtils.isInBackground()) {
            adapter?.terminate()
        }
    }

    override fun onAdapterAttached(floatLayout: FloatLayout2<FloatData>) {
        // The cast relies on createAdapter having produced a StudyFloatView; any other
        // FloatLayout2 would throw ClassCastException.
        getActivityAdapters(floatLayout as StudyFloatView)
    }

    fun findFloatLayout(container: ViewGroup): StudyFloatView {
        val result = PatchProxy.proxy(
            arrayOf(container),
            this,
            FloatViewManager.quickRedirect,
            false,
            837
        )
        if (result.isSupported) {
            return result.result as StudyFloatView
        }
        // An existing adapter is kept, but its mContainerView is replaced with the new container
        // on every call.
        val floatLayout = adapter ?: StudyFloatView(container, this)
        adapter = floatLayout
        adapter?.mContainerView = container
        return floatLayout
    }

    fun bindData(data: FloatData) {
        if (PatchProxy.proxy(
                arrayOf(data),
                this,
                FloatViewManager.quickRedirect,
                false,
                834
            ).isSupported
        ) {
            return
        }
        // Data is stored before the pending check, so the getActivityAdapters call below finds it
        // and does not defer again.
        this.data = data
        if (pendingShow) {
            // Without an adapter the method returns, leaving pendingShow true for a later attach.
            val adapter = adapter ?: return
            getActivityAdapters(adapter)
            pendingShow = false
            // show2 runs when either forceShow or keepAlive is true. resume then runs if the view
            // is still not visible.
            if (forceShow) adapter.show2() else if (keepAlive) adapter.show2()
            if (!adapter.isVisible) adapter.resume()
        }
    }

    fun getActivityAdapters(floatAdapter: StudyFloatView) {
        if (PatchProxy.proxy(
                arrayOf(floatAdapter),
                this,
                FloatViewManager.quickRedirect,
                false,
                835
            ).isSupported
        ) {
            return
        }
        // Without data the float stays hidden until bindData() delivers some.
        val floatData = data ?: run {
            pendingShow = true
            floatAdapter.hide2()
            return
        }
        // show2 is called only when bind returns true and the current activity's simple name
        // differs from currentActivityName.
        if (floatAdapter.bind(floatData)) {
            if (currentActivity?.javaClass?.simpleName != currentActivityName) {
                floatAdapter.show2()
            }
        }
    }

    fun updateOffset(offset: Float) {
        if (PatchProxy.proxy(
                arrayOf(offset),
                this,
                FloatViewManager.quickRedirect,
                false,
                839
            ).isSupported
        ) {
            return
        }
        // The margin is stored even if a later step returns early, so the next positioning pass
        // still uses it.
        bottomMargin = offset

        val adapters = adapter ?: return
        val activity = currentActivity ?: return
        val contentParent = findContentFloatLayout(activity) ?: return
        // The position is computed against the activity's content parent before it is applied to
        // the adapter, so this order must stay.
        calculatePosition(contentParent, adapters)
        updateAdapterPosition(adapters)
    }
}
