/*
 * Turns a uid and an optional video tag into the key for texture entities.
 */
package com.edu.aperture.texture_manager.key

import com.edu.classroom.playback.IPlaybackVideoProvider

interface KeyProvider {
    fun buildKey(uid: String, tag: IPlaybackVideoProvider.VideoTag?): String
}
