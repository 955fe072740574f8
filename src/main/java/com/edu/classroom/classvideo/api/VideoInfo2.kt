/*
 * Pairs media data with an optional player status; toString labels it VideoInfo.
 */
package com.edu.classroom.classvideo.api

import edu.drariza.common.FsmField

data class VideoInfo2(
    val videoData: FSMMediaData, // 视频媒体数据
    val playerStatus: FsmField.FieldStatus? // 视频媒体播放状态
) {
    override fun toString(): String {
        return "VideoInfo(videoData=$videoData, playerStatus=$playerStatus)"
    }
}
