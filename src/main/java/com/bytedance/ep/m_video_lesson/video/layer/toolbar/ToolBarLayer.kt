package com.bytedance.ep.m_video_lesson.video.layer.toolbar

import android.view.View
import com.bytedance.ep.m_video_lesson.video.mark.Mark
import com.bytedance.ep.rpc_idl.model.ep.modelcomment.Comment

/**
 * 视频工具栏层接口
 */
interface ToolBarLayer {

    /**
     * 获取底部栏高度
     */
    fun getBottomLayoutHeight(): Int

    /**
     * 获取左侧边距
     */
    fun getLeftMargin(): Int

    /**
     * 更新进度
     */
    fun updateProgress(playingProgress: Long, duration: Long)

    /**
     * 执行重置操作
     */
    fun reset()

    /**
     * 更新 bottom layout 可见状态
     */
    fun setBottomVisible(visible: Boolean) {
    }

    /**
     * 显示标题栏，可设置标题
     */
    fun showTitle(key: Boolean, title: String)

    /**
     * 更新主视频区锁定动画可见状态
     */
    fun setLockVisible(lockMaskVisible: Boolean, lockBtnVisible: Boolean)

    /**
     * 隐藏
     */
    fun hide()

    /**
     * 更新顶部栏可见状态
     */
    fun setTopVisible(visible: Boolean)

    /**
     * 设置播放器播放进度可见性
     */
    fun setProgressVisible(progressBarVisible: Boolean, progressHighLightVisible: Boolean)

    /**
     * 显示
     */
    fun show()

    /**
     * 更新是否使用锁定遮罩
     */
    fun setMaskVisible(visible: Boolean)

    /**
     * 获取打卡小球进度，默认为 0
     */
    fun getPunchCardBallProgress(): Float = 0f

    /**
     * 更新打卡状态
     */
    fun setPunchCardVisible(punchCardVisible: Boolean, pointerVisible: Boolean)

    /**
     * 播放状态改变
     */
    fun setPlaying(playing: Boolean)

    /**
     * 释放
     */
    fun release() {
    }

    /**
     * 获取顶部栏执行动画的视图列表
     */
    fun getAnimateTopLayout(): List<View>

    /**
     * 获取底部栏执行动画的视图列表
     */
    fun getAnimateBottomLayout(): List<View>

    /**
     * 获取锁按钮执行动画的视图列表
     */
    fun getAnimateLockBtn(): List<View>

    /**
     * 获取锁定遮罩执行动画的视图列表
     */
    fun getAnimateLockMask(): List<View>

    /**
     * 设置左侧边距
     */
    fun setLeftMargin(leftMargin: Int)

    /**
     * 显示评论，会同时显示控制面板
     */
    fun showMarkComment(comment: Comment, mark: Mark?, extra: HashMap<String, Any>?)

    /**
     * 设置锁定状态
     */
    fun setLocked(isLock: Boolean)

    /**
     * 是否锁定
     */
    fun isLocked(): Boolean

    /**
     * 设置工具栏回调
     */
    fun setToolBarCallBack(markLayer: ToolBarContract.ToolBarCallback?)

    /**
     * 暂停时外显控制策略，默认不处理
     */
    /** The full screen back key (layouts without one do nothing). */
    fun onClose() {
    }

    /** Applies the toolbar's state (layouts without one do nothing). */
    fun applyState(state: Boolean) {
    }

    fun pause() {
    }

    /**
     * 设置打点列表
     */
    fun setMarks(points: List<Mark>?)

    /**
     * 清除打点
     */
    fun clearMarks()

    /**
     * 更新是否全屏，默认不处理
     */
    fun setFullscreen(isFullscreen: Boolean) {
    }
}
