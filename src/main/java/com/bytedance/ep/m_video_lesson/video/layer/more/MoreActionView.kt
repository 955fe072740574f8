/*
 * Builds the panel's switches and text entries from one inflated layout and forwards user actions
 * to a MoreViewCallback. All listeners are wired in init, and the refresh methods re-read outside
 * state each time the panel is shown. The danmaku and loop switches report through the callback,
 * the eye-protection switch goes straight to EyeProtectionManager, and the mark-ignore switch
 * writes local settings before notifying the callback. Some rows are hidden by an experiment flag,
 * by the download-entrance service flag or outside the local-test channel.
 */
package com.bytedance.ep.m_video_lesson.video.layer.more

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.bytedance.dataplatform.experiment.DataPlatformExperiments
import com.bytedance.ep.basebusiness.eyeprotection.EyeProtectionManager
import com.bytedance.ep.i_video_lesson.IVideoLessonService
import com.bytedance.ep.m_video_lesson.R
import com.bytedance.ep.m_video_lesson.utils.CoursePlayUtils
import com.bytedance.ep.m_video_lesson.videomark.isMarkContentSupported
import com.bytedance.ep.settings.SettingsFacade
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.base.ToastUtils
import com.bytedance.ep.utils.ChannelUtil
import com.bytedance.news.common.service.manager.ServiceManager

class MoreActionView @JvmOverloads constructor(
    context: Context,
) : FrameLayout(context), View.OnClickListener {

    /**
     * Found once in init; findViewById casts to the declared type, so the layout must hold
     * matching views for these ids.
     */
    private val feedbackTextView: View
    private val feedbackView: View
    private val overlayWindowView: View
    private val contentView: View
    private val overlayWindowIcon: View
    private var loopModeView: View
    private val timeOffView: FullScreenMoreActionTimeOffView
    private var loopModeSwitch: SwitchCompat
    private var eyeProtectionSwitch: SwitchCompat
    private val danmakuSettingView: View
    /**
     * Null until setMoreViewCallback and again after clearCallback; while null, every user action
     * is dropped.
     */
    private var callback: MoreViewCallback? = null

    init {
        // Inflates into this FrameLayout itself, so the lookups below search its new children.
        inflate(context, R.layout.m_video_lesson_layer_player_extra_action, this)
        timeOffView = findViewById(R.id.layout_more_action_time_off)
        feedbackTextView = findViewById(R.id.tv_more_feedback)
        overlayWindowView = findViewById(R.id.tv_overlay_window)
        feedbackView = findViewById(R.id.tv_feedback)
        contentView = findViewById(R.id.contentView)
        eyeProtectionSwitch = findViewById(R.id.toggle_more_eye_protection_mode)
        loopModeSwitch = findViewById(R.id.toggle_more_loop_mode)
        danmakuSettingView = findViewById(R.id.tv_danmaku_setting)
        overlayWindowIcon = findViewById(R.id.iv_overlay_window)
        loopModeView = findViewById(R.id.tv_more_loop_mode)
        overlayWindowView.setOnClickListener(this)
        feedbackTextView.setOnClickListener(this)
        feedbackView.setOnClickListener(this)
        updateDownloadEntrance()
        initEyeProtectionSwitch()
        initMarkIgnoreSwitch()
        initDanmakuSwitch()
        initLocalTestView()
        // This runs before any callback is set, so callback is null here and the loop switch
        // starts unchecked until refreshLoopModeSwitch runs.
        initLoopModeSwitch()
    }

    fun clearCallback() {
        callback = null
    }

    private fun initLocalTestView() {
        // The type icon and the danmaku-setting entry are shown, and its click listener attached,
        // only on the local-test channel.
        if (ChannelUtil.isLocalTest()) {
            findViewById<ImageView>(R.id.iv_type).visibility = View.VISIBLE
            danmakuSettingView.visibility = View.VISIBLE
            danmakuSettingView.setOnClickListener(this)
        }
    }

    private fun updateDownloadEntrance() {
        // A missing service counts as disabled, which hides both the overlay-window text and its
        // icon.
        val videoLessonService = ServiceManager.getService(IVideoLessonService::class.java)
        if (videoLessonService?.isVideoDownloadEntranceEnable() != true) {
            overlayWindowView.visibility = View.GONE
            overlayWindowIcon.visibility = View.GONE
        }
    }

    private fun initDanmakuSwitch() {
        // The touch listener runs before the switch handles the touch and returns false so the
        // switch still toggles; at ACTION_UP the state is still the old one, so its inverse is
        // reported, e.g. unchecked at release reports true.
        findViewById<SwitchCompat>(R.id.sw_danmaku).setOnTouchListener { v, evt ->
            if (evt.action == MotionEvent.ACTION_UP) {
                val switch = findViewById<SwitchCompat>(R.id.sw_danmaku)
                switch.isChecked = switch.isChecked
                callback?.onDanmakuChanged(!switch.isChecked)
            }
            return@setOnTouchListener false
        }
    }

    fun refreshEyeProtectionSwitch() {
        // Setting isChecked fires the checked-change listener from initEyeProtectionSwitch only
        // when the value actually changes.
        eyeProtectionSwitch.isChecked = EyeProtectionManager.isEyeProtectionActivated()
    }

    fun refreshLoopModeSwitch() {
        // If the value changes, the listener set in initLoopModeSwitch fires and calls back with
        // the new value.
        loopModeSwitch.isChecked = callback?.isLoopModeEnabled() ?: false
    }

    fun refreshTimeOffView() {
        // Once hidden here, the timer view is never shown again by later calls.
        if (!DataPlatformExperiments.isPlayerMoreActionEnabled(true)) {
            timeOffView.visibility = View.GONE
            return
        }
        timeOffView.updateSelection()
    }

    private fun initEyeProtectionSwitch() {
        // The switch is shown only when the feature is enabled, but its listeners are attached
        // either way.
        if (EyeProtectionManager.isEyeProtectionEnabled()) {
            eyeProtectionSwitch.visibility = View.VISIBLE
            eyeProtectionSwitch.isChecked = EyeProtectionManager.isEyeProtectionActivated()
        } else {
            eyeProtectionSwitch.visibility = View.GONE
        }

        eyeProtectionSwitch.setOnTouchListener { v, evt ->
            if (evt.action == MotionEvent.ACTION_UP) {
                eyeProtectionSwitch.isChecked = eyeProtectionSwitch.isChecked
            }
            return@setOnTouchListener false
        }

        // Every change, by tap or by refreshEyeProtectionSwitch, applies the mode; the Lottie
        // animation is asked for only when turning it on.
        eyeProtectionSwitch.setOnCheckedChangeListener { _, isChecked ->
            EyeProtectionManager.checkEyeProtectionMode(
                isChecked,
                withLottie = isChecked
            )
        }
    }

    private fun initMarkIgnoreSwitch() {
        // Only the label text depends on isMarkContentSupported; the label and switch are always
        // made visible.
        if (isMarkContentSupported()) {
            findViewById<TextView>(R.id.tv_mark_ignore).text = ResourceUtils.getViewString(this, R.string.play_main_more_action_mark_ignore)
        } else {
            findViewById<TextView>(R.id.tv_mark_ignore).text = ResourceUtils.getViewString(this, R.string.play_main_more_action_mark_ignore_close)
        }
        findViewById<TextView>(R.id.tv_mark_ignore).visibility = View.VISIBLE
        findViewById<SwitchCompat>(R.id.sw_mark_ignore).visibility = View.VISIBLE
        // The stored value is set before the listener is attached, so this first value neither
        // writes settings nor calls back.
        val isChecked = CoursePlayUtils.isVideoMarkIgnoreOther()
        findViewById<SwitchCompat>(R.id.sw_mark_ignore).isChecked = isChecked
        findViewById<SwitchCompat>(R.id.sw_mark_ignore).setOnTouchListener { _, evt ->
            if (evt.action == MotionEvent.ACTION_UP) {
                val checked = findViewById<SwitchCompat>(R.id.sw_mark_ignore).isChecked
                findViewById<SwitchCompat>(R.id.sw_mark_ignore).isChecked = checked
            }
            return@setOnTouchListener false
        }
        findViewById<SwitchCompat>(R.id.sw_mark_ignore).setOnCheckedChangeListener { _, checked ->
            if (checked) {
                ToastUtils.showToastResourceDefault(context, R.string.mark_other_hide_tip)
            }
            // Saves under key_video_mark_ignore_other in local_settings before notifying the
            // callback; the toast appears only when switching on.
            SettingsFacade.getInstance()?.setValue("key_video_mark_ignore_other", checked, "local_settings")
            callback?.onLoopModeChanged(checked)
        }
    }

    private fun initLoopModeSwitch() {
        // Same flag as refreshTimeOffView; when it is off, both the switch and its label are
        // hidden and no listener is attached.
        if (!DataPlatformExperiments.isPlayerMoreActionEnabled(true)) {
            loopModeSwitch.visibility = View.GONE
            loopModeView.visibility = View.GONE
            return
        }
        loopModeSwitch.isChecked = callback?.isLoopModeEnabled() ?: false
        // Reports each change of the loop switch through onEyeProtectionChanged.
        loopModeSwitch.setOnCheckedChangeListener { _, isChecked ->
            callback?.onEyeProtectionChanged(isChecked)
        }
    }

    fun setMoreViewCallback(ifsMoreViewCallBack: MoreViewCallback) {
        callback = ifsMoreViewCallBack
    }

    override fun onClick(v: View?) {
        // Dispatches by view id: tv_overlay_window maps to onMarkPanelClick and tv_feedback to
        // onOverlayWindowClick; tv_danmaku_setting has this listener only on the local-test
        // channel.
        when (v?.id) {
            R.id.tv_more_feedback -> {
                callback?.onFeedbackClick()
            }
            R.id.tv_overlay_window -> {
                callback?.onMarkPanelClick()
            }
            R.id.tv_feedback -> {
                callback?.onOverlayWindowClick()
            }
            R.id.tv_danmaku_setting -> {
                callback?.onDanmakuSettingClick()
            }
        }
    }

    fun setDanmakuChecked(checked: Boolean) {
        // Nothing reacts here, because the danmaku switch has only a touch listener and no
        // checked-change listener.
        findViewById<SwitchCompat>(R.id.sw_danmaku).isChecked = checked
    }
}
