package com.bytedance.ep.m_video_lesson.root

import com.bytedance.ep.m_video_lesson.video.screencast.bytecast.ByteCastHelper

/**
 * 获取当前投屏设备信息，投屏可用时将其交给 ByteCastHelper 播放
 * 挂起函数，需在协程中调用
 */
suspend fun VideoLessonActivity.updateCastScreenInfo() {
    //通过 ByteCastHelper 获取当前正在投屏的投屏设备信息
    val info = ByteCastHelper.getCurrentDevice()

    // 如果投屏可用， 则开始投屏
    if (ByteCastHelper.isCastAvailable() && info != null) {
        // Only runs when casting is available and a device exists; otherwise nothing is played.
        ByteCastHelper.play(info)
    }
}
