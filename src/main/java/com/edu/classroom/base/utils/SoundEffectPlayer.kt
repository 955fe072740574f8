/*
 * Plays short sound resources through one lazily created SoundPool shared by every caller. The
 * first play of a resource loads it, caches its sample id and stores the requested volume in
 * pendingVolumes; the load-complete listener then plays it. Later calls play the cached sample
 * straight away at their own volume. Exceptions are printed, not rethrown.
 */
package com.edu.classroom.base.utils

import android.annotation.SuppressLint
import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.SoundPool
import android.os.Build
import android.os.Looper
import android.util.SparseIntArray

@SuppressLint("StaticFieldLeak", "ObsoleteSdkInt")
object SoundEffectPlayer {

    private var soundPool: SoundPool? = null

    /**
     * Maps a resource id to its pool sample id. A missing key reads as 0, which means the resource
     * has not been loaded.
     */
    private val loadedSoundIds = SparseIntArray()

    /**
     * Maps a still-loading pool sample id to the volume it should play at once loaded.
     */
    private val pendingVolumes = mutableMapOf<Int, Float>()
    @SuppressLint("ObsoleteSdkInt")
    fun play(context: Context, resId: Int, volume: Float) {
        Looper.getMainLooper().thread == Thread.currentThread()

        try {
            if (soundPool == null) {
                // API 21 and up use the builder with sonification attributes, while older devices
                // use the legacy constructor on the music stream.
                if (Build.VERSION.SDK_INT >= 21) {
                    val audioAttributes =
                        AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION)
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build()
                    soundPool =
                            SoundPool.Builder().setAudioAttributes(audioAttributes).setMaxStreams(1).build()
                } else {
                    soundPool = SoundPool(
                        1,
                        AudioManager.STREAM_MUSIC,
                        0
                    )
                }
            }
            val pool = soundPool
            if (pool != null) {
                var sampleId = loadedSoundIds[resId, 0]
                if (sampleId == 0) {
                    sampleId = pool.load(
                        context,
                        resId,
                        1
                    )
                    // load returns 0 on failure. Then nothing is cached, and the next call tries
                    // again.
                    if (sampleId > 0) {
                        loadedSoundIds.put(resId, sampleId)
                        pendingVolumes[sampleId] = volume
                        // The pool holds a single listener, so it plays whichever pending sample
                        // has finished loading.
                        pool.setOnLoadCompleteListener { _, sampleId2, status ->
                            val pendingVolume = pendingVolumes.remove(sampleId2)
                            // A non-zero status drops the pending volume without playing.
                            if (pendingVolume != null && status == 0) {
                                // The arguments are left and right volume, priority 1, loop 0 so
                                // it plays once, and normal rate.
                                pool.play(sampleId2, pendingVolume, pendingVolume, 1, 0, 1.0f)
                            }
                        }
                    }
                } else {
                    // A cached sample plays at this call's volume, not the volume of its first
                    // load.
                    pool.play(
                        sampleId,
                        volume,
                        volume,
                        1,
                        0,
                        1.0f
                    )
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
