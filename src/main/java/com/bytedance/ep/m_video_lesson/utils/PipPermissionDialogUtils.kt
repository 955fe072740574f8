/*
 * Shows an overlay-permission alert and logs which button the user pressed. The method hands both
 * button handlers to AlertDialogUtils. Confirm logs a settings click and gives the caller an
 * intent for the overlay-permission screen. Cancel logs a cancel click and calls the caller's
 * cancel, and PipPopupShowAction logs the show event.
 */
package com.bytedance.ep.m_video_lesson.utils

import android.content.Intent
import android.provider.Settings
import androidx.fragment.app.FragmentActivity
import com.bytedance.ep.basebusiness.fragment.dialog.StandardAlertDialog
import com.bytedance.ep.basebusiness.utils.AlertDialogUtils
import com.bytedance.ep.business_utils.debug.LogEvent
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

/**
 * 画中画权限弹窗 tracker埋点
 **/
object PipPermissionDialogUtils {
    /**
     * Returns whatever AlertDialogUtils returns, which may be null; source is forwarded unchanged.
     */
    @JvmStatic
    fun showPipPermissionDialog(
        activity: FragmentActivity,
        source: Int,
        confirm: ((intent: Intent) -> Unit)?,
        cancel: (() -> Unit)?
    ): StandardAlertDialog? {
        val proxyResult = PatchProxy.proxy(
            arrayOf<Any?>(
                activity,
                source,
                confirm,
                cancel
            ),
            null,
            changeQuickRedirect,
            true,
            20955
        )
        if (proxyResult.isSupported) {
            // A supported redirect's result is cast to a non-null StandardAlertDialog.
            return proxyResult.result as StandardAlertDialog
        }
        // The confirm handler only builds the ACTION_MANAGE_OVERLAY_PERMISSION intent; starting it
        // is left to the caller's confirm, so with a null confirm the button only logs.
        return AlertDialogUtils.showAlertDialog(
            activity,
            source,
            title = "",
            confirm = {
                if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 20949).isSupported) {
                    // Leaves the confirm handler early, skipping both the log and the callback,
                    // when a redirect handles it.
                    return@showAlertDialog
                }
                LogEvent.EventBuilder
                    .obtain("pip_permission_popup_click")
                    .addString("position", "settings")
                    .flush()
                val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)
                confirm?.invoke(intent)
            },
            cancel = {
                if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 20950).isSupported) {
                    // Same early exit for the cancel handler, which otherwise logs position cancel
                    // before calling cancel.
                    return@showAlertDialog
                }
                LogEvent.EventBuilder
                    .obtain("pip_permission_popup_click")
                    .addString("position", "cancel")
                    .flush()
                cancel?.invoke()
            },
            show = PipPopupShowAction
        )
    }

    /**
     * Redirect passed to PatchProxy.proxy by the method and by both button handlers.
     */
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
}
