/*
 * Walks the user through a camera check, a sound check and a microphone check, then shows a result
 * page, tracking progress in currentStep (0 to 3). Each step's helper reports pass or fail through
 * a listener. That listener advances the step, swaps which panel is visible, stores the answer in
 * results and logs an analytics event. Permission grants are kept apart in statusMap, filled by
 * permission callbacks and rechecked on every resume. Back presses, onPause and headset broadcasts
 * all go through applyCurrentStepResult. The result page sends results to the view model and
 * either restarts the flow or finishes.
 */
package com.bytedance.ep.m_classroom.device_check

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.activity.viewModels

import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import com.bytedance.ep.basebusiness.fragment.dialog.StandardAlertDialog
import com.bytedance.ep.basebusiness.utils.requestPermissions
import com.bytedance.ep.business_utils.debug.LogEvent
import com.bytedance.ep.m_classroom.R
import com.bytedance.ep.uikit.base.BaseActivity
import com.bytedance.ep.utils.PermissionChecker
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.bytedance.sysoptimizer.ReceiverRegisterCrashOptimizer
import com.bytedance.sysoptimizer.ReceiverRegisterLancet

import me.ele.lancet.base.annotations.Skip

class DeviceCheckerActivity : BaseActivity() {

    companion object

    // 0: camera check, 1: sound check, 2: microphone check, 3: result page
    private var currentStep = 0
    /**
     * The four step helpers are assigned only in initViews, so onCreate must call it before
     * requesting permissions or updating buttons, or the lateinit access throws.
     */
    private lateinit var checkerCameraView: CameraController
    private lateinit var checkerSoundView: DeviceCheckPresenter
    private lateinit var checkerMicView: DeviceCheckController
    private lateinit var checkerResultView: DeviceStatusPanel
    /**
     * Read from the "scene" intent extra in onCreate; a null scene is logged as an empty string.
     */
    private var scene: String? = null
    /**
     * Answers keyed "camera_page_status", "sound_page_status" and "mic_page_status"; resetChecks
     * does not clear it, so a recheck overwrites earlier entries one by one.
     */
    private var results = HashMap<String, Boolean>()
    /**
     * Permission grants keyed "camera_page_status" and "mic_page_status", the same keys as
     * results, so the result panel can match each permission with its step answer.
     */
    private var statusMap = HashMap<String, Boolean>()
    /**
     * Registered in onCreate and unregistered in onDestroy; both lifetimes must stay paired.
     */
    private val headsetReceiver = HeadsetStateReceiver()
    private val viewModel: DeviceReportViewModel by viewModels()

    private fun initViews() {
        // The back arrow first forwards false to the active sound or mic step, then asks for
        // confirmation, exactly like onBackPressed.
        findViewById<RelativeLayout>(R.id.device_check_back_layout).setOnClickListener {
            applyCurrentStepResult(false)
            showExitDialog()
        }
        // Finishing the camera step moves to step 1: it enables the sound step label, hides the
        // camera panel and shows the sound panel, e.g. passed=false stores
        // camera_page_status=false and logs position "no".
        checkerCameraView = CameraController(this, findViewById<View>(R.id.device_camera_check_view), object : CameraController.CameraToggleListener {
            override fun onCameraToggled(passed: Boolean) {
                currentStep = 1
                updateButtons(currentStep)
                findViewById<View>(R.id.device_camera_check_view).visibility = View.GONE
                findViewById<View>(R.id.device_sound_check_view).visibility = View.VISIBLE
                results["camera_page_status"] = passed
                val position = if (passed) "yes" else "no"
                trackFunctionResult(scene, "camera", position)
            }
        })
        // Finishing the sound step moves to step 2. Mic permission is requested here so the system
        // prompt appears as the mic panel comes up.
        checkerSoundView = DeviceCheckPresenter(this, findViewById<View>(R.id.device_sound_check_view), object : DeviceCheckPresenter.ResultListener {
            override fun onResult(passed: Boolean) {
                currentStep = 2
                updateButtons(currentStep)
                findViewById<View>(R.id.device_sound_check_view).visibility = View.GONE
                findViewById<View>(R.id.device_mic_check_view).visibility = View.VISIBLE
                results["sound_page_status"] = passed
                requestMicPermission()
                val position = if (passed) "yes" else "no"
                trackFunctionResult(scene, "audio", position)
            }
        })
        // Finishing the mic step hides the whole step bar instead of calling updateButtons.
        // results must hold all three keys before updateStatus and reportDeviceStatus read it.
        checkerMicView = DeviceCheckController(this, findViewById<View>(R.id.device_mic_check_view), object : DeviceCheckController.ResultListener2 {
            override fun onResult(passed: Boolean) {
                currentStep = 3
                findViewById<View>(R.id.device_mic_check_view).visibility = View.GONE
                findViewById<View>(R.id.device_check_steps_layout).visibility = View.GONE
                findViewById<View>(R.id.device_check_result_view).visibility = View.VISIBLE
                results["mic_page_status"] = passed
                checkerResultView.updateStatus(results)
                checkerResultView.updatePermissions(statusMap, results)
                viewModel.reportDeviceStatus(results)
                val position = if (passed) "yes" else "no"
                trackFunctionResult(scene, "microphone", position)
            }
        })
        // The first listener either restarts at step 0 (recheck=true) or logs completion and
        // closes the screen. The second listener handles permission buttons on the result page.
        checkerResultView = DeviceStatusPanel(this, findViewById<View>(R.id.device_check_result_view), object : DeviceStatusPanel.StatusToggleListener {
            override fun onStatusToggled(recheck: Boolean) {
                if (recheck) {
                    resetChecks()
                } else {
                    trackTestDone(scene)
                    finish()
                }
            }
        }, object : DeviceStatusPanel.OptionSelectListener {
            override fun onOptionSelected(type: Int) {
                // 0: camera, 1: microphone
                if (type == 0) {
                    // Type values other than 0 and 1 are ignored.
                    requestCameraPermission()
                } else if (type == 1) {
                    requestMicPermission()
                }
            }
        })
    }

    /**
     * Only steps 1 (sound) and 2 (mic) have a live check to notify; at steps 0 and 3 the call does
     * nothing. Callers pass false on back and true on pause or headset disconnect.
     */
    private fun applyCurrentStepResult(result: Boolean) {
        val step = currentStep
        if (step == 1) {
            checkerSoundView.updateResult(result)
        } else if (step == 2) {
            checkerMicView.updateRecordingState(result)
        }
    }

    /**
     * Any key other than the camera key is treated as the mic key. The camera preview restarts and
     * the mic check resets whatever the grant, and the result panel is refreshed each time.
     */
    private fun recordCheckResult(key: String, granted: Boolean) {
        statusMap[key] = granted
        if (key == "camera_page_status") {
            checkerCameraView.updatePermissionViews(granted)
            checkerCameraView.startCamera()
        } else {
            checkerMicView.updateMicPermissionUi(granted)
            checkerMicView.reset()
        }
        checkerResultView.updatePermissions(statusMap, results)
    }

    /**
     * Re-reads grants from the system, so changes made in system settings show up on resume. The
     * mic counts as granted only when both RECORD_AUDIO and MODIFY_AUDIO_SETTINGS are held.
     */
    private fun refreshPermissionStatus() {
        val hasCamera = PermissionChecker.hasPermissions(this, "android.permission.CAMERA")
        val hasRecordAudio = PermissionChecker.hasPermissions(this, "android.permission.RECORD_AUDIO")
        val hasModifyAudioSettings = PermissionChecker.hasPermissions(this, "android.permission.MODIFY_AUDIO_SETTINGS")
        statusMap["camera_page_status"] = hasCamera
        statusMap["mic_page_status"] = hasRecordAudio && hasModifyAudioSettings
        val step = currentStep
        // On the result page the panel is refreshed once per granted permission, e.g. camera
        // granted and mic not gives one refresh, and neither gives none. Step 1 updates no view.
        if (step == 3) {
            if (hasCamera) {
                checkerResultView.updatePermissions(statusMap, results)
            }
            if (hasRecordAudio && hasModifyAudioSettings) {
                checkerResultView.updatePermissions(statusMap, results)
            }
        } else if (step == 0) {
            checkerCameraView.updatePermissionViews(hasCamera)
        } else if (step == 2) {
            checkerMicView.updateMicPermissionUi(hasRecordAudio && hasModifyAudioSettings)
        }
    }

    private fun requestCameraPermission() {
        // All three callbacks record under the camera key; the one that receives only a string
        // array always records false.
        requestPermissions(this, arrayOf("android.permission.CAMERA"),
            { granted: Boolean -> recordCheckResult("camera_page_status", granted) },
            { granted: Boolean, _: Array<out String> -> recordCheckResult("camera_page_status", granted) },
            { _: Array<out String> -> recordCheckResult("camera_page_status", false) })
    }

    private fun requestMicPermission() {
        // Both permissions are requested together and reported under the single mic key.
        requestPermissions(this, arrayOf("android.permission.RECORD_AUDIO", "android.permission.MODIFY_AUDIO_SETTINGS"),
            { granted: Boolean -> recordCheckResult("mic_page_status", granted) },
            { granted: Boolean, _: Array<out String> -> recordCheckResult("mic_page_status", granted) },
            { _: Array<out String> -> recordCheckResult("mic_page_status", false) })
    }

    private fun trackFunctionResult(scene: String?, function: String, position: String) {
        // function is "camera", "audio" or "microphone" and position is "yes" or "no", set by the
        // step listeners in initViews.
        LogEvent.EventBuilder.obtain("function_test_result_click").addString("position", position).addString("function", function).addString("scene", scene ?: "").flush()
    }

    private fun trackTestDone(scene: String?) {
        LogEvent.EventBuilder.obtain("test_done_click").addString("scene", scene ?: "").flush()
    }

    /**
     * Labels only ever turn on as the user advances. Step 3 leaves them untouched because the
     * result listener hides the whole step bar.
     */
    private fun updateButtons(step: Int) {
        if (step == 0) {
            findViewById<TextView>(R.id.device_check_sound_step_text).isEnabled = false
            findViewById<TextView>(R.id.device_check_mic_step_text).isEnabled = false
        } else if (step == 1) {
            findViewById<TextView>(R.id.device_check_sound_step_text).isEnabled = true
            findViewById<TextView>(R.id.device_check_mic_step_text).isEnabled = false
        } else if (step == 2) {
            findViewById<TextView>(R.id.device_check_sound_step_text).isEnabled = true
            findViewById<TextView>(R.id.device_check_mic_step_text).isEnabled = true
        }
    }

    /**
     * The sound panel was already hidden when the sound step finished, so only its hints are
     * cleared. Camera permission is requested again as on first launch.
     */
    private fun resetChecks() {
        currentStep = 0
        updateButtons(0)
        findViewById<View>(R.id.device_camera_check_view).visibility = View.VISIBLE
        findViewById<View>(R.id.device_mic_check_view).visibility = View.GONE
        findViewById<View>(R.id.device_check_steps_layout).visibility = View.VISIBLE
        findViewById<View>(R.id.device_check_result_view).visibility = View.GONE
        checkerCameraView.startCamera()
        checkerMicView.reset()
        checkerSoundView.hideHints()
        requestCameraPermission()
    }

    /**
     * The dialog cannot be cancelled or closed by an outside touch, so the user must pick a
     * button. One button finishes the activity and the other only dismisses. The state-loss
     * variants let it show even after state has been saved.
     */
    private fun showExitDialog() {
        StandardAlertDialog().apply {
            setTitle(this@DeviceCheckerActivity.getString(R.string.exit_dialog_title))
            setNegativeButton(this@DeviceCheckerActivity.getString(R.string.exit_dialog_positive_button_text)) {
                this@DeviceCheckerActivity.finish()
            }
            setPositiveButton(this@DeviceCheckerActivity.getString(R.string.exit_dialog_negative_button_text)) {
                dismissAllowingStateLoss()
            }
            setCancelable(false)
            closeOnTouchOutside = false
            showAllowingStateLoss(supportFragmentManager, "device_exit_confirm_fragment_tag")
        }
    }

    /**
     * When doRegisterHandler is on, the receiver runs on ReceiverRegisterLancet's handler instead
     * of the main thread. A failed registration is rethrown unless fixedOpen is on, in which case
     * the optimizer registers the receiver instead.
     */
    @Skip
    private fun registerReceiverSafely(receiver: BroadcastReceiver, filter: IntentFilter): Intent? {
        if (ReceiverRegisterCrashOptimizer.fixedOpen()) {
            ReceiverRegisterCrashOptimizer.doHWReceiverFix()
        }
        return try {
            if (ReceiverRegisterCrashOptimizer.doRegisterHandler()) {
                ReceiverRegisterLancet.initHandler()
                registerReceiver(receiver, filter, null, ReceiverRegisterLancet.sReceiverHandler)
            } else {
                registerReceiver(receiver, filter)
            }
        } catch (e: Exception) {
            if (!ReceiverRegisterCrashOptimizer.fixedOpen()) {
                throw e
            }
            ReceiverRegisterCrashOptimizer.registerReceiver(receiver, filter)
        }
    }

    private fun unregisterReceiverSafely(receiver: BroadcastReceiver) {
        // The unregister is logged before the receiver is removed.
        ReceiverRegisterLancet.loge(receiver, false)
        unregisterReceiver(receiver)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_device_checker
    }

    override fun onCreate(bundle: Bundle?) {
        // Each traced lifecycle method brackets its body with a start (true) and an end (false)
        // trace call.
        ActivityAgent.onTrace("com.bytedance.ep.m_classroom.device_check.DeviceCheckerActivity", "onCreate", true)
        super.onCreate(bundle)
        scene = intent.getStringExtra("scene")
        initViews()
        updateButtons(currentStep)
        // Camera permission is requested at once, because step 0 is the camera check.
        requestCameraPermission()
        val intentFilter = IntentFilter()
        intentFilter.addAction("android.intent.action.HEADSET_PLUG")
        intentFilter.addAction("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED")
        // Listens for wired headset plug changes and Bluetooth headset connection changes while
        // the activity lives.
        registerReceiverSafely(headsetReceiver, intentFilter)
        ActivityAgent.onTrace("com.bytedance.ep.m_classroom.device_check.DeviceCheckerActivity", "onCreate", false)
    }

    override fun onBackPressed() {
        applyCurrentStepResult(false)
        showExitDialog()
    }

    override fun onWindowFocusChanged(z: Boolean) {
        ActivityAgent.onTrace("com.bytedance.ep.m_classroom.device_check.DeviceCheckerActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(z)
    }

    override fun onPause() {
        super.onPause()
        // Leaving the screen forwards true to an active sound or mic check.
        applyCurrentStepResult(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The mic check stops before the receiver is removed, so no late broadcast reaches a
        // stopped check.
        checkerMicView.stopCheck()
        unregisterReceiverSafely(headsetReceiver)
    }

    override fun onStart() {
        ActivityAgent.onTrace("com.bytedance.ep.m_classroom.device_check.DeviceCheckerActivity", "onStart", true)
        super.onStart()
        ActivityAgent.onTrace("com.bytedance.ep.m_classroom.device_check.DeviceCheckerActivity", "onStart", false)
    }

    override fun onStop() {
        super.onStop()
        // Forces a pre-draw pass on the decor view when the transition crash optimizer is active
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            // Errors from the forced pre-draw dispatch are swallowed, so onStop never throws from
            // it.
            if (Build.VERSION.SDK_INT >= 21) {
                try {
                    window.decorView.viewTreeObserver.dispatchOnPreDraw()
                } catch (e: Throwable) {
                }
            }
        }
    }

    override fun onResume() {
        ActivityAgent.onTrace("com.bytedance.ep.m_classroom.device_check.DeviceCheckerActivity", "onResume", true)
        super.onResume()
        // Runs after returning from permission dialogs or system settings, which keeps statusMap
        // current.
        refreshPermissionStatus()
        ActivityAgent.onTrace("com.bytedance.ep.m_classroom.device_check.DeviceCheckerActivity", "onResume", false)
    }

    /**
     * An inner class, so onReceive can call the activity's applyCurrentStepResult directly.
     */
    inner class HeadsetStateReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent == null) {
                return
            }
            // For the Bluetooth action, any state other than 2 triggers
            // applyCurrentStepResult(true), including a missing extra that defaults to 0.
            val action = intent.action
            // A wired plug event with no "state" extra defaults to 0 and is treated as an unplug.
            if (action == "android.intent.action.HEADSET_PLUG") {
                // state 0: wired headset unplugged
                if (intent.getIntExtra("state", 0) == 0) {
                    applyCurrentStepResult(true)
                }
            } else if (action == "android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED"
                && intent.getIntExtra("android.bluetooth.profile.extra.STATE", 0) != 2) {
                // 2: bluetooth headset connected
                applyCurrentStepResult(true)
            }
        }
    }
}
