/*
 * Keys are the uid followed by the tag name; a null tag appends the text "null", so uid "u1" gives
 * "u1null".
 */
package com.edu.aperture.texture_manager.key

import com.edu.classroom.playback.IPlaybackVideoProvider
import javax.inject.Inject

class TagKeyProvider @Inject constructor(): KeyProvider {
    override fun buildKey(uid: String, tag: IPlaybackVideoProvider.VideoTag?): String =
        uid + tag?.name
}
