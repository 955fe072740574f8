/*
 * Plays a short prompt sound when recording starts, using a single-stream SoundPool. The first
 * start loads the raw resource, and playback happens in the load-complete callback. Later starts
 * replay the loaded sound directly until stop releases the pool. The next start after that builds
 * a new pool and loads the sound again.
 */
package com.edu.classroom.follow.record

import android.content.Context
import android.media.AudioManager
import android.media.SoundPool
import com.edu.classroom.follow.R
import com.edu.classroom.follow.api.FollowApiLogTags
import kotlin.properties.Delegates

/**
 * 使用SoundPool播放录音提示音
 */
class AudioRecordRingImpl(
        private val context: Context
) : AudioRecord {
    private var initialized = false
    private var soundId: Int by Delegates.notNull()
    private lateinit var soundPool: SoundPool
    private val ringRes by lazy {
        context.resources.openRawResourceFd(R.raw.follow_record)
    }

    private fun play(): Int {
        return soundPool.play(soundId, 1F, 1F, 1, 0, 1F)
    }

    override fun start() {
        if (initialized) {
            play()
            return
        }

        soundPool = SoundPool(1, AudioManager.STREAM_MUSIC, 0)
        soundId = soundPool.load(ringRes, 1)
        // Plays only when the sample id matches this sound and the status is zero, which SoundPool
        // reports for a successful load.
        soundPool.setOnLoadCompleteListener { soundPool: SoundPool?, sampleId: Int, status: Int ->
            if (soundId == sampleId) {
                if (status == 0) {
                    play()
                } else {
                    FollowApiLogTags.warn("load audio record ring resource failed")
                }
            }
        }
        initialized = true
    }

    override fun stop() {
        if (initialized) {
            soundPool.release()
        }
        initialized = false
    }
}
