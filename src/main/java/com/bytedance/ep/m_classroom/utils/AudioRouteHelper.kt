package com.bytedance.ep.m_classroom.utils

import android.content.Context
import android.media.AudioManager
import android.os.Handler
import android.os.Looper

/**
 * Moves the classroom's audio between the built-in mic/speaker, a wired headset and a Bluetooth
 * headset's SCO link.
 */
object AudioRouteHelper {

    private val handler = Handler(Looper.getMainLooper())
    private var audioManager: AudioManager? = null
    private var bluetoothSwitchRequested = false

    private fun audio(context: Context?): AudioManager? {
        val manager = context?.applicationContext?.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
        if (manager != null) audioManager = manager
        return manager
    }

    fun switchToDefaultMic(context: Context?) {
        val manager = audio(context) ?: return
        clearBluetoothSwitchRequest(context)
        if (manager.isBluetoothScoOn) {
            manager.isBluetoothScoOn = false
            manager.stopBluetoothSco()
        }
        manager.isSpeakerphoneOn = !manager.isWiredHeadsetOn
    }

    fun switchToBluetoothDevice(context: Context?) {
        val manager = audio(context) ?: return
        manager.isSpeakerphoneOn = false
    }

    fun switchToBluetoothMic(context: Context?) {
        val manager = audio(context) ?: return
        if (!manager.isBluetoothScoAvailableOffCall) {
            switchToDefaultMic(context)
            return
        }
        bluetoothSwitchRequested = true
        manager.mode = AudioManager.MODE_IN_COMMUNICATION
        manager.startBluetoothSco()
    }

    fun enableBluetoothAudio(delayMillis: Int) {
        if (!bluetoothSwitchRequested) return
        handler.postDelayed({
            val manager = audioManager ?: return@postDelayed
            bluetoothSwitchRequested = false
            manager.isSpeakerphoneOn = false
            manager.isBluetoothScoOn = true
        }, delayMillis.toLong())
    }

    fun switchToMicIfBluetoothAudioUnavailable(context: Context?) {
        val manager = audio(context) ?: return
        if (!manager.isBluetoothScoOn || bluetoothSwitchRequested) {
            switchToDefaultMic(context)
        }
    }

    fun clearBluetoothSwitchRequest(context: Context?) {
        audio(context)
        bluetoothSwitchRequested = false
        handler.removeCallbacksAndMessages(null)
    }
}
