/*
 * Extension functions on ApertureLogger that write merge and user-state changes as single debug
 * lines, plus one error event carrying a Bundle. Tags are recorded by ordinal, so reading the logs
 * depends on MessageTag's declaration order, and reordering its constants changes the logged
 * values.
 */
package com.edu.aperture

import android.os.Bundle
import com.edu.classroom.MessageTag
import com.edu.classroom.aperture.ApertureLogger
import com.edu.classroom.rtc.api.UserStream

fun ApertureLogger.logMergeUserState(roomId: String, tag: MessageTag, userStream: UserStream) {
    debug("merge_user_state_change room_id:$roomId, tag:${tag.ordinal}, uid:${userStream.uid}, pull_audio:${userStream.isPullAudio}, pull_video:${userStream.isPullVideo}")
}
fun ApertureLogger.logMergeTagState(roomId: String, tag: MessageTag, pullAudio: Boolean, pullVideo: Boolean) {
    debug("merge_tag_state_change room_id:$roomId, tag:${tag.ordinal}, pull_audio:$pullAudio, pull_video:$pullVideo")
}

fun ApertureLogger.logMergeBanState(roomId: String, tag: MessageTag, uid: String, banAudio: Boolean, banVideo: Boolean) {
    debug("merge_ban_state_change room_id:$roomId, tag:${tag.ordinal}, uid:$uid, ban_audio:$banAudio, ban_video:$banVideo")
}

/**
 * Audio, video and ban states are logged as raw integers without mapping.
 */
fun ApertureLogger.logUpdateUserState(roomId: String, uid: String, userAudioState: Int, userVideoState: Int, audioBanState: Int, videoBanState: Int) {
    debug("update_user_state roomId:$roomId, uid:$uid, user_audio_state:$userAudioState, user_video_state:$userVideoState, audio_ban_state: $audioBanState, video_ban_state: $videoBanState")
}

/**
 * The whole nested state map is written as its toString() text under user_state, so its size grows
 * with the number of tracked users.
 */
fun ApertureLogger.logUpdateUserStateFail(userState: Map<String, Map<String, ApertureStreamStateManager.MessageUserState>>, roomId: String, uid: String, tag: MessageTag, banAudio: Boolean, banVideo: Boolean) {
    error("update_user_state_fail", extra = Bundle().apply {
        putString("user_state", userState.toString())
        putString("room_id", roomId)
        putString("uid", uid)
        putInt("tag", tag.ordinal)
        putBoolean("ban_audio", banAudio)
        putBoolean("ban_video", banVideo)
    })
}
