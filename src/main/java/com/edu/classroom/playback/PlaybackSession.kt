/*
 * A PlaybackBase that carries a second video info slot, info2.
 */
package com.edu.classroom.playback

class PlaybackSession(
    uid: String
) : PlaybackBase(uid) {
    var info2: EduVideoInfo? = null
}
