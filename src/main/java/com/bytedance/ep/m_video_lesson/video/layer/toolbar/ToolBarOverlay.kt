package com.bytedance.ep.m_video_lesson.video.layer.toolbar

/**
 * Controls whether the controller is shown, its auto-hide timer, locking and touch handling, apart
 * from the toolbar layout itself.
 */
interface ToolBarOverlay {
    /**
     * 设置控制区域的显示状态
     *
     * @param isVisible    是否可见
     * @param autoControl  是否自动控制显示和隐藏
     */
    fun setControlsState(isVisible: Boolean, autoControl: Boolean)
    /**
     * 隐藏 controller
     */
    fun hideControls()

    /**
     * controller 显示状态
     *
     * @return 当前 controller 是否处于显示状态
     */
    fun isShowing(): Boolean

    /**
     * 设置自动隐藏 controller 的延时时间
     *
     * @param delayMilli 自动隐藏时间
     */
    fun setAutoHideDelay(delayMilli: Int)

    /**
     * 重置自动隐藏 controller 的计时器
     */
    fun resetHideTimer()

    /**
     * 手动设置锁定按钮的状态
     */
    fun setLockedState(isLocked: Boolean, forceIcon: Boolean)

    /**
     * 手动设置是否消费 touch 事件
     */
    fun consumeTouch(consume: Boolean): Boolean

    /**
     * 设置控制台是否处于拖拽状态
     */
    fun setDragging(isDragging: Boolean)

    /**
     * 布局改变回调
     */
    fun onLayoutChanged()
}
