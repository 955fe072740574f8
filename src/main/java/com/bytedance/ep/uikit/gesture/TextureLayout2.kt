/*
 * Hosts a full-size TextureVideoView inside a ResizableLayout and turns raw gestures into
 * GestureCallback calls on doAction. The init block creates the video view and then runs
 * setupViews, which configures scaling and movement, adds the view, makes it the target and
 * installs a GestureDetector listener that forwards taps, long press and single-finger scrolls.
 * Pinch scaling arrives through scaleTarget, which multiplies the view's current scale and reports
 * the result. Any other child added to this layout is placed inside the video view instead of
 * beside it. touchEnable and scrollEnable gate only scroll forwarding.
 */
package com.bytedance.ep.uikit.gesture

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

class TextureLayout2(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : ResizableLayout(context, attributeSet, defStyle),
    GestureControl,
    GestureListener {

    /**
     * Created in init before setupViews runs, because setupViews and the addView override both use
     * it.
     */
    val textureVideoView: TextureVideoView

    /**
     * Receives every forwarded gesture; while null, taps and long presses are dropped, double taps
     * still report true and scrolls report false.
     */
    var doAction: GestureCallback? = null
    private var touchEnable: Boolean = true
    private var scrollEnable: Boolean = true

    /**
     * Another accessor for scrollEnable, the same flag setScrollEnable writes; onScroll reads it
     * through this property.
     */
    var mScrollEnable: Boolean
        get() = scrollEnable
        set(value) {
            scrollEnable = value
        }

    init {
        textureVideoView = TextureVideoView(context)
        setupViews()
    }

    override fun isTouchEnable(): Boolean {
        return touchEnable
    }

    private fun relayout() {
        requestLayout()
    }

    override fun onActionUp() {
        doAction?.doActionUp()
    }

    private fun setupViews() {
        // 渲染时允许拖到越界
        clipChildren = false

        // 设置缩放
        setScalable(true)
        // 设置移动
        setMovable(true)
        // 设置旋转
        setRotatable(false)
        // 设置手势回调
        setGestureCallBack(this)
        // 设置缩放范围
        textureVideoView.setMaxScaleFactor(4.0f)
        textureVideoView.setMinScaleFactor(1.0f)
        // 设置缩放
        textureVideoView.setScalable(true)
        // 设置运动
        textureVideoView.setTranslatable(true)
        // 设置旋转
        textureVideoView.setRotatable(false)
        // 设置listener
        textureVideoView.setResizeListener(this)
        // 添加目标视图
        addView(textureVideoView, RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT))

        // 设置动作对象
        setTargetView(textureVideoView)

        // 设置手势监听
        setSimpleOnGestureListener(object : GestureDetector.SimpleOnGestureListener() {
            override fun onLongPress(e: MotionEvent?) {
                doAction?.doOnLongPress(e)
            }

            // Consumes the tap-up without notifying the callback; single taps reach doAction only
            // through onSingleTapConfirmed, which the detector fires once no second tap follows.
            override fun onSingleTapUp(e: MotionEvent?): Boolean {
                return true
            }

            // Without a callback the double tap is still reported as handled.
            override fun onDoubleTap(e: MotionEvent?): Boolean {
                return doAction?.doOnDoubleTap(e) ?: true
            }

            override fun onDoubleTapEvent(e: MotionEvent?): Boolean {
                return false
            }

            // Reports the down as handled even when no callback is set.
            override fun onDown(e: MotionEvent?): Boolean {
                doAction?.doOnDown(e)
                return true
            }

            override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
                doAction?.doOnSingleTapConfirmed(e)
                return true
            }

            // Flings are left unhandled and reach no callback.
            override fun onFling(e1: MotionEvent?, e2: MotionEvent?, velocityX: Float, velocityY: Float): Boolean {
                return false
            }

            override fun onScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float): Boolean {
                if (!mScrollEnable) {
                    return false
                }
                if (!isTouchEnable()) {
                    return false
                }
                // A null event compares unequal to 1, so a missing start event ends the scroll
                // here; moves with more than one finger on either event also return false.
                val mPointerCount1 = e2?.pointerCount == 1
                val mPointerCount2 = e1?.pointerCount == 1
                return if (mPointerCount1 && mPointerCount2) {
                    doAction?.doOnScroll(e1, e2, distanceX, distanceY) ?: false
                } else {
                    false
                }
            }
        })
    }

    /**
     * Same effect as setTouchEnable; in this class the flag only gates scroll forwarding.
     */
    fun setDown(enable: Boolean) {
        touchEnable = enable
    }

    override fun isAnimating(): Boolean {
        return false
    }

    override fun isResizable(): Boolean {
        return true
    }

    /**
     * Scales relative to the current scaleX: at 2.0 with a factor of 1.5 the view gets
     * setScale(3.0) and the callback receives (3.0, 1.5). isScalable always returns true here, so
     * every call scales.
     */
    override fun scaleTarget(targetView: TextureVideoView, scaleFactor: Float) {
        if (isScalable()) {
            val newScale = targetView.scaleX * scaleFactor
            targetView.setScale(newScale)
            doAction?.doActionOnScale(newScale, scaleFactor)
        }
    }

    override fun setPointerCount(pointerCount: Int) {
    }

    override fun isScalable(): Boolean {
        return true
    }

    override fun setScrollEnable(enable: Boolean) {
        this.scrollEnable = enable
    }

    override fun setTouchEnable(enable: Boolean) {
        this.touchEnable = enable
    }

    override fun isMovable(): Boolean {
        return true
    }

    override fun isInertial(): Boolean {
        return false
    }

    override fun onGestureCancel() {
    }

    override fun resetGesture() {
    }

    override fun onBegin(layout: GestureInfo) {
    }

    override fun onUpdate(layout: GestureInfo) {
    }

    /**
     * Only the end of a resize gesture triggers a layout pass; begin and update do nothing.
     */
    override fun onEnd(layout: GestureInfo) {
        relayout()
    }

    fun setActions(action: GestureCallback) {
        this.doAction = action
    }

    /**
     * Hands a caller-supplied listener to setSimpleOnGestureListener, the same setter setupViews
     * uses for the built-in one.
     */
    fun setSimpleGestureLayout(listener: GestureDetector.SimpleOnGestureListener) {
        setSimpleOnGestureListener(listener)
    }

    /**
     * The other ViewGroup addView overloads end in this three-argument form, so children given to
     * this layout, including inflated ones, land inside the video view; only a TextureVideoView
     * becomes a direct child.
     */
    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        if (child is TextureVideoView) {
            super.addView(child, index, params)
        } else {
            textureVideoView.addView(child, index, params)
        }
    }

    override fun getChildAt(index: Int): View {
        return super.getChildAt(index)
    }
}
