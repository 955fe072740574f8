/*
 * Keeps one floating view per Activity in step with the activity lifecycle and a shared position.
 * attach registers lifecycle callbacks once. Each resume then runs attachToActivity, which finds
 * or adds a FloatLayout in the content view, reuses or creates that activity's adapter and shows
 * it. After layout, the adapter is moved to positionX and positionY. Drags report back through
 * onMove, so the position carries over to later activities, and pause hides the adapter again.
 */
package com.bytedance.ep.basebusiness.floatview.util

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.bytedance.ep.basebusiness.AppResources
import com.bytedance.ep.basebusiness.eyeprotection.EyeProtectionView
import com.bytedance.ep.uikit.base.dpToPx
import java.lang.ref.WeakReference
import java.util.WeakHashMap

/**
 *    Des: 悬浮控制器
 */
abstract class FloatController<T, ADAPTER>(
    private val mApplication: Application,
    private val draggable: Boolean,
    private val gravity: Int,
    private val margin: Float,
    var bottomMargin: Float
) : FloatMoveListener<T> where T : FloatData,
                               ADAPTER : FloatLayout2<*> {

    var data: T? = null
    private var callbacksRegistered: Boolean = false

    /**
     * True until the first adapter that lays out computes a default position; it is reset only
     * when attach registers the callbacks.
     */
    private var pendingAttach: Boolean = true

    var currentActivity: Activity? = null
        private set

    private var positionX: Float = 0f
    var positionY: Float = 0f
        private set

    /**
     * activity和悬浮付view适配器映射
     */
    private val activityAdapters = WeakHashMap<Activity, WeakReference<ADAPTER>>()

    private val lifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
        /**
         * 是否刚创建Activity
         */
        private var created = false

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            created = true
        }

        override fun onActivityStarted(activity: Activity) {
            if (created) {
                created = false
            }
        }

        override fun onActivityResumed(activity: Activity) {
            // attach to current activity
            currentActivity = activity
            this@FloatController.attachToActivity(activity)
            // show sets resumed again, but if attachToActivity returned early because the activity
            // is not allowed, an adapter disabled by hide2 on pause stays GONE.
            activityAdapters[activity]?.get()?.show()
        }

        override fun onActivityPaused(activity: Activity) {
            // Both calls are needed to clear both flags: hideAdapter calls hide2 by default, and
            // hide clears resumed.
            hideActivityAdapter(activity)
            activityAdapters[activity]?.get()?.hide()
            currentActivity = null
        }

        override fun onActivityStopped(activity: Activity) {
            onActivityStopped2(activity)
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }

        override fun onActivityDestroyed(activity: Activity) {
            if (activityAdapters.containsKey(activity)) {
                activityAdapters.remove(activity)
            }
        }
    }

    private val containerListener = object : FloatContainerCallback {
        // FloatLayout calls this after it is detached from its window. It re-attaches only when
        // callbacks are registered and the view's context is an Activity whose lifecycle is
        // RESUMED.
        override fun onAttach(view: ViewGroup) {
            val activity = view.context as? Activity
            val lifecycleState = (activity as? LifecycleOwner)?.lifecycle?.currentState
            if (callbacksRegistered && lifecycleState == Lifecycle.State.RESUMED && activity != null) {
                attachToActivity(activity)
            }
        }
    }

    fun calculatePosition(container: ViewGroup, floatAdapter: ADAPTER) {
        // RIGHT, or END, which contains the RIGHT bits, places the view margin px from the right
        // edge: container width 1080, view width 200 and margin 30 give x 850. Any other gravity
        // gives x = margin.
        positionX = if ((gravity and Gravity.RIGHT) == Gravity.RIGHT) {
            container.width - floatAdapter.floatView.width - margin
        } else {
            margin
        }

        // Y ignores gravity: with height 2000, dpToPx(49f) returning 147 and bottomMargin 100, y
        // is 1753.
        positionY = container.height - dpToPx(49f) - bottomMargin
    }

    /**
     * BaseFloatAdapter.updatePosition calls this during a drag; the stored values let
     * updateAdapterPosition place the next activity's adapter at the dragged spot.
     */
    override fun onMove(x: Float, y: Float) {
        positionX = x
        positionY = y
    }

    fun attach(data: T?) {
        if (data != null && this.data != data) {
            this.data = data
            onDataChanged(data)
        }
        // Callbacks are registered only once, and nothing is attached until the next activity
        // resume, because registering does not report an activity that is already resumed.
        if (callbacksRegistered) {
            return
        }
        callbacksRegistered = true
        pendingAttach = true
        mApplication.registerActivityLifecycleCallbacks(lifecycleCallbacks)
    }

    /**
     * 查找当前容器视图中是否存在已添加的FloatLayout
     */
    private fun findFloatLayout(group: ViewGroup): FloatLayout? {
        val childCount = group.childCount
        for (index in 0 until childCount) {
            val child = group.getChildAt(index)
            if (child is FloatLayout) {
                return child
            }
        }
        return null
    }

    /**
     * 查找或者创建FloatLayout
     */
    fun findContentFloatLayout(activity: Activity): FloatLayout? {
        // Returns null when the activity has no content view, which makes attachToActivity do
        // nothing.
        val contentView =
            activity.findViewById<ViewGroup>(android.R.id.content) ?: return null

        return attachFloatLayout(contentView)
    }

    /**
     * 隐藏适配器
     */
    fun hideActivityAdapter(activity: Activity) {
        val activityAdapter = activityAdapters[activity]?.get() ?: return

        hideAdapter(activity, activityAdapter)
    }

    private fun attachFloatLayout(contentView: ViewGroup): FloatLayout {
        val floatLayout = findFloatLayout(contentView) ?: FloatLayout(contentView.context).apply {
            contentView.addViewSafely(
                this,
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            )
        }
        floatLayout.tag = "float_layout_key"
        // addListener ignores duplicates, so repeating this on every resume registers
        // containerListener once per layout.
        floatLayout.addListener(containerListener)
        floatLayout.visibility = View.VISIBLE
        // The layout is raised above the other content, and then the eye protection view of the
        // current activity, if it has one, is raised above the layout.
        floatLayout.bringToFront()

        val eyeProtectView = currentActivity?.window?.findViewById<EyeProtectionView>(AppResources.Ids.activity_eye_protection_view)
        eyeProtectView?.bringToFront()

        return floatLayout
    }

    open fun updateAdapterPosition(adapter: ADAPTER) {
        adapter.moveTo(positionX, positionY)
    }

    /**
     * 检测当前页面是否需要展示悬浮适配器
     */
    open fun isActivityAllowed(activity: Activity): Boolean {
        return FloatViewManager.canShowController(this, activity)
    }

    /**
     * 切换Activity
     */
    fun attachToActivity(activity: Activity) {
        if (!isActivityAllowed(activity)) {
            return
        }
        val floatLayout = findContentFloatLayout(activity) ?: return
        // A missing map entry and a cleared weak reference both lead to a new adapter.
        val adapter = activityAdapters[activity]?.get()

        if (adapter == null) {
            // 创建View适配器
            val newAdapter = createAdapter(floatLayout)
            attachFloatAdapter(activity, floatLayout, newAdapter, true)
        } else {
            attachFloatAdapter(activity, floatLayout, adapter, false)
        }
    }

    open fun showAdapter(activity: Activity, adapter: ADAPTER) {
        (adapter as? BaseFloatAdapter<*, *, *>)?.show2()
    }

    open fun hideAdapter(activity: Activity, adapter: ADAPTER) {
        (adapter as? BaseFloatAdapter<*, *, *>)?.hide2()
    }

    private fun attachFloatAdapter(activity: Activity, floatLayout: FloatLayout, adapter: ADAPTER, isNewAdapter: Boolean) {
        // An adapter already in this layout stays in place; otherwise its view is removed from any
        // old parent before it is added.
        if (adapter.floatView.parent != floatLayout) {
            adapter.floatView.removeSelf()
            floatLayout.addViewSafely(
                adapter.floatView,
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            )
        }
        // 仅新建的适配器需要设置触摸监听并记录映射
        if (isNewAdapter) {
            // Drag limits use margin for every edge; the controller's bottomMargin is not passed
            // to the touch listener.
            if (draggable) {
                // 触摸改变位置
                adapter.setTouchListener(
                    FloatTouchListener(
                        adapter,
                        minX = margin,
                        minY = margin,
                        rightMargin = margin,
                        bottomMargin = margin
                    )
                )
            }
            // The map holds the adapter only weakly, so once the adapter is collected, the next
            // attach creates a new one.
            activityAdapters[activity] = WeakReference(adapter)
        }
        showAdapter(activity, adapter)

        onAdapterAttached(adapter)

        // Position needs measured widths, so it waits for layout; pendingAttach is cleared once
        // the default position is computed, so later layouts keep any drag position.
        adapter.floatView.doOnGlobalLayout {
            if (pendingAttach) {
                calculatePosition(floatLayout, adapter)
                pendingAttach = false
            }
            // pendingAttach is shared by all adapters, so only the first one to lay out computes
            // the default position; the others reuse positionX and positionY.
            updateAdapterPosition(adapter)
        }
    }

    open fun onActivityStopped2(activity: Activity) {
    }

    open fun onAdapterAttached(floatAdapter: ADAPTER) {
    }

    /**
     * Called only when attachToActivity finds no live adapter for the activity; group is that
     * activity's FloatLayout.
     */
    abstract fun createAdapter(group: ViewGroup): ADAPTER

    open fun onDataChanged(data: T) {

    }
}
