/*
 * Asks for the system overlay permission before a floating-window action, and runs that action
 * when the permission is already granted. checkOverlayPermission logs an entrance click and
 * updates key-value flags. It then hands its own request code, message and callbacks to
 * checkPermissionAndShowOverlayWindow, along with an action that picks between the guide and
 * finishToHome(true). checkPermissionAndShowOverlayWindow stops with a toast below Android M. It
 * runs the action on a VideoLessonActivity when overlays are allowed. Otherwise it shows a dialog
 * whose confirm starts the given intent for result under the request code.
 */
package com.bytedance.ep.m_video_lesson.utils

import android.os.Build
import android.provider.Settings
import androidx.fragment.app.FragmentActivity
import com.bytedance.ep.m_video_lesson.VideoLessonResources
import com.bytedance.ep.m_video_lesson.logger.CourseLessonLogger
import com.bytedance.ep.m_video_lesson.root.VideoLessonActivity
import com.bytedance.ep.uikit.base.ToastUtils
import com.bytedance.ep.utils.AppUtils
import com.bytedance.ep.utils.keva.getValue
import com.bytedance.ep.utils.keva.putValue
import com.bytedance.ep.utils.LogHelper
import com.bytedance.services.apm.api.EnsureManager
import com.ss.android.videoshop.context.VideoContext

/**
 * 检查悬浮窗权限，有需要的话弹出权限开启提示框
 */
fun checkOverlayPermission(
    activity: FragmentActivity,
    onAllow: (() -> Unit)? = null,
    dialogCancel: (() -> Unit)? = null
) {
    // The click is logged only when a logger is found for this activity, before any permission
    // check.
    CourseLessonLogger.fromContext(activity)?.let { CourseLessonLogger.sendEntranceClick(it.currentExtra) }
    // keva 中仍标记需要展示引导，或未安装对应应用时，展示引导
    val needShowGuideLayer = getValue("keva_show_guide_lemon_layer", true, "keva_repo_panel_item") ||
        !AppUtils.isPackageInstalled("com.lemon.lv", activity)
    // 不再展示 cut while play 的提示点
    putValue(false, "keva_show_cut_while_play_dot", "keva_repo_panel_item")
    // Both flags are handled before the permission check. The guide decision is fixed at call
    // time, and the dot flag is cleared even if the user later cancels or refuses.
    checkPermissionAndShowOverlayWindow(
        activity,
        requestCode = 1002,
        messageRes = VideoLessonResources.StringId.checkOverlayPermissionMessage,
        dialogConfirm = onAllow,
        dialogCancel = dialogCancel,
        action = {
            if (needShowGuideLayer) {
                // The action has VideoLessonActivity as its receiver, so both calls go to that
                // activity.
                showLemonGuide()
            } else {
                finishToHome(true)
            }
        }
    )
}

/**
 * 检测用户是否需要申请悬浮窗权限，有需要则弹出权限申请提示框
 */
fun checkPermissionAndShowOverlayWindow(
    activity: FragmentActivity,
    requestCode: Int = 1001,
    messageRes: Int = VideoLessonResources.StringId.defaultOverlayPermissionMessage,
    dialogConfirm: (() -> Unit)? = null,
    dialogCancel: (() -> Unit)? = null,
    action: VideoLessonActivity.() -> Unit = { finishToHome() }
) {
    // Settings.canDrawOverlays exists only from API 23. On older systems neither callback nor the
    // action runs.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
        ToastUtils.showToast(activity, "系统版本太低，暂未适配!")
        return
    }
    // If the activity is not a VideoLessonActivity, the granted case does nothing at all.
    if (Settings.canDrawOverlays(activity)) {
        // 如果是 VideoLessonActivity，执行传入的动作
        (activity as? VideoLessonActivity)?.action()
    } else {
        VideoContext.a(activity)
        // If no dialog is returned, nothing is shown and neither dialogConfirm nor dialogCancel is
        // called.
        PipPermissionDialogUtils.showPipPermissionDialog(
            activity,
            messageRes,
            confirm = {
                try {
                    // dialogConfirm runs only after startActivityForResult returns without
                    // throwing. When no page handles the intent, the caller's callback is skipped
                    // and the failure is only reported and logged.
                    activity.startActivityForResult(it, requestCode)
                    dialogConfirm?.invoke()
                } catch (e: Throwable) {
                    EnsureManager.ensureNotReachHere(e)
                    LogHelper.debug("checkPermissionAndShowOverlayWindow", "overlay permissions page not found!")
                }
            },
            cancel = { dialogCancel?.invoke() }
        )?.showAllowingStateLoss(activity.supportFragmentManager, "request_permission")
    }
}

/**
 * The overlay window's permission request (its callers: the page's toolbar and more-action panel):
 * with the permission the page leaves for the small window, else the permission dialog asks for it
 * ([onAllow] once the settings page opens).
 */
object OverlayPermissionHelper {
    /**
     * The message and the action both take their defaults, so a granted permission leads to
     * finishToHome() on a VideoLessonActivity.
     */
    fun requestOverlayPermission(activity: FragmentActivity, requestCode: Int = 1001, onAllow: (() -> Unit)? = null) {
        checkPermissionAndShowOverlayWindow(activity, requestCode, dialogConfirm = onAllow)
    }
}
