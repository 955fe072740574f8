/*
 * Shows a small identity view for each remote operator who draws or erases on the doodle, and
 * hides it once that operator goes quiet. Incoming events go through reportEvent and
 * postShowIdentity on the main looper, which adds or moves a view keyed by type and operator. Each
 * event restarts a 2000 ms timer on removeHandler. When the timer fires, or reportEnter is called,
 * RemoveViewTask fades the view out over 120 ms and then detaches it. identityViewMap,
 * identityTimeMap and removeMessageObjMap share that key and are touched only on the main thread;
 * clearViews and setEnable reset all of them.
 */
package com.edu.classroom.doodle.view

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import com.edu.classroom.doodle.callback.ViewFactory
import com.edu.classroom.doodle.converter.LogFacade

class DoodleIdentityContainer(
    context: Context,
    private val ownerId: String,
    private val viewFactory: ViewFactory?,
) : FrameLayout(context), DoodleReporter {

    init {
        setBackgroundColor(Color.TRANSPARENT)
        setClipChildren(false)
    }

    private var enabled: Boolean = false
    private val identityViewMap by lazy { HashMap<String, View>() }
    private val identityTimeMap by lazy { HashMap<String, Long>() }
    private val removeMessageObjMap by lazy { HashMap<String, String>() }
    /**
     * Only messages whose obj is a String are handled; the hide is posted through hideView, and
     * the pending-message record for the id is dropped.
     */
    private val removeHandler = object : android.os.Handler(android.os.Looper.getMainLooper()) {
        override fun handleMessage(msg: android.os.Message) {
            super.handleMessage(msg)
            val id = msg.obj as? String ?: return
            when (msg.what) {
                REMOVE_ID_MSG_WHAT -> {
                    hideView(id)
                    removeMessageObjMap.remove(id)
                    LogFacade.monitorProperty(TAG, "handleMessage: remove view, id=${this@DoodleIdentityContainer.id}")
                }
            }
        }
    }
    private val handler = android.os.Handler(android.os.Looper.getMainLooper())
    private var currentAnimation: AlphaAnimation? = null

    /**
     * 根据操作类型生成唯一标识
     */
    private fun generateIdentityId(type: IdentityType, operatorId: String): String {
        // Keys combine the type and the operator, so Draw with "u1" gives "draw_u1", and the same
        // operator's erase view is tracked separately.
        val typeName = when (type) {
            IdentityType.Draw -> "draw"
            IdentityType.Erase -> "erase"
        }
        return "${typeName}_$operatorId"
    }

    /**
     * 延迟隐藏身份view (2秒后)
     */
    private fun delayRemoveView(id: String) {
        // removeMessages matches obj by reference, so the string stored on the last call is the
        // one passed here; cancelling it means each new event pushes the hide back by a full 2000
        // ms.
        removeMessageObjMap[id]?.also { removeHandler.removeMessages(REMOVE_ID_MSG_WHAT, it) }
        val message = android.os.Message.obtain(removeHandler, REMOVE_ID_MSG_WHAT, id)
        removeHandler.sendMessageDelayed(message, REMOVE_ID_MSG_DELAY_MILLIS)
        removeMessageObjMap[id] = id
        LogFacade.monitorProperty(TAG, "delayRemoveView: id=$id")
    }

    /**
     * 根据id隐藏view，注册到消息队列中，在主线程执行
     */
    private fun hideView(id: String) {
        // Runs through the view's message queue, so the fade-out happens after any work already
        // queued there.
        post(RemoveViewTask(id))
    }

    /**
     * 创建渐显或渐隐动画，时长120ms
     */
    private fun createFadeAnimation(fadeIn: Boolean, onStart: (() -> Unit)? = null, onEnd: (() -> Unit)? = null): AlphaAnimation {
        val animation = if (fadeIn) {
            AlphaAnimation(0.0f, 1.0f)
        } else {
            AlphaAnimation(1.0f, 0.0f)
        }.apply {
            duration = 120L
            interpolator = LinearInterpolator()
            repeatCount = 0
            setAnimationListener(
                object : Animation.AnimationListener {
                    override fun onAnimationRepeat(animation: Animation?) {}

                    override fun onAnimationEnd(animation: Animation?) {
                        onEnd?.invoke()
                    }

                    override fun onAnimationStart(animation: Animation?) {
                        onStart?.invoke()
                    }
                }
            )
        }
        return animation
    }

    override fun reportEnter(identityType: IdentityType, operatorId: String) {
        // While disabled, an enter clears every view; while enabled, it hides only this operator's
        // view for the given type.
        if (!enabled) {
            clearViews()
            return
        }
        val id = generateIdentityId(identityType, operatorId)
        hideView(id)
    }

    override fun reportEvent(
        identityType: IdentityType,
        operatorId: String,
        operatorName: String,
        status: Int,
        x: Int,
        y: Int,
        timestamp: Long
    ) {
        if (!enabled) return

        // 本端，直接不显示头像
        if (operatorId == ownerId) {
            return
        }

        val id = generateIdentityId(identityType, operatorId)
        // Events older than the last applied timestamp for this id are dropped; equal timestamps
        // still pass.
        if (!isStaleAt(id, timestamp)) return

        postShowIdentity(identityType, operatorId, operatorName, status, x, y, timestamp)
    }

    private fun isStaleAt(id: String, timestamp: Long): Boolean {
        // An id with no record counts as time 0, so its first event always passes; for example,
        // with last 500, an event at 400 returns false and 500 returns true.
        val last = identityTimeMap[id] ?: 0L
        return last <= timestamp
    }

    fun clearViews() {
        // Posted so the reset runs on the main thread, after earlier posts; it also cancels
        // pending shows and timed hides.
        post {
            removeAllViews()
            handler.removeCallbacksAndMessages(null)
            removeHandler.removeCallbacksAndMessages(null)
            identityViewMap.clear()
            identityTimeMap.clear()
            removeMessageObjMap.clear()
        }
    }

    fun setEnable(enable: Boolean) {
        // Repeated calls with the same value return here and leave existing views alone.
        if (this.enabled == enable) {
            return
        }

        this.enabled = enable
        visibility = if (enable) FrameLayout.VISIBLE else FrameLayout.GONE
        clearViews()
    }

    companion object {
        private const val TAG = "doodle_DoodleIdentityContainer"
        private const val REMOVE_ID_MSG_DELAY_MILLIS = 2000L
        private const val REMOVE_ID_MSG_WHAT = 0
    }

    private fun postShowIdentity(
        type: IdentityType,
        operatorId: String,
        name: String,
        status: Int,
        x: Int,
        y: Int,
        timestamp: Long
    ) {
        handler.post {
            // 在执行操作前再次检查view是否启用
            if (!enabled) return@post

            val id = generateIdentityId(type, operatorId)
            val existingView = identityViewMap[id]

            // The hide timer is rescheduled before the view is touched, even when addIdentityView
            // ends up adding nothing.
            delayRemoveView(id)

            // A map entry is reused only while its view is still a child; otherwise a fresh view
            // is created.
            if (existingView != null && indexOfChild(existingView) >= 0) {
                // 如果view已存在，只更新位置
                updateIdentityView(existingView, type, operatorId, name, status, x, y, timestamp)
            } else {
                // 如果view不存在，创建新的view
                addIdentityView(type, operatorId, name, status, x, y, timestamp)
            }
            LogFacade.monitorProperty(TAG, "onShowIdentityView: id=$id, name=$name, positionX=$x, position=$y")
        }
    }

    /**
     * 更新已存在的头像view
     */
    private fun updateIdentityView(
        view: View,
        type: IdentityType,
        operatorId: String,
        name: String,
        status: Int,
        x: Int,
        y: Int,
        timestamp: Long
    ) {
        val height = view.measuredHeight
        // An unmeasured draw view is skipped, and its timestamp is not recorded; an erase view
        // with height 0 is placed with its top at y.
        if (height <= 0 && isDraw(type)){
            return
        }
        val layoutParams = (view.layoutParams ?: LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
            as MarginLayoutParams
        // The view's bottom edge lands on the event point: with y=300 and height 70, the top
        // margin is 230.
        layoutParams.setMargins(x, y - height, 0, 0)
        view.layoutParams = layoutParams

        if (view is DoodleCallback) {
            view.onStatusChanged(name, status)
        }
        val id = generateIdentityId(type, operatorId)
        identityTimeMap[id] = timestamp
    }

    private fun isDraw(type: IdentityType): Boolean = type == IdentityType.Draw

    /**
     * 创建新的头像view
     */
    private fun addIdentityView(
        type: IdentityType,
        operatorId: String,
        name: String,
        status: Int,
        x: Int,
        y: Int,
        timestamp: Long
    ) {
        viewFactory?.let {
            it.createUserView(type, operatorId, name, status).let { view ->
                val layoutParams = android.view.ViewGroup.MarginLayoutParams(
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    // A new view has not been measured yet, so a fixed 70 is used as its height
                    // for the first placement.
                    setMargins(x, y - 70, 0, 0)
                }

                // 添加view
                addView(view, layoutParams)

                // 开始渐显动画
                currentAnimation?.cancel()
                // currentAnimation is a single field for all views, so a new fade-in cancels
                // whichever fade was last started on any view.
                val animation = createFadeAnimation(true)

                view.startAnimation(animation)
                currentAnimation = animation

                // 保存view引用
                val id = generateIdentityId(type, operatorId)
                // The view and its timestamp are stored only when viewFactory is non-null.
                identityViewMap[id] = view
                identityTimeMap[id] = timestamp
            }
        }
    }

    private inner class RemoveViewTask(private val id: String) : Runnable {
        override fun run() {
            // An id already hidden or cleared has no entry here, so repeated hides do nothing.
            val view = identityViewMap[id] ?: return

            currentAnimation?.cancel()
            val animation = createFadeAnimation(
                false,
                onEnd = {
                    removeView(view)
                    LogFacade.monitorProperty(TAG, "onHideIdentityView: id=$id")
                }
            )
            view.startAnimation(animation)
            // Entries are removed right away, while the view is still fading, so a new event for
            // this id creates a fresh view instead of reusing the fading one.
            identityViewMap.remove(id)
            identityTimeMap.remove(id)
            currentAnimation = animation
        }
    }

}
