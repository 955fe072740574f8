/*
 * Shows one in-app push banner at a time inside a host container of the bound activity, sliding it
 * down from above with a spring and removing it after a delay, after an upward swipe, or when the
 * activity stops. show binds to a single activity by registering a lifecycle observer, and only
 * once that activity is STARTED does showInActivity parse the message, reuse or create a view per
 * notification type from viewCache, attach it and schedule a main-thread dismiss message.
 * currentView, currentActivity and lifecycleState are reset by clear, but lastOrderIndex is not,
 * so order indexes must keep rising across activities.
 */
package com.bytedance.ep.m_push.in_app_push

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.core.view.GestureDetectorCompat
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.bytedance.ep.i_push.PushInitCallback
import com.bytedance.ep.i_push.in_app_push.InAppPushContext
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.utils.ActivityUtils
import com.bytedance.ep.utils.logging.AppLogger
import com.bytedance.services.apm.api.EnsureManager
import io.flutter.embedding.android.FlutterActivity

object InAppPushManager {

    /**
     * Upward drag distance in pixels, negative because dragging up makes translationY negative,
     * past which releasing the banner dismisses it instead of springing it back.
     */
    private val dismissThreshold = ResourceUtils.dpToPxInt(-50)
    /**
     * Set to STARTED when the bound activity starts and reset to null by clear; show only displays
     * a banner while it is STARTED.
     */
    private var lifecycleState: Lifecycle.State? = null
    /**
     * Starts at -1 and only goes up through incrementOrderCounter; callers can read it but only
     * this object can change it.
     */
    var orderCounter: Int = -1
        private set
    private var currentView: InAppPushView? = null
    private var currentActivity: Activity? = null
    /**
     * Highest orderIndex shown so far. After 3 has been shown, a push with index 3 or 2 is
     * ignored, and clear does not reset this value.
     */
    private var lastOrderIndex = -1

    /**
     * Holds one view per notification type, so each banner view is built and given its swipe
     * handling only once.
     */
    private val viewCache = InAppPushViewCache()

    private var depend: PushInitCallback? = null

    fun init(depend: PushInitCallback) {
        InAppPushManager.depend = depend
        ActivityUtils.addListener(appForegroundListener)
    }

    fun show(
        activity: Activity,
        pushType: Int,
        message: String,
        orderIndex: Int,
        extras: Map<String, Any>?
    ) {
        AppLogger.debug("InAppPushManager", "尝试show in app push, orderIndex=$orderIndex")

        // Only activities implementing InAppPushContext supply the container view and event extras
        // that showing needs.
        if (activity !is InAppPushContext) {
            return
        }
        // While one activity is bound, pushes for any other activity are dropped until clear
        // unbinds it.
        if (currentActivity != null && currentActivity != activity) {
            return
        }
        if (currentActivity == null) {
            // FlutterActivity is tried as a second lifecycle owner when the activity is not a
            // ComponentActivity.
            val lifecycleOwner = (activity as? ComponentActivity) ?: (activity as? FlutterActivity)
            lifecycleOwner?.lifecycle?.apply {
                // 注册生命周期
                if (currentState.isAtLeast(Lifecycle.State.STARTED)) {
                    // Marks an already started activity as ready at once, so this push can show
                    // within this call.
                    lifecycleState = Lifecycle.State.STARTED
                }
                addObserver(PushLifecycleObserver(this))
                currentActivity = activity
            } ?: run {
                AppLogger.debug(
                    "InAppPushManager",
                    "PushService->activity as? ComponentActivity不成功，注册生命周期回调失败"
                )
                // Without a lifecycle owner no ON_STOP would ever unbind the activity, so nothing
                // is bound or shown.
                return
            }
        }
        // Before ON_START the push is not queued; it is simply dropped.
        if (lifecycleState == Lifecycle.State.STARTED) {
            showInActivity(activity, pushType, message, orderIndex, extras)
        }
    }

    /**
     * Removes the current banner from its tagged host, sliding it up first when animated.
     * currentView is cleared at once, so the slide-out finishes on a view that is no longer
     * current.
     */
    fun dismiss(animated: Boolean) {
        currentView?.let {
            val uiView = it.container
            findHostView(uiView)?.let { hostView ->
                if (animated) {
                    animateOut(uiView, uiView.translationY.toInt()) {
                        removeView(hostView, uiView)
                    }
                } else {
                    removeView(hostView, uiView)
                }
            }
            currentView = null
        }
    }

    /**
     * Restarts the 7-second auto-dismiss. Any pending dismiss is removed first, so rebinding the
     * same banner extends its lifetime.
     */
    private fun scheduleDismiss() {
        handler.removeMessages(MSG_DISMISS)
        handler.sendEmptyMessageDelayed(MSG_DISMISS, DISMISS_DURATION)
    }

    /**
     * Springs the view from startY back to translationY 0, used both for entering from above and
     * for snapping back after a short drag.
     */
    private fun animateTranslationY(view: View, startY: Int) {
        SpringAnimation(
            view, DynamicAnimation.TRANSLATION_Y, 0f
        ).apply {
            // 起始坐标
            setStartValue(startY.toFloat())
            // 设置刚度
            spring.setStiffness(405.823f)
            // 设置阻尼系数
            spring.setDampingRatio(0.783f)
            // 设置速度
            setStartVelocity(0f)
            // 启动
            start()
        }
    }

    private fun animateOut(view: View, startY: Int, endCallback: () -> Unit) {
        // 移出到view高度之外，未布局时使用-1000
        val targetY = -view.bottom
        // A view with bottom 120 gets target -120, just clearing its own height. endCallback runs
        // when the spring ends, and that is when the view is removed.
        SpringAnimation(
            view, DynamicAnimation.TRANSLATION_Y, (if (targetY >= 0) -1000 else targetY).toFloat()
        ).apply {
            setStartValue(startY.toFloat())
            spring.setStiffness(405.823f)
            spring.setDampingRatio(0.783f)
            setStartVelocity(0f)
            addEndListener { _, _, _, _ ->
                endCallback()
            }
            start()
        }
    }

    /**
     * The gesture detector moves the banner while dragging, and on ACTION_UP this listener either
     * dismisses it or springs it back.
     */
    private fun setupSwipeGesture(view: View) {
        val gestureDetector = GestureDetectorCompat(view.context, SwipeGestureListener(view))

        view.setOnTouchListener { _, event ->
            if (null == view.parent) {
                return@setOnTouchListener false
            }
            if (event.action == MotionEvent.ACTION_UP) {
                // With the -50dp threshold, releasing at -80dp dismisses the banner, while
                // releasing at -30dp springs it back to 0.
                if (view.translationY < dismissThreshold) {
                    dismiss(animated = true)
                } else {
                    animateTranslationY(view, view.translationY.toInt())
                }
            }
            // The detector's result is returned, so onDown's true keeps the rest of the touch
            // sequence coming.
            gestureDetector.onTouchEvent(event)
        }
    }

    private fun findHostView(view: View): ViewGroup? {
        // The host is found through the tag that addPushView sets, searching from the banner's
        // root view.
        return view.rootView.findViewWithTag<View>("in_app_push_host_view") as? ViewGroup
    }

    private fun removeView(hostView: ViewGroup, childView: View) {
        hostView.removeView(childView)
    }

    /**
     * Called on ON_STOP and on a reparenting error; it unbinds the activity so the next show can
     * bind a new one.
     */
    fun clear() {
        AppLogger.debug("InAppPushManager", "clear in app push")
        dismiss(animated = false)
        viewCache.clear()
        currentView = null
        currentActivity = null
        lifecycleState = null
    }

    fun incrementOrderCounter() {
        orderCounter++
    }

    private fun addPushView(
        hostView: ViewGroup,
        childView: View,
        params: ViewGroup.LayoutParams,
        startY: Float,
    ) {
        // 检查view是否已经有parent
        if (childView.parent != null) {
            // A cached view still attached elsewhere cannot be added again, so all state is reset
            // instead.
            EnsureManager.ensureNotReachHere("InAppPushManager: view.parent!=null")
            AppLogger.debug("InAppPushManager", "错误：view.parent!=null")
            clear()
            return
        }
        // Starting at minus the total height puts the banner just above the host's top before the
        // spring brings it down.
        childView.translationY = startY
        // Tagging the host lets dismiss find it later through findHostView.
        hostView.setTag("in_app_push_host_view")
        hostView.addView(childView, params)
        childView.visibility = View.VISIBLE
    }

    private fun showInActivity(
        activity: InAppPushContext,
        pushType: Int,
        message: String,
        orderIndex: Int,
        extras: Map<String, Any>?
    ) {
        AppLogger.debug(
            "InAppPushManager",
            "activity状态正确，尝试show in app push, orderIndex=$orderIndex"
        )

        // Drops stale or duplicate pushes. lastOrderIndex advances before parsing, so a push that
        // then fails to parse still uses up its index.
        if (orderIndex <= lastOrderIndex) {
            return
        }
        lastOrderIndex = orderIndex
        val containerView = activity.getContainerView() ?: return

        val model = InAppPushUtils.parseModel(
            message,
            pushType
        ) ?: return
        // Extras passed in take precedence over the activity's own event extras.
        model.logExtras = extras ?: activity.getEventExtras()

        // A banner of the same type already on screen is rebound in place and its timer restarted,
        // with no new enter animation.
        currentView?.apply {
            // 类型不同先移除
            if (getViewType() != model.notificationType) {
                dismiss(false)
            } else {
                bind(model)
                scheduleDismiss()
                return
            }
        }

        // 类型改变，获取新的view
        if (!viewCache.hasView(model.notificationType)) {
            InAppPushUtils.createView(
                model.notificationType,
                containerView.context
            )?.let {
                setupSwipeGesture(it.container)
                viewCache.registerView(it)
            }
        }

        // The cached view is attached above the top, sprung down to 0, filled with the model and
        // given its auto-dismiss timer.
        viewCache.getView(model.notificationType)?.let {
            currentView = it
            val childView = it.container
            addPushView(containerView, childView, it.getLayoutParams(), -it.getTotalHeight().toFloat())
            animateTranslationY(childView, -it.getTotalHeight())
            it.bind(model)
            scheduleDismiss()
        }
    }

    private val appForegroundListener = object : ActivityUtils.AppForegroundListener {
        override fun onAppForeground() {
            // The foreground report is sent only once the init callback reports ready; before
            // init, depend is null and nothing is sent.
            depend?.takeIf { it.isReady() }?.let {
                InAppPushUtils.reportEnterToForeground()
            }
        }

        override fun onAppBackground() {
            // doNothing
        }
    }

    private const val MSG_DISMISS = 1
    private const val DISMISS_DURATION = 7000L
    /**
     * Uses the main looper, so the delayed dismiss touches views on the UI thread.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_DISMISS -> {
                    dismiss(animated = true)
                }
            }
            return
        }
    }

    private class SwipeGestureListener(private val view: View) :
        GestureDetector.SimpleOnGestureListener() {
        /**
         * Raw Y where the gesture began; the drag offset is measured from it in screen
         * coordinates.
         */
        private var startRawY: Float = 0f

        override fun onDown(e: MotionEvent?): Boolean {
            return e?.let {
                startRawY = it.rawY
                true
            } ?: false
        }

        /**
         * A tap is forwarded as a click on the banner view.
         */
        override fun onSingleTapUp(e: MotionEvent?): Boolean {
            view.performClick()
            return true
        }

        override fun onScroll(
            e1: MotionEvent?,
            e2: MotionEvent?,
            distanceX: Float,
            distanceY: Float
        ): Boolean {
            // Only upward drags move the banner. A finger 40px above the start gives translationY
            // -40, while any downward drag pins it at 0.
            e2?.let {
                val deltaRawY = it.rawY - startRawY
                if (deltaRawY <= 0) {
                    view.translationY = deltaRawY
                } else {
                    view.translationY = 0f
                }
            }
            return true
        }
    }

    /**
     * Keeps its lifecycle so it can remove itself on ON_STOP, leaving no stale observer after
     * clear.
     */
    private class PushLifecycleObserver(private val lifecycle: Lifecycle) : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        fun onStart() {
            lifecycleState = Lifecycle.State.STARTED
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        fun clearPush() {
            clear()
            lifecycle.removeObserver(this)
        }
    }
}
