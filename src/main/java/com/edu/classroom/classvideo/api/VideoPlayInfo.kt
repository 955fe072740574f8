/*
 * Mutable player and media status pair, starting as PlayerOff and Status_Unknown; toString prints
 * the media status under the label mVideoStatus.
 */
package com.edu.classroom.classvideo.api

import edu.drariza.classvideo.MediaStatus
import edu.drariza.common.FsmField

data class VideoPlayInfo(
    var playerStatus: FsmField.FieldStatus = FsmField.FieldStatus.PlayerOff, // 视频媒体播放状态
    var videoStatus: MediaStatus = MediaStatus.Status_Unknown
) {
    override fun toString(): String {
        return "VideoPlayInfo(playerStatus=$playerStatus, mVideoStatus=$videoStatus)"
    }
}
