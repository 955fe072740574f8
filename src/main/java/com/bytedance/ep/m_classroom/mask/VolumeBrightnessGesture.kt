/*
 * Turns touch moves and hardware volume keys into brightness, volume and progress changes, and
 * reports each step to a GestureActionListener. A caller records the touch origin in
 * startX/startY, feeds moves to onScroll and ends with finishGesture, which clears the modes so
 * the next touch starts fresh. In onScroll the first move picks horizontal or vertical handling,
 * and that choice holds until finishGesture. Vertical moves pick brightness or volume from the
 * touch's x position. hookWindowCallback sends volume key presses through the same volume counter,
 * and adjustState keeps key steps and vertical volume swipes from running at the same time.
 */
package com.bytedance.ep.m_classroom.mask

import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.media.AudioManager
import android.os.Vibrator
import android.provider.Settings
import android.view.KeyEvent
import android.view.Window
import com.bytedance.ep.m_classroom.utils.ViewUtils
import androidx.appcompat.view.WindowCallbackWrapper
import com.bytedance.ep.utils.AppHolder
import com.bytedance.ep.utils.BrightnessUtils
import com.bytedance.ep.utils.DeviceUtils2
import com.bytedance.hotfix.base.ChangeQuickRedirect
import kotlin.math.abs
import kotlin.math.tan

class VolumeBrightnessGesture(private val activity: Activity?) {
    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    // 存放一开始接触屏幕时的初始位置
    var startX = 0f
    var startY = 0f
    var longPressed = false
    // 是否为垂直滑动
    var verticalMode = false
        private set
    // 是否为水平滑动
    var horizontalMode = false
        private set
    // 是否在滑动亮度
    var brightnessMode = false
        private set
    var volumeLocked = false
    // 存放上一次的位置
    var lastY = 0f
    // 当前音量
    var volume = 0f
    private var brightness = 0f
    // 按键调整中
    var keyAdjusting = false

    var listener: GestureActionListener? = null

    private var window: Window? = activity?.window
    private val application = AppHolder.application
    private val screenHeight = ViewUtils.getMinScreenSize(application).toFloat()
    /**
     * Built from the smaller screen dimension, the threshold is about 1.78 times it: 1080 gives
     * 1440 + 479.5 = 1919.5. Half of it, about 960, splits brightness from volume.
     */
    private val swipeThreshold = screenHeight * 4 / 3 + 0.333f * screenHeight * 4 / 3
    private val audioManager = application.getSystemService(Context.AUDIO_SERVICE) as AudioManager?
    val vibrator = application.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator

    // 0:阶梯式调节，1:渐变式调节
    // 当前是阶梯式还是渐变式
    var adjustState = -1

    /**
     * Without a listener, both click kinds stay enabled.
     */
    fun isSingleClickEnabled() = listener?.singleClickEvent() ?: true
    fun isDoubleClickEnabled() = listener?.doubleClickEvent() ?: true

    fun refreshVolume() {
        // Falls back to 5 when the audio service is unavailable.
        volume = audioManager?.getStreamVolume(AudioManager.STREAM_MUSIC)?.toFloat() ?: 5f
    }

    fun notifyLongPress() {
        listener?.longPressStart()
    }

    /**
     * Steps both the music and voice-call streams by one without showing the system volume UI; the
     * stored volume counter is not changed here.
     */
    fun increaseVolume() {
        raiseStreamVolume(AudioManager.STREAM_MUSIC, false)
        raiseStreamVolume(AudioManager.STREAM_VOICE_CALL, false)
    }

    fun decreaseVolume() {
        lowerStreamVolume(AudioManager.STREAM_MUSIC, false)
        lowerStreamVolume(AudioManager.STREAM_VOICE_CALL, false)
    }

    fun initBrightness() {
        // On Xiaomi this reads the raw system setting divided by 4090, on other brands it asks
        // BrightnessUtils, and with no activity it falls back to 125.
        brightness = if (DeviceUtils2.brand == "Xiaomi") readScreenBrightness(application) / 4090f
        else if (activity != null) BrightnessUtils.getCurrentBrightness(activity)
        else 125f
    }

    fun hookWindowCallback() {
        // Wraps the existing window callback so volume keys reach the handler below; with no
        // window or callback, nothing is hooked.
        val oldCallback = window?.callback ?: return
        window?.callback = wrapCallback(oldCallback)
    }

    /**
     * Every release clears the vertical flags, lastY and adjustState. startX, startY and
     * horizontalMode are reset only after a horizontal swipe, and longPressEnd fires only when no
     * horizontal swipe was active. longPressed itself is not cleared here.
     */
    fun finishGesture(){
        listener?.actionUpToDoSomePrepare()
        brightnessMode = false
        volumeLocked = false
        verticalMode = false
        lastY = 0f
        adjustState = -1
        when {
            horizontalMode -> {
                //处于水平模式，手势抬起后调整进度条
                listener?.actionUpToAdjustProgress()
                startX = 0f
                startY = 0f
                horizontalMode = false
            }
            longPressed -> listener?.longPressEnd()
        }
    }

    private fun wrapCallback(callback: Window.Callback): WindowCallbackWrapper = object : WindowCallbackWrapper(callback) {
        override fun dispatchKeyEvent(event: KeyEvent): Boolean {
            if (event.keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                // Key steps are ignored while a vertical volume swipe holds adjustState at 1, but
                // the event is still consumed, so the system never sees it.
                if (adjustState != 1) {
                    adjustState = 0
                    keyAdjusting = true


                    listener?.keyEventToDoSomePrepare()
                    // The counter is clamped to 0..15 before the step, then moved by one to follow
                    // the stream change and reported to the listener.
                    if (volume < 0) volume = 0f
                    if (volume > 15) volume = 15f
                    decreaseVolume()

                    volume -= 1f

                    listener?.keyEventToAdjustProgress(volume,true)
                    adjustState = -1
                }
                return true
            }
            if (event.keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                if (adjustState != 1) {
                    adjustState = 0
                    keyAdjusting = true

                    listener?.keyEventToDoSomePrepare()
                    if (volume < 0) volume = 0f
                    if (volume > 15) volume = 15f
                    increaseVolume()

                    volume += 1f

                    listener?.keyEventToAdjustProgress(volume,true)
                    adjustState = -1
                }
                return true
            }
            // Every other key goes to the wrapped callback unchanged.
            return super.dispatchKeyEvent(event)
        }
    }

    fun readScreenBrightness(context: Context?): Int {
        val resolver: ContentResolver? = context?.contentResolver
        // Returns 125 when no context is given or the setting is missing.
        return resolver?.let {
            Settings.System.getInt(it, Settings.System.SCREEN_BRIGHTNESS, 125)
        } ?: 125
    }

    private fun lowerStreamVolume(streamType: Int, showUi: Boolean) {
        // Lowers only while the stream is above 0. With no audio manager, the fallback of 5 passes
        // the check, but the safe call skips the adjustment.
        if (audioManager?.getStreamVolume(streamType) ?: 5 > 0) {
            audioManager?.adjustStreamVolume(
                streamType,
                AudioManager.ADJUST_LOWER,
                (if (showUi) AudioManager.FLAG_SHOW_UI else AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE).toInt()
            )
        }
    }

    private fun raiseStreamVolume(streamType: Int, showUi: Boolean) {
        val maxVolume = audioManager?.getStreamMaxVolume(streamType) ?: 15
        // Raises only while the stream is below its maximum; FLAG_REMOVE_SOUND_AND_VIBRATE is used
        // unless showUi is set.
        if (audioManager?.getStreamVolume(streamType) ?: 5 < maxVolume) {
            audioManager?.adjustStreamVolume(
                streamType,
                AudioManager.ADJUST_RAISE,
                (if (showUi) AudioManager.FLAG_SHOW_UI else AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE).toInt()
            )
        }
    }

    fun onScroll(x: Float, y: Float) {
        val mOldX = x - startX
        val mOldY = y - startY
        // A long press blocks all scroll handling.
        if (longPressed) {
            return
        }
        // A move counts as horizontal when its slope stays under tan 70°, about 2.75: dx 100 and
        // dy 200 gives 2 < 2.75. A dx of 0 skips this test and falls to the vertical branch. Once
        // verticalMode is set, later moves never enter here.
        if (mOldX != 0f && !verticalMode && abs(mOldY) / abs(mOldX) < tan(Math.toRadians(70.0)).toFloat()) {
            //水平滑动
            val percent = mOldX / swipeThreshold
            listener?.moveHorizontalToAdjustProgress(percent)
            horizontalMode = true
        } else if (!longPressed && !horizontalMode) {
            //垂直滑动
            verticalMode = true
            listener?.moveVerticalToDoSomePrepare()
            // The movement since the last handled move, as a share of screenHeight; moving up
            // gives a negative value.
            val mVerticalPercent = (y - lastY) / screenHeight

            when {
                //判断是亮度还是音量
                !volumeLocked && (brightnessMode || x <= swipeThreshold / 2) -> {
                    //亮度
                    brightnessMode = true
                    // A full screenHeight of travel spans 1/0.6 of the 0..1 range: moving up 108
                    // px on a 1080 screen raises brightness by about 0.167 before the clamp.
                    brightness -= mVerticalPercent / 0.6f
                    if (brightness > 1)
                        brightness = 1f
                    if (brightness < 0)
                        brightness = 0f

                    // Writing the attributes back applies the brightness to this window only, not
                    // to the system setting.
                    val attributes = window?.attributes
                    attributes?.screenBrightness = brightness
                    window?.attributes = attributes

                    listener?.moveVerticalToAdjustLight(brightness)

                    lastY = y
                }
                !brightnessMode && (volumeLocked || x > swipeThreshold / 2) -> {
                    //音量

                    if (adjustState == 0) return

                    // Swipes are dropped while a key step holds adjustState at 0; setting it to 1
                    // blocks key steps until finishGesture resets it.
                    adjustState = 1
                    if (volume < 0) volume = 0f
                    if (volume > 15) volume = 15f
                    // Uses the same scale as brightness, but over 15 steps: moving up 108 px on a
                    // 1080 screen adds 2.5. setStreamVolume then receives the value truncated to
                    // an int.
                    volume = (volume - mVerticalPercent / 0.6f * 15)
                    audioManager?.setStreamVolume(AudioManager.STREAM_MUSIC, volume.toInt(), AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE)

                    listener?.moveVerticalToAdjustVolume(volume,false)

                    lastY = y
                }
            }
        }
    }
}
