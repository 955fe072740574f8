/*
 * Keys are the uid alone, so every tag of one user shares one entity.
 */
package com.edu.aperture.texture_manager.key

import com.edu.classroom.playback.IPlaybackVideoProvider
import javax.inject.Inject

class IdentityKeyProvider @Inject constructor(): KeyProvider {
    override fun buildKey(uid: String, tag: IPlaybackVideoProvider.VideoTag?): String = uid
}
