/*
 * Callback contract for mask gestures: single and double taps, vertical drags for brightness and
 * volume, horizontal drags and key events for progress, and long press start and end. Each action
 * has a "prepare" method next to its "adjust" method, which lets implementers capture state before
 * changes arrive.
 */
package com.bytedance.ep.m_classroom.mask

interface GestureActionListener {

    /**
     * 双击事件
     */
    fun doubleClickEvent(): Boolean

    /**
     * 单击事件
     */
    fun singleClickEvent(): Boolean


    /**
     * fling前做的准备
     */
    fun moveVerticalToDoSomePrepare()

    /**
     * 根据dir绝对值增长增加亮度
     */
    fun moveVerticalToAdjustLight(dir: Float)

    /**
     * 根据dir值增加音量
     *  dir: scroll 值
     *  enableVolume: 音量气泡提示，防止频繁刷新
     */
    fun moveVerticalToAdjustVolume(dir: Float, enableVolume: Boolean)

    /**
     * x 轴移动
     */
    fun moveHorizontalToAdjustProgress(dir: Float)

    /**
     * 手指抬起时
     */
    fun actionUpToDoSomePrepare()

    fun actionUpToAdjustProgress()

    fun keyEventToDoSomePrepare()

    fun keyEventToAdjustProgress(dir: Float, sensitivityFactor: Boolean)

    /**
     * 长按开始
     */
    fun longPressStart()

    /**
     * 长按结束
     */
    fun longPressEnd()
}
