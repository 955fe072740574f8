/*
 * Gecko counts as on only when the remote courseware setting is true, the config's enabledCheck
 * passes and the local flag is set; a missing setting means off.
 */
package com.edu.classroom.base.gecko

import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.settings.CoreSettingsManager

object GeckoSwitch {
    private var enabled = true
    @JvmStatic
    fun isEnabled(): Boolean {
        return CoreSettingsManager.getClassroomCoreSettings().coursewareSettings()?.geckoSwitch == true
            && ClassroomConfig2.instance.geckoConfig.enabledCheck.invoke()
            && enabled
    }

    @JvmStatic
    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }
}
