/*
 * Tracks the active live definition, whether super-high is available and a tip state for switching
 * feedback. switchDefinition persists the pick, asks the dual-stream provider to apply its type,
 * then after three seconds on a main-looper handler posts success or failure into tipState, which
 * buildTipText turns into display text. superHighLiveData is the OR of the pull-fallback flag set
 * in init and the flag toggled by openSuperHighDefinition and closeSuperHighDefinition. init and
 * switchDefinition pass an empty uid if setTargetUid has not run yet.
 */
package com.bytedance.ep.m_classroom.definition

import android.content.Context
import android.graphics.Typeface
import android.os.Looper
import android.os.Message
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bytedance.common.utility.collection.WeakHandler
import com.bytedance.ep.m_classroom.R
import com.bytedance.ep.m_classroom.utils.ClassroomPrefs
import com.bytedance.ep.m_classroom.utils.ViewUtils
import com.bytedance.ep.utils.LogHelper
import com.edu.classroom.DualStreamProvider
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.rtc.api.RtcApi

class LiveDefinitionController(private val apertureController: DualStreamProvider, rtcManager: RtcApi) : WeakHandler.IHandler, RtcApi.StateCallback {
    /**
     * Set by init from enable_pull_fallback; either this or superHighEnabled makes
     * superHighLiveData true.
     */
    private var dualEnabled = false
    private var superHighEnabled = false
    private var uid: String? = null

    // Tip state: 1 idle, 16 switching, 256 switched, 4096 switch failed
    val tipState = MutableLiveData(0x01)
    /**
     * Starts from the persisted choice, so a new controller restores the last saved definition.
     */
    private val currentDefinition = MutableLiveData(ClassroomPrefs.getLastLiveDefinition())
    val definitionLiveData: LiveData<Definition> = currentDefinition

    private val handler = WeakHandler(Looper.getMainLooper(), this)
    /**
     * Starts false because both flags are false at construction; updateSuperHighLiveData
     * recomputes it after each flag change.
     */
    private var superHighLiveData = MutableLiveData(dualEnabled || superHighEnabled)
    val superHighEnabledLiveData: LiveData<Boolean> = superHighLiveData

    companion object {
        val DEFAULT_DEFINITION = Definition.DEF_STANDARD
    }

    init {
        rtcManager.registerStateCallback(this)
    }
    private fun updateSuperHighLiveData() {
        superHighLiveData.value = dualEnabled || superHighEnabled
    }

    fun openSuperHighDefinition() {
        LogHelper.debug(
            "LiveDefinitionController",
            "openSuperHighDefinition, dualEnable => $dualEnabled, superHighEnable => $superHighEnabled, uid => $uid"
        )
        superHighEnabled = true
        updateSuperHighLiveData()
        currentDefinition.value = Definition.DEF_SUPER_HIGH
    }

    fun closeSuperHighDefinition() {
        LogHelper.debug(
            "LiveDefinitionController",
            "closeSuperHighDefinition, dualEnable => $dualEnabled, superHighEnable => $superHighEnabled, uid => $uid"
        )
        superHighEnabled = false
        updateSuperHighLiveData()
        // Super-high is never saved to prefs, so closing restores the last saved standard or high
        // choice.
        currentDefinition.value = ClassroomPrefs.getLastLiveDefinition()
    }

    fun init() {
        val enablePullFallback = apertureController.getDualStreamConfig()?.enable_pull_fallback == true
        LogHelper.debug(
            "LiveDefinitionController",
            "onInit, enable_pull_fallback => $enablePullFallback, uid => $uid"
        )
        (if (enablePullFallback) apertureController else null)
            ?.isDualStreamEnabled(ClassroomConfig2.instance.appId, uid ?: "", ClassroomPrefs.getLastLiveDefinition().type)
        // When fallback is disabled the provider is not called and dualEnabled stays false.
        dualEnabled = enablePullFallback
        // Posted rather than set directly, since LiveData.setValue must run on the main thread and
        // init may be called from another one.
        ViewUtils.getMainHandler().post { updateSuperHighLiveData() }
    }

    fun setTargetUid(uid: String) {
        this.uid = uid
        LogHelper.debug(
            "LiveDefinitionController",
            "setTargetUID, dualEnable => $dualEnabled, superHighEnable => $superHighEnabled, uid => $uid"
        )
    }

    override fun onStateChanged() {}

    // 39171: switch succeeded, 39172: switch failed
    override fun handleMsg(msg: Message?) {
        when (msg?.what) {
            // postValue is used because the message may be handled while off the main thread's
            // current call; 39171 maps to switched (256), 39172 to failed (4096).
            39171 -> tipState.postValue(256)
            39172 -> tipState.postValue(4096)
        }
    }

    fun buildTipText(context: Context): CharSequence? {
        val definition = currentDefinition.value
        // No definition or super-high produces no tip text.
        if (definition == null || !definition.isStandardOrHigh()) {
            return null
        }
        val nameResId = currentDefinition.value?.nameResId ?: return null
        val name = context.getString(nameResId)
        val state = tipState.value
        val spannable: CharSequence? = when (state) {
            16, 256 -> {
                // Both switching and switched show the definition name; only the string resource
                // differs.
                val tipRid = if (tipState.value == 16) R.string.classroom_tips_switching else R.string.classroom_tips_switch_success
                SpannableString(context.getString(tipRid, name)).apply {
                    // Bolds the first occurrence of the definition name inside the formatted tip.
                    val startIndex = indexOf(name, ignoreCase = false)
                    setSpan(StyleSpan(Typeface.BOLD), startIndex, startIndex + name.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
            // The failure tip is plain text without the name.
            4096 -> context.getString(R.string.classroom_tips_switch_failure)
            else -> null
        }
        return spannable
    }

    fun switchDefinition(definition: Definition) {
        // Acts only for a new standard or high choice while super-high is available but not itself
        // on; for example STANDARD to HIGH with fallback on passes, while any call during
        // super-high is ignored.
        if (currentDefinition.value != definition && superHighEnabledLiveData.value == true && !superHighEnabled && definition.isStandardOrHigh()) {
            val status = definition.type
            currentDefinition.value = definition
            ClassroomPrefs.saveLastLiveDefinition(definition)
            // Shows the switching tip at once; the result tip replaces it after the delay.
            tipState.value = 16
            val success = apertureController.isDualStreamEnabled(ClassroomConfig2.instance.appId, uid ?: "", status) == true
            // Drops a pending result from an earlier switch so only the latest switch's outcome
            // reaches tipState.
            handler.removeCallbacksAndMessages(null)
            // The provider's answer picks which result message handleMsg receives 3000 ms later.
            handler.sendEmptyMessageDelayed(if (success) 39171 else 39172, 3000)
        }
    }
}
