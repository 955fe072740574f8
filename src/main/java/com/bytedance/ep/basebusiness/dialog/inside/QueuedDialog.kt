/*
 * Contract driven by DialogQueueManager: define orders the dialog, turn shows it, cut dismisses
 * it, and isActive lets the manager prune it.
 */
package com.bytedance.ep.basebusiness.dialog.inside

import com.bytedance.ep.basebusiness.dialog.utils.DialogUtils

interface QueuedDialog {

    val isActive: Boolean

    val define: DialogUtils.Define

    fun turn(): Boolean

    fun cut()

}
