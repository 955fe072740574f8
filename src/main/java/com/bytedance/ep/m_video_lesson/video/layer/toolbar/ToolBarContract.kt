/*
 * Defines the two-way contract between a video toolbar and its host. The host drives the toolbar
 * through ToolBarView: showing or hiding the bars, pushing progress, switching lock and punch-card
 * state, and setting marks. The view is handed a ToolBarCallback through setCallback. Through it
 * the view reads player facts such as duration, volume, speed and buffer, and reports user actions
 * such as play clicks, seeks, fullscreen changes and back presses. Both are plain interfaces, so
 * all behaviour lives in their implementers.
 */
package com.bytedance.ep.m_video_lesson.video.layer.toolbar

import com.bytedance.ep.m_video_lesson.const_.ScreenOrientation
import com.bytedance.ep.m_video_lesson.video.mark.Mark
import com.bytedance.ep.m_video_lesson.video.mark.VideoMarkTipsController
import com.bytedance.ep.rpc_idl.model.ep.modelcomment.Comment
import com.ss.android.videoshop.entity.b_2
import com.ss.android.videoshop.event.g

interface ToolBarContract {
    /**
     * Implemented by the toolbar UI; every method is abstract, so an implementer must supply each
     * one, including getters such as getBottomLayoutHeight and isLockedState.
     */
    interface ToolBarView {
        /**
         * 显示上下栏
         */
        fun show()

        /**
         * 隐藏上下栏
         */
        fun hide()

        /**
         * 更新触摸引导遮罩是否可见
         */
        fun setMaskVisible(visible: Boolean)

        /**
         * 更新播放器播放进度
         */
        fun updateProgress(playingProgress: Long, duration: Long)

        /**
         * 更新主视频区锁定标识可见状态
         */
        fun setLockVisible(lockMaskVisible: Boolean, lockBtnVisible: Boolean)

        /**
         * 更新顶部栏可见状态
         */
        fun setTopVisible(visible: Boolean)

        /**
         * 更新打卡状态
         */
        fun setPunchCardVisible(punchCardVisible: Boolean, pointerVisible: Boolean)

        /**
         * 设置播放器播放进度可见性
         */
        fun setProgressVisible(progressBarVisible: Boolean, progressHighLightVisible: Boolean)

        /**
         * 播放状态改变
         */
        fun setPlaying(playing: Boolean)

        /**
         * 更新 bottom layout 可见状态
         */
        fun setBottomVisible(visible: Boolean)

        /**
         * 全屏模式锁屏状态下，控制 UI 元素可见性
         */
        fun setAllVisible(
            maskVisible: Boolean,
            lockBtnVisible: Boolean,
            punchCardVisible: Boolean,
            punchCardClickable: Boolean
        )

        /**
         * 显示标题栏，可设置标题
         */
        fun showTitle(key: Boolean, title: String)

        /**
         * 点击全屏返回键
         */
        fun onClose()

        /**
         * 获取底部栏高度
         */
        fun getBottomLayoutHeight(): Int

        /**
         * 显示评论，会同时显示控制面板
         */
        fun showMarkComment(comment: Comment, mark: Mark?, extra: HashMap<String, Any>)

        /**
         * 设置锁定状态
         */
        fun setLocked(isLock: Boolean)

        /**
         * 是否锁定
         */
        fun isLockedState(): Boolean

        /**
         * 设置进度条是否处于拖拽中
         */
        fun setOnProgressDragging(onDragging: Boolean)

        /**
         * 设置工具栏回调
         */
        fun setCallback(markLayer: ToolBarCallback)

        /**
         * 设置左侧 margin
         */
        fun setLeftMargin(leftMargin: Int)

        /**
         * 获取左侧 margin
         */
        fun getLeftMargin(): Int

        /**
         * 设置打点列表
         */
        fun setMarks(points: MutableList<Mark>)

        /**
         * 清除打点
         */
        fun clearMarks()

        /**
         * 重置
         */
        fun reset()
    }

    /**
     * Reverse channel from the toolbar to the player host. Only setPlaying has a default empty
     * body here; every other member must be implemented.
     */
    interface ToolBarCallback {
        /**
         * 判断是否全屏
         */
        fun isFullScreen(): Boolean

        /**
         * The return type is nullable, so callers must handle the case where no state is
         * available.
         */
        fun getPlayerState(): b_2?

        /**
         * 获取视频 id
         */
        fun getVideoId(): String

        /**
         * 获取 episode id
         */
        fun getEpisodeId(): String

        /**
         * 获取标题
         */
        fun getVideoTitle(): String

        fun getVolume(): Int

        /**
         * Takes only a boolean, so a caller that wants to restore sound after unmuting does not
         * pass a volume level here.
         */
        fun setMuted(mute: Boolean)

        /**
         * Carries the same dragging flag that ToolBarView.setOnProgressDragging receives on the
         * view side.
         */
        fun onProgressDragging(dragging: Boolean)

        fun getPlaybackSpeed(): Float

        /**
         * Takes the same Float unit that getPlaybackSpeed returns.
         */
        fun setPlaybackSpeed(playbackSpeed: Float)

        fun getBufferPercent(): Int

        /**
         * 播放器 Event 监听
         */
        fun setVideoListener(event: g)

        /**
         * These five playback events take no arguments, so an implementer must fetch any details
         * it needs through the other getters.
         */
        fun onStop()
        fun onReplay()
        fun onComplete()
        fun onFirstFrame()
        fun onLoading()

        /**
         * Separate from onProgressDragging, which carries a flag, so a drag start can be signalled
         * on its own.
         */
        fun onProgressDragStart()

        fun onRetry()

        fun getDuration(): Long

        /**
         * Maps a seek bar's Float progress to a Long time; its result is what seekTo receives.
         */
        fun convertProgressToTime(progress: Float): Long

        /**
         * Seeks the player to the time (ms) that convertProgressToTime gives for the seek bar's
         * progress.
         */
        fun seekTo(time: Long)

        fun onBackPressed()

        fun onPlayClick()

        fun onEnterFullscreen()

        fun onExitFullscreen()

        fun onTopBack()

        fun onNextEpisode()

        /**
         * Takes fullScreen next to visibility, so the host can treat the two modes differently
         * without calling isFullScreen.
         */
        fun setControlsShown(controlsVisible: Boolean, fullScreen: Boolean)

        fun onPlayerPause()

        fun onPause()

        fun onResume()

        /**
         * The full screen toolbar's danmaku switch, with its new state; a toolbar without danmaku
         * ignores it.
         */
        fun setPlaying(playing: Boolean) {
        }

        /**
         * 点击打卡小球
         */
        fun clickPunchCardBall(isLock: Boolean, isAutoTrigger: Boolean = false)

        /**
         * 设置是否处于锁定状态
         */
        fun setLockState(fullscreen: Boolean, isLock: Boolean)

        /**
         * 设置是否处于 fullscreen 状态
         */
        fun setFullScreenState(fullscreen: Boolean, isLock: Boolean)

        /**
         * 设置屏幕方向
         */
        fun setScreenOrientation(orientation: ScreenOrientation)

        /**
         * Non-null return, so every implementer must always provide a controller.
         */
        fun getMarkLayer(): VideoMarkTipsController

        /**
         * Read-only query, separate from the setPlaying notification above.
         */
        fun isPlaying(): Boolean
    }
}
