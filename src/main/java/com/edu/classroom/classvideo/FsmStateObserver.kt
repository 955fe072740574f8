/*
 * Adapts the paired player and page field callback into one call to
 * ClassVideoManager.onFieldStatusChanged. It unwraps each field's data and the player field's
 * status, and a null field passes nulls.
 */
package com.edu.classroom.classvideo

import com.edu.classroom.message.fsm.CommonFieldData
import edu.drariza.classvideo.PlayerData
import edu.drariza.page.PageData

internal class FsmStateObserver(
    private val manager: ClassVideoManager
) : ((CommonFieldData<PlayerData>?, CommonFieldData<PageData>?) -> Unit) {
    override fun invoke(playerField: CommonFieldData<PlayerData>?, pageField: CommonFieldData<PageData>?) {
        manager.onFieldStatusChanged(playerField?.data, playerField?.status, pageField?.data)
    }
}
