/*
 * Shows a notice that cannot be cancelled, saying the account is logged in on another device, and
 * closes the app when the user confirms. showDialog may be called from any thread: it picks the
 * current top activity and posts a task to that activity's UI thread. The task adds a new dialog
 * fragment through the activity's fragment manager. The dialog fills the common layout, hides the
 * cancel button and its divider, and wires confirm to exitAPP, which finishes every app task. Each
 * method first calls PatchProxy and returns early when that call reports itself as supported.
 */
package com.bytedance.ep.basebusiness

import android.app.ActivityManager
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity

import com.bytedance.ep.basebusiness.dialog.inside.QueuedDialogFragment
import com.bytedance.ep.basebusiness.dialog.utils.DialogUtils
import com.bytedance.ep.uikit.base.dpToPx
import com.bytedance.ep.utils.TopActivityHolder
import com.bytedance.ep.utils.setWidth
import com.bytedance.ep.utils.log.LogHelper
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class ForeLogoutDialog : QueuedDialogFragment() {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Does nothing when there is no top activity or it is not a FragmentActivity, because the
         * dialog needs a support fragment manager.
         */
        fun showDialog() {
            if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 118).isSupported) {
                return
            }

            val topActivity = TopActivityHolder.getTopActivity()
            if (topActivity != null && topActivity is FragmentActivity) {
                // runOnUiThread runs the task at once when already on the UI thread and queues it
                // otherwise, so showDialog is safe to call off the main thread.
                topActivity.runOnUiThread(ShowLogoutDialogTask(topActivity))
            }
        }

        private class ShowLogoutDialogTask(
            private val validTopActivity: FragmentActivity,
        ) : Runnable {
            companion object {
                @JvmField
                var changeQuickRedirect: ChangeQuickRedirect? = null
            }

            override fun run() {
                if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 117).isSupported) {
                    return
                }

                val fragmentManager = validTopActivity.supportFragmentManager
                val fragmentTransaction = fragmentManager.beginTransaction()
                // Each run creates a new dialog instance and adds it under the tag
                // "ForeLogoutDialog".
                fragmentTransaction.add(ForeLogoutDialog(), "ForeLogoutDialog")
                fragmentTransaction.e()
            }
        }
    }

    override val layoutResId: Int = BaseBusinessResources.layout.dialog_common

    override val define: DialogUtils.Define = DialogUtils.Define(DialogUtils.Priority.IMMEDIATE, DialogUtils.Strategy.CoverFormer, "fore_logout")

    override fun isCancelable(): Boolean {
        return false
    }

    // Finishes and removes every task of the app.
    private fun exitAPP() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 120).isSupported) {
            return
        }

        try {
            // If the fragment is detached, activity is null, so the chain yields no tasks and
            // nothing is finished; any exception is only logged.
            val activityManager = activity?.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            val tasks = activityManager?.appTasks
            tasks?.forEach { it.finishAndRemoveTask() }
        } catch (exception: Exception) {
            exception.printStackTrace()
            LogHelper.e("Update", "exitAPP error:" + exception.message)
        }
    }

    override fun initContentView(parent: FrameLayout) {
        if (PatchProxy.proxy(arrayOf(parent), this, changeQuickRedirect, false, 122).isSupported) {
            return
        }

        val systemTipsView = parent
        systemTipsView.setWidth(dpToPx(288).toInt())
        val titleView = parent.findViewById<TextView>(BaseBusinessResources.id.tv_title)
        val tvContent = parent.findViewById<TextView>(BaseBusinessResources.id.tv_content)
        // ensureButton and confirmButton look up the same tv_confirm view, so the click listener
        // set below belongs to the button labelled confirm.
        val ensureButton = parent.findViewById<TextView>(BaseBusinessResources.id.tv_confirm)

        val confirmButton = systemTipsView.findViewById<TextView>(BaseBusinessResources.id.tv_confirm)
        confirmButton.setText(getText(BaseBusinessResources.string.confirm))

        val cancelButton = systemTipsView.findViewById<TextView>(BaseBusinessResources.id.tv_cancel)
        // Hiding the cancel button and the vertical divider leaves confirm as the only button.
        cancelButton.visibility = View.GONE

        val verticalLine = systemTipsView.findViewById<View>(BaseBusinessResources.id.v_vertical)
        verticalLine.visibility = View.GONE

        titleView.text = "本账号已在其他设备登录"
        tvContent.visibility = View.GONE
        ensureButton.setOnClickListener {
                exitAPP()
        }
    }

    override fun onDestroyView() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 124).isSupported) {
            return
        }
        super.onDestroyView()
    }
}
