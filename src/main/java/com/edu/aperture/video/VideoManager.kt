/*
 * Logging wrappers on ApertureLogger for video view and owner changes. The private helper adds the
 * "video_manager_" prefix to each event name before calling info.
 */
package com.edu.aperture.video

import android.os.Bundle
import androidx.core.os.bundleOf
import com.edu.classroom.aperture.ApertureLogger
import com.edu.classroom.playback.IPlaybackVideoProvider

/**
 * @description VideoManager 的日志封装
 */

private fun ApertureLogger.sendVideoManagerMessage(msg: String, extra: Bundle) =
    info("video_manager_" + msg, extra)

fun ApertureLogger.notifyReceiveVideoView(
    uid: String,
    tag: IPlaybackVideoProvider.VideoTag?,
    updateTag: String?
) {
    // bundleOf keeps null values, so a null tag or updateTag is logged as a null entry rather than
    // being left out.
    sendVideoManagerMessage(
        msg = "receive_video_view", extra = bundleOf(
            "uid" to uid,
            "video_tag" to tag?.name,
            "update_tag" to updateTag,
        )
    )
}

fun ApertureLogger.notifyOwnerChanged(
    uid: String,
    tag: IPlaybackVideoProvider.VideoTag?,
    fromTag: String?,
    toTag: String?
) {
    // from_tag and to_tag are logged as given, and either may be null.
    sendVideoManagerMessage(
        msg = "owner_changed", extra = bundleOf(
            "uid" to uid,
            "video_tag" to tag?.name,
            "from_tag" to fromTag,
            "to_tag" to toTag,
        )
    )
}
