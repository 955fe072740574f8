/*
 * Runs a microphone self-test: the user holds a record button to capture a clip through an
 * AudioRecorder, taps a play button to hear it back through a SoundPlayer, then answers yes or no,
 * and the answer goes to the optional ResultListener2. Every view is looked up by id under
 * rootView on each use, and the screen switches between a recording layout (showProgressState) and
 * a playback layout (showIdleState), with a Lottie animation shown while recording or playing. Two
 * flags are shared by the handlers and callbacks: checking marks the recording phase, and passed
 * decides whether play resumes or reloads the recorded file. Each method first calls
 * PatchProxy.proxy with quickRedirect and returns early when the result reports isSupported.
 */
package com.bytedance.ep.m_classroom.device_check

import android.Manifest
import android.app.Activity
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.ep.m_classroom.ClassroomResources
import com.bytedance.ep.uikit.base.ToastUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.ss.android.socialbase.permission.PermissionUtils

/**
 * The init block creates the recorder and player and then wires every click and touch handler, so
 * rootView must already contain all the ids referenced below when the controller is constructed.
 */
class DeviceCheckController(
        private val activity: Activity,
        private val rootView: View,
        private val listener: ResultListener2?
) {
    companion object {
        /**
         * Shared by all instances and passed into each PatchProxy.proxy call; JvmField exposes it
         * to Java as a plain mutable static field.
         */
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Its outputPath is the file that playback loads, and deleteOutputFile runs on retry, on
     * either answer, on reset, on stopCheck and on a too-short recording, so an old clip is
     * discarded before a new one is needed.
     */
    private var soundMeter: AudioRecorder? = null
    /**
     * The controller calls play() on it when passed is true and playSource(outputPath) otherwise.
     */
    private var micChecker: SoundPlayer? = null
    /**
     * True during the recording phase: it starts true, is set again on ACTION_DOWN and is cleared
     * only by showIdleState. updateRecordingState and updateMicPermissionUi branch on it.
     */
    private var checking = true
    /**
     * Used here as "playback was paused mid-clip": set when the user pauses, cleared on
     * completion, error, retry, the no answer and reset, and overwritten by updateRecordingState.
     */
    private var passed = false

    init {
        initHelpers()
        // Retry returns to the recording phase: it stops playback, hides the yes/no prompt,
        // deletes the clip, and clears passed so the next play loads the new file from the start.
        rootView.findViewById<TextView>(ClassroomResources.Id.device_checker_retry_text).setOnClickListener {
            if (PatchProxy.proxy(arrayOf(this, it), null, DeviceCheckController.quickRedirect, true, 7808).isSupported) {
                return@setOnClickListener
            }
            micChecker?.pause()
            rootView.findViewById<TextView>(ClassroomResources.Id.device_checker_guide_mic_text).visibility = View.GONE
            rootView.findViewById<LinearLayout>(ClassroomResources.Id.device_mic_button_layout).visibility = View.GONE
            soundMeter?.deleteOutputFile()
            showProgressState()
            stopLottieAnimation()
            passed = false
        }
        // The no answer reports false and resets the result icon, but keeps the playback layout on
        // screen.
        rootView.findViewById<TextView>(ClassroomResources.Id.device_mic_no_button).setOnClickListener {
            if (PatchProxy.proxy(arrayOf(this, it), null, DeviceCheckController.quickRedirect, true, 7819).isSupported) {
                return@setOnClickListener
            }
            soundMeter?.deleteOutputFile()
            micChecker?.pause()
            rootView.findViewById<ImageView>(ClassroomResources.Id.device_checker_mic_result_icon).setImageResource(ClassroomResources.Drawable2.ic_device_mic_result_default)
            listener?.onResult(false)
            stopLottieAnimation()
            passed = false
        }
        // Same as the no handler but reports true; unlike the no and retry handlers it leaves
        // passed unchanged.
        rootView.findViewById<TextView>(ClassroomResources.Id.device_mic_yes_button).setOnClickListener {
            if (PatchProxy.proxy(arrayOf(this, it), null, DeviceCheckController.quickRedirect, true, 7817).isSupported) {
                return@setOnClickListener
            }
            soundMeter?.deleteOutputFile()
            micChecker?.pause()
            rootView.findViewById<ImageView>(ClassroomResources.Id.device_checker_mic_result_icon).setImageResource(ClassroomResources.Drawable2.ic_device_mic_result_default)
            listener?.onResult(true)
            stopLottieAnimation()
        }
        rootView.findViewById<RelativeLayout>(ClassroomResources.Id.device_checker_play_layout).setOnClickListener {
            if (PatchProxy.proxy(arrayOf(this, it), null, DeviceCheckController.quickRedirect, true, 7814).isSupported) {
                return@setOnClickListener
            }
            // Both RECORD_AUDIO and MODIFY_AUDIO_SETTINGS must be granted; otherwise only a toast
            // is shown and nothing is played.
            if (!PermissionUtils.isGranted(activity, Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS)) {
                ToastUtils.showToast(activity, "请打开麦克风权限")
                return@setOnClickListener
            }
            // Example: first tap with passed false calls playSource(outputPath); a second tap
            // pauses and sets passed true; a third tap calls play() to resume; when the clip ends,
            // onCompleted clears passed so the next tap reloads the file.
            if (micChecker?.isPlaying() == true) {
                stopLottieAnimation()
                micChecker?.pause()
                rootView.findViewById<ImageView>(ClassroomResources.Id.device_checker_play_icon).setImageResource(ClassroomResources.Drawable2.ic_device_play)
                rootView.findViewById<TextView>(ClassroomResources.Id.device_checker_status_text).text = activity.getString(ClassroomResources.StringRes.device_checker_tap_to_play)
                passed = true
            } else {
                if (passed) {
                    micChecker?.play()
                } else {
                    micChecker?.playSource(soundMeter?.outputPath)
                }
                startLottieAnimation()
                // The yes/no prompt appears once playback has started; the retry handler and reset
                // hide it again.
                rootView.findViewById<TextView>(ClassroomResources.Id.device_checker_guide_mic_text).visibility = View.VISIBLE
                rootView.findViewById<LinearLayout>(ClassroomResources.Id.device_mic_button_layout).visibility = View.VISIBLE
                rootView.findViewById<ImageView>(ClassroomResources.Id.device_checker_play_icon).setImageResource(ClassroomResources.Drawable2.ic_device_pause)
                rootView.findViewById<TextView>(ClassroomResources.Id.device_checker_status_text).text = activity.getString(ClassroomResources.StringRes.device_checker_playing)
            }
        }
        // Press to record, release to stop; recordings shorter than 1000 ms are discarded
        rootView.findViewById<RelativeLayout>(ClassroomResources.Id.device_checker_record_layout).setOnTouchListener { view, motionEvent ->
            val result = PatchProxy.proxy(arrayOf(this, view, motionEvent), null, DeviceCheckController.quickRedirect, true, 7812)
            // When the proxy handles the event, its result must be a Boolean and is returned as
            // the consumed flag.
            if (result.isSupported) {
                return@setOnTouchListener result.result as Boolean
            }
            // Actions other than down, up and cancel, such as moves, fall through and are still
            // consumed below.
            when (motionEvent?.action) {
                MotionEvent.ACTION_DOWN -> {
                    startLottieAnimation()
                    soundMeter?.startRecording()
                    rootView.findViewById<TextView>(ClassroomResources.Id.device_checker_status_text).text = activity.resources.getString(ClassroomResources.StringRes.device_checker_recording)
                    rootView.findViewById<RelativeLayout>(ClassroomResources.Id.device_checker_record_layout).setBackgroundResource(ClassroomResources.Drawable2.bg_device_record_pressed)
                    checking = true
                }
                // Cancel is treated like a release, so recording also stops when the gesture is
                // taken away from this view.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    stopLottieAnimation()
                    soundMeter?.stopRecording()
                    // A missing recorder counts as 0 ms and so as too short. Example: releasing
                    // after 800 ms shows the toast, resets the ring to 0, restores the
                    // hold-to-record text and deletes the file, staying in the recording layout;
                    // releasing after 1500 ms switches to the playback layout.
                    if ((soundMeter?.elapsedMillis ?: 0) < 1000) {
                        ToastUtils.showToastResourceDefault(activity, ClassroomResources.StringRes.device_checker_record_too_short)
                        rootView.findViewById<DeviceRoundProgressView>(ClassroomResources.Id.device_record_progress).setProgress(0f)
                        rootView.findViewById<TextView>(ClassroomResources.Id.device_checker_status_text).text = activity.resources.getString(ClassroomResources.StringRes.device_checker_hold_to_record)
                        soundMeter?.deleteOutputFile()
                    } else {
                        showIdleState()
                    }
                    // The normal background is restored in both branches.
                    rootView.findViewById<RelativeLayout>(ClassroomResources.Id.device_checker_record_layout).setBackgroundResource(ClassroomResources.Drawable2.bg_device_record_normal)
                }
            }
            // Returning true for every event keeps this view receiving the gesture, so the release
            // after ACTION_DOWN reaches this listener.
            return@setOnTouchListener true
        }
    }

    /**
     * Called first in init, so soundMeter and micChecker exist before any handler can fire.
     */
    private fun initHelpers() {
        if (PatchProxy.proxy(arrayOf(), this, DeviceCheckController.quickRedirect, false, 7813).isSupported) {
            return
        }
        soundMeter = AudioRecorder(object : AudioRecorder.ProgressListener {
            override fun onProgress(percent: Int) {
                if (PatchProxy.proxy(arrayOf(percent), this, DeviceCheckController.quickRedirect, false, 7803).isSupported) {
                    return
                }
                // The recorder's percent is passed straight to the ring as a float.
                rootView.findViewById<DeviceRoundProgressView>(ClassroomResources.Id.device_record_progress).setProgress(percent.toFloat())
            }

        }, object : AudioRecorder.FinishListener {
            // When the recorder reports it has finished, the release path runs without the 1000 ms
            // length check and goes straight to the playback layout.
            override fun onFinished() {
                if (PatchProxy.proxy(arrayOf(), this, DeviceCheckController.quickRedirect, false, 7804).isSupported) {
                    return
                }
                stopLottieAnimation()
                soundMeter?.stopRecording()
                showIdleState()
            }
        })
        micChecker = SoundPlayer(activity, object : SoundPlayer.PlaybackCompletionListener {
            // Playback reached its end: the play icon and tap-to-play text come back and passed is
            // cleared, so the next tap reloads from outputPath.
            override fun onCompleted() {
                if (PatchProxy.proxy(arrayOf(), this, DeviceCheckController.quickRedirect, false, 7805).isSupported) {
                    return
                }
                stopLottieAnimation()
                rootView.findViewById<ImageView>(ClassroomResources.Id.device_checker_play_icon).setImageResource(ClassroomResources.Drawable2.ic_device_play)
                rootView.findViewById<TextView>(ClassroomResources.Id.device_checker_status_text).text = activity.getString(ClassroomResources.StringRes.device_checker_tap_to_play)
                passed = false
            }

        }, object : SoundPlayer.PlaybackErrorListener {
            // A playback error is handled exactly like completion.
            override fun onError() {
                if (PatchProxy.proxy(arrayOf(), this, DeviceCheckController.quickRedirect, false, 7806).isSupported) {
                    return
                }
                stopLottieAnimation()
                rootView.findViewById<ImageView>(ClassroomResources.Id.device_checker_play_icon).setImageResource(ClassroomResources.Drawable2.ic_device_play)
                rootView.findViewById<TextView>(ClassroomResources.Id.device_checker_status_text).text = activity.getString(ClassroomResources.StringRes.device_checker_tap_to_play)
                passed = false
            }
        }, false)
    }

    /**
     * Returns the screen to the recording phase and resets both icons; checking is not set here
     * and becomes true again on the next ACTION_DOWN.
     */
    fun reset() {
        if (PatchProxy.proxy(arrayOf(), this, DeviceCheckController.quickRedirect, false, 7821).isSupported) {
            return
        }
        rootView.findViewById<ImageView>(ClassroomResources.Id.device_checker_mic_result_icon).setImageResource(ClassroomResources.Drawable2.ic_device_mic_result_default)
        rootView.findViewById<ImageView>(ClassroomResources.Id.device_checker_play_icon).setImageResource(ClassroomResources.Drawable2.ic_device_play)
        rootView.findViewById<TextView>(ClassroomResources.Id.device_checker_guide_mic_text).visibility = View.GONE
        rootView.findViewById<LinearLayout>(ClassroomResources.Id.device_mic_button_layout).visibility = View.GONE
        soundMeter?.deleteOutputFile()
        showProgressState()
        passed = false
    }

    /**
     * Only discards the recorded file; the layout, the player and both flags are left as they are.
     */
    fun stopCheck() {
        if (PatchProxy.proxy(arrayOf(), this, DeviceCheckController.quickRedirect, false, 7810).isSupported) {
            return
        }
        soundMeter?.deleteOutputFile()
    }

    /**
     * Switches to the playback layout: play shown, record button and ring hidden, retry shown, and
     * checking cleared so later interruptions take the playback branch.
     */
    private fun showIdleState() {
        if (PatchProxy.proxy(arrayOf(), this, DeviceCheckController.quickRedirect, false, 7820).isSupported) {
            return
        }

        rootView.findViewById<RelativeLayout>(ClassroomResources.Id.device_checker_play_layout).visibility = View.VISIBLE
        rootView.findViewById<RelativeLayout>(ClassroomResources.Id.device_checker_record_layout).visibility = View.GONE
        rootView.findViewById<DeviceRoundProgressView>(ClassroomResources.Id.device_record_progress).visibility = View.GONE
        rootView.findViewById<TextView>(ClassroomResources.Id.device_checker_status_text).text = activity.resources.getString(ClassroomResources.StringRes.device_checker_tap_to_play)
        rootView.findViewById<TextView>(ClassroomResources.Id.device_checker_hint_text).text = activity.resources.getString(ClassroomResources.StringRes.device_checker_play_hint)
        rootView.findViewById<TextView>(ClassroomResources.Id.device_checker_retry_text).visibility = View.VISIBLE
        checking = false
    }

    /**
     * The inverse of showIdleState, with the ring reset to 0 and retry hidden; it leaves checking
     * unchanged.
     */
    private fun showProgressState() {
        if (PatchProxy.proxy(arrayOf(), this, DeviceCheckController.quickRedirect, false, 7809).isSupported) {
            return
        }

        rootView.findViewById<RelativeLayout>(ClassroomResources.Id.device_checker_play_layout).visibility = View.GONE
        rootView.findViewById<RelativeLayout>(ClassroomResources.Id.device_checker_record_layout).visibility = View.VISIBLE
        rootView.findViewById<DeviceRoundProgressView>(ClassroomResources.Id.device_record_progress).visibility = View.VISIBLE
        rootView.findViewById<DeviceRoundProgressView>(ClassroomResources.Id.device_record_progress).setProgress(0f)
        rootView.findViewById<TextView>(ClassroomResources.Id.device_checker_status_text).text = activity.resources.getString(ClassroomResources.StringRes.device_checker_hold_to_record)
        rootView.findViewById<TextView>(ClassroomResources.Id.device_checker_hint_text).text = activity.resources.getString(ClassroomResources.StringRes.device_checker_record_hint)
        rootView.findViewById<TextView>(ClassroomResources.Id.device_checker_retry_text).visibility = View.GONE
    }

    /**
     * Swaps the static sound icon for the animation and restarts it from progress 0.
     */
    private fun startLottieAnimation() {
        if (PatchProxy.proxy(arrayOf(), this, DeviceCheckController.quickRedirect, false, 7818).isSupported) {
            return
        }

        rootView.findViewById<ImageView>(ClassroomResources.Id.iv_device_sound_default).visibility = View.GONE
        rootView.findViewById<LottieAnimationView>(ClassroomResources.Id.lottie_device_sound).visibility = View.VISIBLE
        rootView.findViewById<LottieAnimationView>(ClassroomResources.Id.lottie_device_sound).progress = 0f
        rootView.findViewById<LottieAnimationView>(ClassroomResources.Id.lottie_device_sound).playAnimation()
    }

    /**
     * Cancels and rewinds the animation so the next start begins at its first frame, and puts the
     * static icon back.
     */
    private fun stopLottieAnimation() {
        if (PatchProxy.proxy(arrayOf(), this, DeviceCheckController.quickRedirect, false, 7811).isSupported) {
            return
        }

        rootView.findViewById<ImageView>(ClassroomResources.Id.iv_device_sound_default).visibility = View.VISIBLE
        rootView.findViewById<LottieAnimationView>(ClassroomResources.Id.lottie_device_sound).visibility = View.GONE
        rootView.findViewById<LottieAnimationView>(ClassroomResources.Id.lottie_device_sound).cancelAnimation()
        rootView.findViewById<LottieAnimationView>(ClassroomResources.Id.lottie_device_sound).progress = 0f
    }

    /**
     * Stops whatever is in progress. passed takes the argument, so true makes the next play tap
     * call play() instead of playSource.
     */
    fun updateRecordingState(isRecording: Boolean) {
        // The Boolean is passed to the proxy as a byte, 1 or 0.
        if (PatchProxy.proxy(arrayOf<Any>((if (isRecording) 1 else 0).toByte()), this, DeviceCheckController.quickRedirect, false, 7822).isSupported) {
            return
        }

        passed = isRecording
        // In the recording phase the same 1000 ms rule applies, but a short clip is only deleted,
        // with no toast and no status reset; the ring is zeroed and hidden in both cases.
        if (checking) {
            stopLottieAnimation()
            soundMeter?.stopRecording()
            if ((soundMeter?.elapsedMillis ?: 0) < 1000) {
                soundMeter?.deleteOutputFile()
            } else {
                showIdleState()
            }
            rootView.findViewById<DeviceRoundProgressView>(ClassroomResources.Id.device_record_progress).setProgress(0f)
            rootView.findViewById<DeviceRoundProgressView>(ClassroomResources.Id.device_record_progress).visibility = View.GONE
        } else {
            stopLottieAnimation()
            micChecker?.pause()
            rootView.findViewById<ImageView>(ClassroomResources.Id.device_checker_play_icon).setImageResource(ClassroomResources.Drawable2.ic_device_play)
            rootView.findViewById<TextView>(ClassroomResources.Id.device_checker_status_text).text = activity.getString(ClassroomResources.StringRes.device_checker_tap_to_play)
        }
    }

    /**
     * Authorized shows the volume area, sound icon and mic area and hides the permission texts and
     * guide; unauthorized does the reverse.
     */
    fun updateMicPermissionUi(authorized: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any>((if (authorized) 1 else 0).toByte()), this, DeviceCheckController.quickRedirect, false, 7816).isSupported) {
            return
        }

        rootView.findViewById<RelativeLayout>(ClassroomResources.Id.device_checker_volume_root_layout).visibility = if (authorized) View.VISIBLE else View.GONE
        rootView.findViewById<ImageView>(ClassroomResources.Id.iv_device_sound_default).visibility = if (authorized) View.VISIBLE else View.GONE
        rootView.findViewById<RelativeLayout>(ClassroomResources.Id.device_checker_mic_root_layout).visibility = if (authorized) View.VISIBLE else View.GONE
        rootView.findViewById<TextView>(ClassroomResources.Id.device_checker_mic_permission_text_first).visibility = if (!authorized) View.VISIBLE else View.GONE
        rootView.findViewById<TextView>(ClassroomResources.Id.device_checker_mic_permission_text_second).visibility = if (!authorized) View.VISIBLE else View.GONE
        rootView.findViewById<TextView>(ClassroomResources.Id.device_checker_guide_mic_text).visibility = if (!authorized) View.VISIBLE else View.GONE
        // The ring is shown only when authorized and in the recording phase.
        rootView.findViewById<DeviceRoundProgressView>(ClassroomResources.Id.device_record_progress).visibility = if (authorized && checking) View.VISIBLE else View.GONE
        // The yes/no buttons are hidden only when authorized and in the recording phase, so they
        // stay visible whenever permission is missing.
        rootView.findViewById<LinearLayout>(ClassroomResources.Id.device_mic_button_layout).visibility = if (authorized && checking) View.GONE else View.VISIBLE
    }

    /**
     * Receives true from the yes button and false from the no button, once per tap, so repeated
     * taps report again.
     */
    interface ResultListener2 {
        fun onResult(passed: Boolean)
    }
}
