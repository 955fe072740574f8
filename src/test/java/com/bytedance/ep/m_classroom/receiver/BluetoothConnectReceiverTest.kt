/*
 * Sends headset plug and becoming-noisy broadcasts and checks the speakerphone flag of
 * AudioManager after each one.
 */
package com.bytedance.ep.m_classroom.receiver

import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.Looper
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The app's headset receiver: plugging a headset in takes the sound off the speaker, unplugging
 * it or the output going away brings it back.
 */
@RunWith(RobolectricTestRunner::class)
class BluetoothConnectReceiverTest {
    private val app = RuntimeEnvironment.getApplication()
    private val audio = app.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    /**
     * Idling the main looper lets the registered receiver handle the intent before the next
     * assertion.
     */
    private fun broadcast(intent: Intent) {
        app.sendBroadcast(intent)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun headsetChangesMoveTheAudioRoute() {
        audio.isSpeakerphoneOn = true
        broadcast(Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1))
        assertFalse(audio.isSpeakerphoneOn)
        broadcast(Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0))
        assertTrue(audio.isSpeakerphoneOn)
        // The flag is reset to false, so the final assertion shows that the noisy broadcast turned
        // the speaker back on.
        audio.isSpeakerphoneOn = false
        broadcast(Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY))
        assertTrue(audio.isSpeakerphoneOn)
    }
}
