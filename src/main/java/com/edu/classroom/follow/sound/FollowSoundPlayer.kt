/*
 * Holds a SoundPool and frees it on release.
 */
package com.edu.classroom.follow.sound

import android.content.Context
import android.media.SoundPool
import com.edu.classroom.follow.FollowResources
import javax.inject.Inject
import kotlin.properties.Delegates

class FollowSoundPlayer @Inject constructor(private val context: Context) {
    private var loaded = false
    private lateinit var soundPool: SoundPool
    private var soundId by Delegates.notNull<Int>()
    private var currentSoundId = -1
    private val streamType = FollowResources.LayoutIds.layoutId

    /**
     * The loaded check keeps release from touching the lateinit pool before it is set, which would
     * throw. Clearing the flag makes a second call do nothing.
     */
    fun release() {
        if (loaded) {
            soundPool.release()
        }
        loaded = false
    }
}
