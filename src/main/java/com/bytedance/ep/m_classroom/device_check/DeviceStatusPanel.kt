/*
 * Drives a device-check panel inside an already inflated root view. It shows the camera, sound and
 * microphone rows as normal or abnormal, and it styles the confirm and cancel buttons by the
 * overall result. The constructor wires the click handlers once. After that, updateStatus and
 * updatePermissions rewrite row icons, texts, typefaces and enabled flags from maps keyed by
 * "camera_page_status", "sound_page_status" and "mic_page_status", where a missing key counts as
 * false. A row's enabled flag also gates its click, so camera and mic taps reach
 * OptionSelectListener only while these updates leave that row enabled.
 */
package com.bytedance.ep.m_classroom.device_check

import android.app.Activity
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bytedance.ep.m_classroom.ClassroomResources
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import java.util.HashMap

/**
 * Holds no view references of its own. Every update looks views up again through
 * rootView.findViewById, so the root must contain every id used here.
 */
class DeviceStatusPanel {
    /**
     * Receives true from the confirm button and false from the cancel button; when null, those
     * taps do nothing.
     */
    private val statusToggleListener: StatusToggleListener?
    private val optionSelectListener: OptionSelectListener?
    private val rootView: View
    /**
     * Used only for its resources, to load the row and result strings and the confirm button's
     * text colours.
     */
    private val activity: Activity

    /**
     * Registers the four click listeners at once, so root must already hold the confirm, cancel,
     * camera-layout and mic-layout views. Each lambda hands this panel to a static handler in the
     * companion object. The sound row gets no listener.
     */
    constructor(activity: Activity, root: View, statusToggleListener: StatusToggleListener?, optionSelectListener: OptionSelectListener?) {
        this.activity = activity
        this.rootView = root
        this.statusToggleListener = statusToggleListener
        this.optionSelectListener = optionSelectListener
        this.rootView.findViewById<TextView>(ClassroomResources.Id.device_check_confirm_button)
            .setOnClickListener(View.OnClickListener { view -> onConfirmClick(this, view) })
        this.rootView.findViewById<TextView>(ClassroomResources.Id.device_check_cancel_button)
            .setOnClickListener(View.OnClickListener { view -> onCancelClick(this, view) })
        this.rootView.findViewById<RelativeLayout>(ClassroomResources.Id.device_camera_status_layout)
            .setOnClickListener(View.OnClickListener { view -> onCameraClick(this, view) })
        this.rootView.findViewById<RelativeLayout>(ClassroomResources.Id.device_mic_status_layout)
            .setOnClickListener(View.OnClickListener { view -> onMicClick(this, view) })
    }

    /**
     * Rewrites all three rows and the overall result from statusMap. For each device, false shows
     * the abnormal state in bold and enables the row so it can be tapped; true shows the normal
     * text and disables the row. Example: {camera_page_status=true, mic_page_status=true} with no
     * sound key gives normal camera and mic rows, an abnormal sound row, the failed result text, a
     * hidden cancel button and the disabled confirm styling.
     */
    fun updateStatus(statusMap: HashMap<String, Boolean>) {
        // When PatchProxy reports the call as supported, none of the body below runs.
        if (PatchProxy.proxy(arrayOf<Any?>(statusMap), this, changeQuickRedirect, false, 7828).isSupported) {
            return
        }
        // A missing key reads as false, so an empty map marks every device abnormal.
        val cameraOn = statusMap["camera_page_status"] ?: false
        if (!cameraOn) {
            this.rootView.findViewById<ImageView>(ClassroomResources.Id.device_camera_normal_icon).visibility = View.GONE
            this.rootView.findViewById<ImageView>(ClassroomResources.Id.device_camera_abnormal_icon).visibility = View.VISIBLE
            this.rootView.findViewById<TextView>(ClassroomResources.Id.device_camera_status_text).text =
                this.activity.resources.getString(ClassroomResources.StringRes.device_camera_abnormal)
            this.rootView.findViewById<TextView>(ClassroomResources.Id.device_camera_status_text).typeface = Typeface.defaultFromStyle(
                Typeface.BOLD)
        } else {
            this.rootView.findViewById<ImageView>(ClassroomResources.Id.device_camera_normal_icon).visibility = View.VISIBLE
            this.rootView.findViewById<ImageView>(ClassroomResources.Id.device_camera_abnormal_icon).visibility = View.GONE
            this.rootView.findViewById<TextView>(ClassroomResources.Id.device_camera_status_text).text =
                this.activity.resources.getString(ClassroomResources.StringRes.device_status_normal)
            this.rootView.findViewById<TextView>(ClassroomResources.Id.device_camera_status_text).typeface = Typeface.defaultFromStyle(
                Typeface.NORMAL)
        }
        // The row is enabled exactly when the camera is not working, and that is what lets
        // onCameraClick forward a tap.
        setGroupEnabled(this.rootView.findViewById<RelativeLayout>(ClassroomResources.Id.device_camera_status_layout), !cameraOn)
        val soundOn = statusMap["sound_page_status"] ?: false
        // Unlike the camera and mic branches, the sound branch below changes only the normal icon,
        // the text and the typeface, with no abnormal icon to toggle.
        setGroupEnabled(this.rootView.findViewById<RelativeLayout>(ClassroomResources.Id.device_sound_status_layout), !soundOn)
        if (!soundOn) {
            this.rootView.findViewById<ImageView>(ClassroomResources.Id.device_sound_normal_icon).visibility = View.GONE
            this.rootView.findViewById<TextView>(ClassroomResources.Id.device_sound_status_text).text =
                this.activity.resources.getString(ClassroomResources.StringRes.device_sound_abnormal)
            this.rootView.findViewById<TextView>(ClassroomResources.Id.device_sound_status_text).typeface = Typeface.defaultFromStyle(
                Typeface.BOLD)
        } else {
            this.rootView.findViewById<ImageView>(ClassroomResources.Id.device_sound_normal_icon).visibility = View.VISIBLE
            this.rootView.findViewById<TextView>(ClassroomResources.Id.device_sound_status_text).text =
                this.activity.resources.getString(ClassroomResources.StringRes.device_status_normal)
            this.rootView.findViewById<TextView>(ClassroomResources.Id.device_sound_status_text).typeface = Typeface.defaultFromStyle(
                Typeface.NORMAL)
        }
        val micOn = statusMap["mic_page_status"] ?: false
        setGroupEnabled(this.rootView.findViewById<RelativeLayout>(ClassroomResources.Id.device_mic_status_layout), !micOn)
        if (!micOn) {
            this.rootView.findViewById<ImageView>(ClassroomResources.Id.device_mic_normal_icon).visibility = View.GONE
            this.rootView.findViewById<ImageView>(ClassroomResources.Id.device_mic_abnormal_icon).visibility = View.VISIBLE
            this.rootView.findViewById<TextView>(ClassroomResources.Id.device_mic_status_text).text =
                this.activity.resources.getString(ClassroomResources.StringRes.device_mic_abnormal)
            this.rootView.findViewById<TextView>(ClassroomResources.Id.device_mic_status_text).typeface = Typeface.defaultFromStyle(
                Typeface.BOLD)
        } else {
            this.rootView.findViewById<ImageView>(ClassroomResources.Id.device_mic_normal_icon).visibility = View.VISIBLE
            this.rootView.findViewById<ImageView>(ClassroomResources.Id.device_mic_abnormal_icon).visibility = View.GONE
            this.rootView.findViewById<TextView>(ClassroomResources.Id.device_mic_status_text).text =
                this.activity.resources.getString(ClassroomResources.StringRes.device_status_normal)
            this.rootView.findViewById<TextView>(ClassroomResources.Id.device_mic_status_text).typeface = Typeface.defaultFromStyle(
                Typeface.NORMAL)
        }
        // All three flags must be true for the pass result; any single false falls through to the
        // failed styling below.
        if (cameraOn && soundOn && micOn) {
            this.rootView.findViewById<TextView>(ClassroomResources.Id.device_check_result_text).text =
                this.activity.resources.getString(ClassroomResources.StringRes.device_check_passed)
            // The cancel button is visible only after a pass.
            this.rootView.findViewById<TextView>(ClassroomResources.Id.device_check_cancel_button).visibility = View.VISIBLE
            this.rootView.findViewById<TextView>(ClassroomResources.Id.device_check_confirm_button)
                .setBackgroundResource(ClassroomResources.Drawable2.device_check_confirm_enabled_bg)
            this.rootView.findViewById<TextView>(ClassroomResources.Id.device_check_confirm_button)
                .setTextColor(this.activity.resources.getColor(ClassroomResources.ClassroomDimens.device_check_confirm_enabled_text))
            // Returning here skips the failed-state updates below.
            return
        }
        this.rootView.findViewById<TextView>(ClassroomResources.Id.device_check_result_text).text =
            this.activity.resources.getString(ClassroomResources.StringRes.device_check_failed)
        this.rootView.findViewById<TextView>(ClassroomResources.Id.device_check_cancel_button).visibility = View.GONE
        // Only the background and text colour change here; the button's enabled state is left as
        // it is, so a tap still reaches onConfirmClick.
        this.rootView.findViewById<TextView>(ClassroomResources.Id.device_check_confirm_button)
            .setBackgroundResource(ClassroomResources.Drawable2.device_check_confirm_disabled_bg)
        this.rootView.findViewById<TextView>(ClassroomResources.Id.device_check_confirm_button)
            .setTextColor(this.activity.resources.getColor(ClassroomResources.ClassroomDimens.device_check_confirm_disabled_text))
    }

    /**
     * Sets the flag on the group and on its direct children only, so grandchildren keep their own
     * state. The do-while visits each child index once; for example, 3 children set indices 0, 1
     * and 2. The childCount > 0 guard keeps it from calling getChildAt(0) on an empty group.
     */
    private fun setGroupEnabled(viewGroup: ViewGroup, enabled: Boolean) {
        // The Boolean is passed to PatchProxy as a byte, 1 for true and 0 for false.
        if (PatchProxy.proxy(arrayOf<Any>(viewGroup, (if (enabled) 1 else 0).toByte()), this, changeQuickRedirect, false, 7829).isSupported) {
            return
        }
        viewGroup.isEnabled = enabled
        val childCount = viewGroup.childCount
        if (childCount > 0) {
            var i = 0
            do {
                val next = i + 1
                viewGroup.getChildAt(i).isEnabled = enabled
                i = next
            } while (next < childCount)
        }
    }

    /**
     * Overlays permission results on rows whose device status is false or missing, and leaves rows
     * that already work untouched. A granted permission disables the row and shows the normal icon
     * with the permission-granted text. A refused permission enables the row and shows the
     * abnormal icon with bold text. Example: camera status false with camera permission true gives
     * a disabled camera row, so onCameraClick stops notifying. The sound row, the result text and
     * both buttons are not changed here.
     */
    fun updatePermissions(permissionMap: HashMap<String, Boolean>, statusMap: HashMap<String, Boolean>) {
        if (PatchProxy.proxy(arrayOf<Any?>(permissionMap, statusMap),
                this,
                changeQuickRedirect,
                false,
                7824).isSupported) {
            return
        }
        // A missing permission key counts as not granted.
        val cameraPermissionGranted = permissionMap["camera_page_status"] ?: false
        if (!(statusMap["camera_page_status"] ?: false)) {
            setGroupEnabled(this.rootView.findViewById<RelativeLayout>(ClassroomResources.Id.device_camera_status_layout),
                !cameraPermissionGranted)
            if (cameraPermissionGranted) {
                this.rootView.findViewById<ImageView>(ClassroomResources.Id.device_camera_normal_icon).visibility = View.VISIBLE
                this.rootView.findViewById<ImageView>(ClassroomResources.Id.device_camera_abnormal_icon).visibility = View.GONE
                this.rootView.findViewById<TextView>(ClassroomResources.Id.device_camera_status_text).text =
                    this.activity.resources.getString(ClassroomResources.StringRes.device_permission_granted)
                this.rootView.findViewById<TextView>(ClassroomResources.Id.device_camera_status_text).typeface = Typeface.defaultFromStyle(
                    Typeface.NORMAL)
            } else {
                this.rootView.findViewById<ImageView>(ClassroomResources.Id.device_camera_normal_icon).visibility = View.GONE
                this.rootView.findViewById<ImageView>(ClassroomResources.Id.device_camera_abnormal_icon).visibility = View.VISIBLE
                this.rootView.findViewById<TextView>(ClassroomResources.Id.device_camera_status_text).text =
                    this.activity.resources.getString(ClassroomResources.StringRes.device_camera_abnormal)
                this.rootView.findViewById<TextView>(ClassroomResources.Id.device_camera_status_text).typeface = Typeface.defaultFromStyle(
                    Typeface.BOLD)
            }
        }
        val micPermissionGranted = permissionMap["mic_page_status"] ?: false
        if (!(statusMap["mic_page_status"] ?: false)) {
            setGroupEnabled(this.rootView.findViewById<RelativeLayout>(ClassroomResources.Id.device_mic_status_layout), !micPermissionGranted)
            if (micPermissionGranted) {
                this.rootView.findViewById<ImageView>(ClassroomResources.Id.device_mic_normal_icon).visibility = View.VISIBLE
                this.rootView.findViewById<ImageView>(ClassroomResources.Id.device_mic_abnormal_icon).visibility = View.GONE
                this.rootView.findViewById<TextView>(ClassroomResources.Id.device_mic_status_text).text =
                    this.activity.resources.getString(ClassroomResources.StringRes.device_permission_granted)
                this.rootView.findViewById<TextView>(ClassroomResources.Id.device_mic_status_text).typeface = Typeface.defaultFromStyle(
                    Typeface.NORMAL)
                // Returning here skips the refused-permission styling below; this block is the
                // method's last step either way.
                return
            }
            this.rootView.findViewById<ImageView>(ClassroomResources.Id.device_mic_normal_icon).visibility = View.GONE
            this.rootView.findViewById<ImageView>(ClassroomResources.Id.device_mic_abnormal_icon).visibility = View.VISIBLE
            this.rootView.findViewById<TextView>(ClassroomResources.Id.device_mic_status_text).text =
                this.activity.resources.getString(ClassroomResources.StringRes.device_mic_abnormal)
            this.rootView.findViewById<TextView>(ClassroomResources.Id.device_mic_status_text).typeface = Typeface.defaultFromStyle(
                Typeface.BOLD)
        }
    }

    /**
     * Receives 0 for the camera row and 1 for the microphone row, and only while that row's layout
     * is enabled.
     */
    interface OptionSelectListener {
        fun onOptionSelected(option: Int)
    }

    interface StatusToggleListener {
        fun onStatusToggled(result: Boolean)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * The handlers are static and take the panel explicitly; the view argument is only handed
         * to PatchProxy.
         */
        private fun onCancelClick(panel: DeviceStatusPanel, view: View) {
            if (PatchProxy.proxy(arrayOf<Any?>(panel, view), null, changeQuickRedirect, true, 7827).isSupported) {
                return
            }
            if (panel.statusToggleListener != null) {
                panel.statusToggleListener.onStatusToggled(false)
            }
        }

        /**
         * Forwards a tap only while the camera layout is enabled. updateStatus enables it when the
         * camera is not working, and updatePermissions enables it when the permission is also not
         * granted.
         */
        private fun onCameraClick(panel: DeviceStatusPanel, view: View) {
            if (PatchProxy.proxy(arrayOf<Any?>(panel, view), null, changeQuickRedirect, true, 7825).isSupported) {
                return
            }
            // option 0: camera
            if (panel.rootView.findViewById<RelativeLayout>(ClassroomResources.Id.device_camera_status_layout).isEnabled
                && panel.optionSelectListener != null) {
                panel.optionSelectListener.onOptionSelected(0)
            }
        }

        /**
         * Uses the same gate as onCameraClick, based on the microphone layout's current enabled
         * flag.
         */
        private fun onMicClick(panel: DeviceStatusPanel, view: View) {
            if (PatchProxy.proxy(arrayOf<Any?>(panel, view), null, changeQuickRedirect, true, 7826).isSupported) {
                return
            }
            // option 1: microphone
            if (panel.rootView.findViewById<RelativeLayout>(ClassroomResources.Id.device_mic_status_layout).isEnabled
                && panel.optionSelectListener != null) {
                panel.optionSelectListener.onOptionSelected(1)
            }
        }

        /**
         * Calls onStatusToggled(true) whatever result updateStatus last showed, because the
         * confirm button is only restyled and never disabled.
         */
        private fun onConfirmClick(panel: DeviceStatusPanel, view: View) {
            if (PatchProxy.proxy(arrayOf<Any?>(panel, view), null, changeQuickRedirect, true, 7823).isSupported) {
                return
            }
            if (panel.statusToggleListener != null) {
                panel.statusToggleListener.onStatusToggled(true)
            }
        }
    }
}
