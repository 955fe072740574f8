/*
 * Checks and requests the camera and audio permissions. For permissions the user has blocked from
 * being asked again, it shows a dialog that points to system settings.
 * requestAudioCameraPermissions hands the request to PermissionChecker and records in preferences
 * that a request was made. The activity must forward its result to onRequestPermissionsResult,
 * where PermissionChecker calls back a PermissionRequester that builds the dialog through
 * showGoSettingDialog. The flag written by markPermissionRequested is the same one
 * wasPermissionRequested reads.
 */
package com.drariza.scene.base.permission

import android.Manifest
import android.app.Activity
import android.content.Context
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.drariza.scene.base.BaseLogger
import com.drariza.scene.base.R
import com.drariza.scene.base.dialog.DialogHost
import com.drariza.scene.base.extension.showDialogSafely
import com.drariza.scene.base.preference.PreferenceHelper
import com.edu.classroom.base.permission.PermissionCallback
import com.edu.classroom.base.permission.PermissionChecker
import com.edu.classroom.base.permission.PermissionRequester
import com.edu.classroom.ui.framework.ClassroomActivity2
import com.edu.classroom.ui.framework.layout.LayoutContext

object PermissionHelper {

    private fun markPermissionRequested(context: Context) {
        // Uses the same key that wasPermissionRequested reads; nothing here ever sets it back to
        // false.
        PreferenceHelper.editor(context).putBoolean("request_audio_camera_perm", true).apply()
    }

    /* 是否有相机权限*/
    fun hasCameraPermission(context: Context?): Boolean {
        return PermissionChecker.getInstance().hasPermission(context, Manifest.permission.CAMERA)
    }

    /**
     * 音视频权限请求开关
     */
    fun wasPermissionRequested(context: Context): Boolean {
        // Returns false until markPermissionRequested has run against these preferences.
        return PreferenceHelper.preferences(context)
                .getBoolean("request_audio_camera_perm", false)
    }

    /* 是否有音频权限*/
    fun hasAudioPermissions(context: Context?): Boolean {
        // These two permissions are the ones showGoSettingDialog counts as audio.
        return PermissionChecker.getInstance().hasPermissions(context, arrayOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS))
    }

    /**
     * 申请音视频权限
     */
    fun requestAudioCameraPermissions(fragment: Fragment, callback: PermissionCallback? = null) {
        // Audio and camera are asked for together in one request.
        val permissions = arrayOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.CAMERA)
        PermissionChecker.getInstance().requestPermissions(fragment, permissions, callback)
        // The flag is written as soon as the request is issued, whatever the user answers, and is
        // skipped when the fragment has no context.
        fragment.context?.let { markPermissionRequested(it) }
    }

    fun onRequestPermissionsResult(activity: Activity, requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // The requester shows the settings dialog and returns true, or returns false when the
        // context is not a FragmentActivity. The go-setting and cancel actions it passes on come
        // from PermissionChecker.
        PermissionChecker.getInstance().onRequestPermissionsResult(activity, permissions, grantResults,
                object : PermissionRequester {
                    override fun requestPermissions(
                            context: Context,
                            permissionTips: String,
                            neverAskPermissions: Array<String>,
                            onGoSetting: (() -> Unit)?,
                            onCancel: (() -> Unit)?
                    ): Boolean {
                        (context as? FragmentActivity)?.let {
                            // Any FragmentActivity that is not a ClassroomActivity2 throws here
                            // instead of returning false.
                            val layoutContext = (it as ClassroomActivity2).themeManagerValue
                            // Only the never-ask permissions decide the dialog's title and text.
                            val fragment = showGoSettingDialog(it, neverAskPermissions,
                                    onGoSetting, onCancel, layoutContext)
                            fragment.showDialogSafely(it.supportFragmentManager)
                            return true
                        }
                        return false
                    }

                })
    }


    private fun showGoSettingDialog(
            context: Context,
            permissions: Array<String>,
            onGoSetting: (() -> Unit)?,
            onCancel: (() -> Unit)?,
            layoutContext: LayoutContext?
    ): DialogFragment {
        BaseLogger.d("go setting $permissions")
        // These are flags rather than counts: any number of audio entries sets audioExisted once,
        // and permissions other than these three are ignored.
        var cameraExisted = false
        var audioExisted = false
        for (permission in permissions) {
            when (permission) {
                Manifest.permission.CAMERA -> cameraExisted = true
                Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS ->
                    audioExisted = true
            }
        }
        // Example: [CAMERA, RECORD_AUDIO] gives the audio name, then "、", then the camera name.
        // [MODIFY_AUDIO_SETTINGS] alone gives just the audio name, and an empty array or only
        // other permissions gives an empty word.
        val titleWord = if (cameraExisted && audioExisted) {
            context.getString(R.string.audioName) + "、" + context.getString(R.string.cameraName)
        } else if (cameraExisted) {
            context.getString(R.string.cameraName)
        } else if (audioExisted) {
            context.getString(R.string.audioName)
        } else {
            ""
        }
        // The word fills the single format argument of titleFormat.
        val title = context.getString(R.string.titleFormat, titleWord)
        // The tip follows the same four cases and falls back to defaultTip when neither camera nor
        // audio was found.
        val tip = if (cameraExisted && audioExisted) {
            context.getString(R.string.audioAndCameraTip)
        } else if (cameraExisted) {
            context.getString(R.string.cameraTip)
        } else if (audioExisted) {
            context.getString(R.string.audioTip)
        } else {
            context.getString(R.string.defaultTip)
        }
        // layoutContext may be null and is handed to the builder unchanged.
        val builder = DialogHost.DialogBuilder(context, layoutContext)
        builder.setTitle(title)
        builder.setDescription(tip)
        // The left button is cancel and the right one goes to settings; the listeners below call
        // the matching callback only when one was supplied.
        builder.setLeftText(context.getString(R.string.common_dialog_cancel))
        builder.setRightText(context.getString(R.string.permission_go_setting))
        builder.setLeftListener(object : DialogHost.DialogButtonListener {
            override fun onClick(dialog: DialogHost) {
                onCancel?.invoke()
                dialog.show()
            }
        })
        builder.setRightListener(object : DialogHost.DialogButtonListener {
            override fun onClick(dialog: DialogHost) {
                onGoSetting?.invoke()
                dialog.show()
            }
        })
        // The dialog is returned without being shown; the caller shows it through
        // showDialogSafely.
        return builder.create()
    }
}
