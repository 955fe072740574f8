package com.bytedance.ep.uikit.gesture

/**
 * Gesture switches and state for a layout whose scaling target is a TextureVideoView.
 */
interface GestureControl {
    fun scaleTarget(targetView: TextureVideoView, scale: Float)
    fun onGestureCancel()
    fun onActionUp()
    // 判断是否移动中
    fun isInertial(): Boolean
    fun resetGesture()
    // 判断是否动画中
    fun isAnimating(): Boolean
    // 是否可以移动
    fun isMovable(): Boolean
    fun isResizable(): Boolean
    // 是否可以缩放
    fun isScalable(): Boolean
    fun setPointerCount(pointerCount: Int)
    fun setScrollEnable(enable: Boolean)
    fun setTouchEnable(enable: Boolean)
    fun isTouchEnable(): Boolean
    // Whether a lifted finger comes off the pointer count at once.
    fun shouldCountPointerUp(): Boolean = false
    fun onTranslate() {}
    fun onGestureStateChanged() {}
    fun setGestureIdle(idle: Boolean) {}
}
