/*
 * Reacts to wired-headset, Bluetooth headset, audio-becoming-noisy and SCO audio broadcasts by
 * asking AudioRouteHelper to move audio input between the default mic and Bluetooth.
 * registerBluetooth and unregisterBluetooth attach and detach one receiver instance on a context.
 * onReceive refreshes audioManager on each broadcast and dispatches by action. scoConnected is set
 * when a Bluetooth headset reports connected and cleared on any other state, and it gates the
 * fallback taken when SCO audio drops.
 */
package com.bytedance.ep.m_classroom.receiver

import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager

import com.bytedance.ep.m_classroom.utils.AudioRouteHelper
import com.bytedance.ep.uikit.base.ToastUtils.showToast
import com.evsaria.android.utils.Logger.log

class BluetoothConnectReceiver : BroadcastReceiver() {

    private var audioManager: AudioManager? = null
    var scoConnected = false

    companion object {
        fun registerBluetooth(context: Context?, receiver: BluetoothConnectReceiver) {
            "bluetooth".log("registerBluetooth")
            val intentFilter = IntentFilter()
            intentFilter.addAction(Intent.ACTION_HEADSET_PLUG)
            intentFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)
            intentFilter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY)
            intentFilter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED)
            context?.registerReceiver(receiver, intentFilter)
        }

        fun unregisterBluetooth(context: Context?, receiver: BluetoothConnectReceiver) {
            "bluetooth".log("unregisterBluetooth")
            context?.unregisterReceiver(receiver)
            // AudioRouteHelper's Bluetooth switch request is also cleared after detaching.
            AudioRouteHelper.clearBluetoothSwitchRequest(context)
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        intent ?: return
        // Re-read on every broadcast; it is null when context is null, which makes
        // onBluetoothConnectionState return early.
        audioManager = context?.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
        val action = intent.action
        "bluetooth".log("action : $action")
        when (action) {
            Intent.ACTION_HEADSET_PLUG -> {
                // The plug extra is 0 for unplugged and 1 for plugged. A missing extra counts as
                // unplugged, and other values do nothing.
                when (intent.getIntExtra("state", 0)) {
                    0 -> {
                        AudioRouteHelper.switchToDefaultMic(context)
                    }
                    1 -> {
                        AudioRouteHelper.switchToBluetoothDevice(
                            context
                        )
                    }
                }
            }
            BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED -> {
                // A missing extra reads as 0, which is STATE_DISCONNECTED, so it falls into the
                // else branch.
                val state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, 0);
                "bluetooth".log("state : $state")
                onBluetoothConnectionState(state, context)
            }

            AudioManager.ACTION_AUDIO_BECOMING_NOISY -> {
                AudioRouteHelper.switchToDefaultMic(context)
            }
            AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED -> {
                val state = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1)
                "bluetooth".log("sco state update : $state, bluetoothScoOn : " + audioManager?.isBluetoothScoOn)
                // SCO state 0 is disconnected, and -1 is the error or missing-extra value. If a
                // headset had connected and off-call SCO is available, the helper falls back and
                // the connected check below is skipped.
                if (scoConnected && (state == 0 || state == -1) && audioManager?.isBluetoothScoAvailableOffCall == true) {
                    AudioRouteHelper.switchToMicIfBluetoothAudioUnavailable(
                        context
                    )
                    return
                }
                when (state) {
                    AudioManager.SCO_AUDIO_STATE_CONNECTED -> {
                        AudioRouteHelper.enableBluetoothAudio(0)
                    }
                }
            }
        }
    }

    private fun onBluetoothConnectionState(state: Int, context: Context?) {
        if (audioManager == null || context == null) {
            return
        }
        // Connecting and disconnecting states also land in else, clearing scoConnected and
        // returning to the default mic.
        when (state) {
            BluetoothProfile.STATE_CONNECTED -> {
                showToast(
                    context,
                    "蓝牙连接成功，开始切换到蓝牙麦克风"
                )
                scoConnected = true
                AudioRouteHelper.switchToBluetoothMic(context)
            }
            else -> {
                scoConnected = false
                AudioRouteHelper.switchToDefaultMic(context)
            }
        }
    }

}
