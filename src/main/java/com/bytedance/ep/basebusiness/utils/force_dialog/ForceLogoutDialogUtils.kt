/*
 * Shows a non-cancelable "signed in on another device" notice on the top activity at most once
 * until the flag is cleared. A FragmentActivity gets the queued ForeLogoutDialog fragment, and any
 * other activity gets a builder dialog; either way the confirm button finishes the app's tasks.
 * show3 is synchronized and checks and sets the volatile flag before posting, so concurrent
 * callers post only one dialog, and setShown is the only way to allow another.
 */
package com.bytedance.ep.basebusiness.utils.force_dialog

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.bytedance.ep.basebusiness.AppResources
import com.bytedance.ep.basebusiness.uikit.dialog.UIBaseDialogBuilder
import com.bytedance.ep.utils.ActivityUtils
import com.bytedance.ep.utils.logging.AppLogger

object ForceLogoutDialogUtils {

    @Synchronized
    fun show3() {
        // Returns before touching the flag when there is no top activity, so a later call can
        // still show the notice.
        val currentActivity = ActivityUtils.getTopActivity() ?: return
        if (shown) return
        // Set before either dialog is posted to the main thread, not once it is on screen.
        shown = true
        if (currentActivity is FragmentActivity) {
            // ForeLogoutDialog.show looks up the top activity again itself and may return without
            // showing, even though the flag is already set.
            ForeLogoutDialog.show()
        } else {
            currentActivity.runOnUiThread {
                showDialog(currentActivity)
            }
        }
    }

    @Volatile
    private var shown = false

    /**
     * Not synchronized; passing false lets the next show3 call post a dialog again.
     */
    fun setShown(shown: Boolean) {
        this.shown = shown
    }

    private fun showDialog(activity: Activity) {
        val builder = UIBaseDialogBuilder(activity)
        //强制退出登陆、返回按钮不生效。
        builder.setCancelable(false)
        builder.setCanceledOnTouchOutside(false)
        builder.setNegativeButtonHidden(true)
        builder.setMessage("本账号已在其他设备登录")
        builder.setPositiveButtonText(AppResources.ResourceStrings.positiveButtonText)
        // The listener captures this activity and uses its ActivityManager to end the app's tasks.
        builder.setPositiveClickListener { v -> exitApp(activity, v) }
        builder.create().show()

        // Marked again after show(), on the main thread; show3 has already set it before posting.
        shown = true
    }

    private fun exitApp(activity: Activity, v: View) {
        try {
            val manager = activity.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            val tasks: List<ActivityManager.AppTask>? = manager?.appTasks
            // Each AppTask of the app is finished and removed from recents.
            tasks?.forEach {
                it.finishAndRemoveTask()
            }
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
            AppLogger.error(
                "ForceLogoutDialogUtils",
                "exitAPP error:" + ex.message
            )
        }
    }
}
