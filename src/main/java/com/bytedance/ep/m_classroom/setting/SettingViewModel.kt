/*
 * Carries out classroom setting actions. The mute flags go to the injected StudentListController.
 * Eye protection is switched through EyeProtectionManager, and when it is turned off the hosting
 * ClassroomActivity is turned off too.
 */
package com.bytedance.ep.m_classroom.setting

import com.bytedance.ep.basebusiness.eyeprotection.EyeProtectionManager
import com.bytedance.ep.basebusiness.fragment.dialog.CommonDialogFragment
import com.bytedance.ep.m_classroom.base.viewmodel.BaseViewModel
import com.bytedance.ep.m_classroom.root.ClassroomActivity
import com.bytedance.ep.utils.LogHelper
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import javax.inject.Inject

class SettingViewModel @Inject constructor() : BaseViewModel() {
    /**
     * Field-injected: calling either mute method before injection throws, because the property is
     * lateinit.
     */
    @Inject
    lateinit var userInfoManager: com.edu.classroom.user.api.StudentListController

    fun setSelfMuted(prohibited: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any?>((if (prohibited) 1 else 0).toByte()), this, changeQuickRedirect, false, 9683).isSupported) {
            return
        }
        userInfoManager.muteVideo(prohibited)
    }

    fun setSelfUnmuted(prohibited: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any?>((if (prohibited) 1 else 0).toByte()), this, changeQuickRedirect, false, 9684).isSupported) {
            return
        }
        userInfoManager.muteAudio(prohibited)
    }

    fun changeEyeProtectionModeState(enable: Boolean, dialog: CommonDialogFragment?) {
        if (PatchProxy.proxy(arrayOf<Any?>((if (enable) 1 else 0).toByte(), dialog), this, changeQuickRedirect, false, 9686).isSupported) {
            return
        }
        // enable is passed as both of the first two arguments.
        EyeProtectionManager.checkEyeProtectionMode(enable, enable, dialog)
        // Only disabling also updates the activity; a null dialog, a dialog with no activity, or a
        // host that is not a ClassroomActivity skips this step.
        if (!enable) {
            val context = dialog?.activity
            if (context is ClassroomActivity) {
                context.setEyeProtection(false)
            }
        }
        LogHelper.debug("SettingViewModel", "isEeyProtectionModeEnable = $enable")
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
