/*
 * Defines a queued dialog fragment with immediate priority and a cover-former strategy under the
 * key "fore_logout". It tells the user the account is signed in elsewhere, and its single button
 * finishes every task of the app. The companion show finds the top FragmentActivity, switches to
 * the UI thread and commits the fragment at once. initContentView reuses the shared alert layout,
 * hiding the negative button, the second title and the content line so only the title and one
 * button remain.
 */
package com.bytedance.ep.basebusiness.utils.force_dialog

import android.app.ActivityManager
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.bytedance.ep.basebusiness.AppResources
import com.bytedance.ep.basebusiness.dialog.inside.QueuedDialogFragment
import com.bytedance.ep.basebusiness.dialog.utils.DialogUtils
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.utils.ActivityUtils
import com.bytedance.ep.utils.logging.AppLogger
import com.bytedance.ep.utils.setWidth

class ForeLogoutDialog : QueuedDialogFragment() {
    override val define: DialogUtils.Define =
        DialogUtils.Define(DialogUtils.Priority.IMMEDIATE, DialogUtils.Strategy.CoverFormer,
            "fore_logout"
        )

    override fun getLayoutResId(): Int = AppResources.LayoutIds.alertDialog

    private fun exitAPP() {
        try {
            // activity is null once the fragment is detached, and then nothing is finished.
            val manager = activity?.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            val tasks: List<ActivityManager.AppTask>? = manager?.appTasks
            tasks?.forEach {
                it.finishAndRemoveTask()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            AppLogger.error(
                "Update",
                "exitAPP error:" + ex.message
            )
        }
    }

    override fun initContentView(parent: FrameLayout) {
        // The 288 dp width is converted to pixels for the current density.
        parent.setWidth(ResourceUtils.dpToPx(288).toInt())
        val title = parent.findViewById<TextView>(AppResources.Ids.title)
        val content = parent.findViewById<TextView>(AppResources.Ids.content)
        val positive = parent.findViewById<TextView>(AppResources.Ids.positiveButton)
        // Looks up the positive button id, so the label set on the next line lands on the same
        // view as positive.
        val negative = parent.findViewById<TextView>(AppResources.Ids.positiveButton)
        negative.text = getText(AppResources.ResourceStrings.positiveButtonText)
        // The real negative button is found here and hidden.
        val neg_bt = parent.findViewById<TextView>(AppResources.Ids.negativeButton)
        neg_bt.visibility = View.GONE
        val tv_title2 = parent.findViewById<View>(AppResources.Ids.secondTitle)
        tv_title2.visibility = View.GONE
        title.text = "本账号已在其他设备登录"
        content.visibility = View.GONE
        // The click handler does not dismiss the dialog; it only ends the app's tasks.
        positive.setOnClickListener {
            exitAPP()
        }
    }

    /**
     * Always reports the dialog as not cancelable, whatever setCancelable was given.
     */
    override fun isCancelable(): Boolean = false

    companion object {
        fun show() {
            // Returns silently when the top activity is missing or is not a FragmentActivity.
            val activity = ActivityUtils.getTopActivity() as? FragmentActivity ?: return
            activity.runOnUiThread {
                showIn(activity)
            }
        }

        private fun showIn(activity: FragmentActivity) {
            val fragmentManager = activity.supportFragmentManager
            val fragmentTransaction = fragmentManager.beginTransaction()
            fragmentTransaction.add(
                ForeLogoutDialog(),
                "ForeLogoutDialog"
            )
            // Runs the transaction synchronously and skips the exception Android throws when the
            // activity's state has already been saved.
            fragmentTransaction.commitNowAllowingStateLoss()
        }
    }
}
