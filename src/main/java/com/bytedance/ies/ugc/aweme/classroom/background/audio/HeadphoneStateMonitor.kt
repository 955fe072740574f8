/*
 * Turns wired headset, audio-becoming-noisy and Bluetooth headset broadcasts into one plugged flag
 * and reports changes to a single listener. register() stores the listener and registers the
 * receiver through registerReceiver2, and unregister() removes it, so the two calls must be
 * paired. The flag starts false. The listener fires only when an intent changes the flag, except
 * for the noisy broadcast, which always reports false.
 */
package com.bytedance.ies.ugc.aweme.classroom.background.audio

import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.os.Build
import com.bytedance.sysoptimizer.ReceiverRegisterCrashOptimizer
import com.bytedance.sysoptimizer.ReceiverRegisterLancet
import me.ele.lancet.base.annotations.Skip

class HeadphoneStateMonitor(private val appContext: Context) {

    private val headsetReceiver = object : BroadcastReceiver() {

        // headsetReceiver is private, so its anonymous type stays visible, and register() can read
        // this filter.
        val intentFilter = IntentFilter()

        init {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                intentFilter.addAction(Intent.ACTION_HEADSET_PLUG)
            } else {
                intentFilter.addAction(Intent.ACTION_HEADSET_PLUG)
            }
            intentFilter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY)
            intentFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)
        }

        override fun onReceive(context: Context?, intent: Intent?) {
            if (context == null || intent == null) {
                return
            }
            val originHeadsetPlugged = headsetPlugged
            var forceUpdate = false
            when (intent.action) {
                Intent.ACTION_HEADSET_PLUG -> {
                    // A state extra of 1 means plugged. Any other value, or a missing extra
                    // (default 0), means unplugged. Example: with the flag false, an intent with
                    // state 1 sets it true and the listener receives true.
                    headsetPlugged = (intent.getIntExtra("state", 0) == 1)
                }

                AudioManager.ACTION_AUDIO_BECOMING_NOISY -> {
                    headsetPlugged = false
                    // 即使状态没有变化，这里也强制回调一次
                    forceUpdate = true
                }

                BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED -> {
                    // Only connected and disconnected change the flag. Connecting, disconnecting
                    // or a missing extra (-1) leave it as it is, so no callback follows.
                    when (intent.getIntExtra(
                        BluetoothProfile.EXTRA_STATE,
                        -1
                    )) {
                        BluetoothProfile.STATE_DISCONNECTED -> {
                            headsetPlugged = false
                        }
                        BluetoothProfile.STATE_CONNECTED -> {
                            headsetPlugged = true
                        }
                    }
                }
            }
            if (originHeadsetPlugged != headsetPlugged || forceUpdate) {
                stateListener?.invoke(headsetPlugged)
            }
        }
    }

    private var headsetPlugged = false
    private var stateListener: ((Boolean) -> Unit)? = null

    /**
     * Must follow register(), because Android throws IllegalArgumentException when unregistering a
     * receiver that is not registered.
     */
    fun unregister() {
        unregisterReceiver(appContext, headsetReceiver)
    }

    /**
     * A second call replaces the earlier listener.
     */
    fun register(headPhoneStateListener: (Boolean) -> Unit) {
        stateListener = headPhoneStateListener
        appContext.registerReceiver2(headsetReceiver, headsetReceiver.intentFilter)
    }

    companion object {

        @JvmStatic
        fun unregisterReceiver(context: Context, receiver: BroadcastReceiver?) {
            ReceiverRegisterLancet.loge(receiver, false)
            context.unregisterReceiver(receiver)
        }

        @Skip
        @JvmStatic
        fun Context.registerReceiver2(
            receiver: BroadcastReceiver,
            intentFilter: IntentFilter
        ): Intent? {
            if (ReceiverRegisterCrashOptimizer.fixedOpen()) {
                ReceiverRegisterCrashOptimizer.doHWReceiverFix()
            }
            try {
                // When doRegisterHandler() is true, the receiver is registered with
                // sReceiverHandler, so onReceive runs on that handler's thread rather than the
                // main thread.
                if (ReceiverRegisterCrashOptimizer.doRegisterHandler()) {
                    ReceiverRegisterLancet.initHandler()
                    return registerReceiver(receiver, intentFilter, null, ReceiverRegisterLancet.sReceiverHandler)
                }
                return registerReceiver(receiver, intentFilter)
            } catch (e: Exception) {
                // A failed registration falls back to
                // ReceiverRegisterCrashOptimizer.registerReceiver only when fixedOpen() is true.
                // Otherwise the exception propagates to the caller.
                if (ReceiverRegisterCrashOptimizer.fixedOpen()) {
                    return ReceiverRegisterCrashOptimizer.registerReceiver(receiver, intentFilter)
                }
                throw e
            }
        }
    }
}
