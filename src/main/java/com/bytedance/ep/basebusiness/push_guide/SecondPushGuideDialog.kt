/*
 * Presents the same push-permission prompt and layout as PushGuideDialog, but built on
 * SystemUiDialogFragment and enqueued directly with DialogQueueManager. show() sets eventPage and
 * isPortraitScreen, attaches the activity's framework fragment manager and a tag, enqueues at
 * priority 10 and reports the show. setupContent then lays out the card, and both buttons close it
 * with dismissAllowingStateLoss.
 */
package com.bytedance.ep.basebusiness.push_guide

import android.app.Activity
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.updateLayoutParams
import com.bytedance.ep.basebusiness.R
import com.bytedance.ep.basebusiness.dialog.outside.DialogQueueManager
import com.bytedance.ep.basebusiness.fragment.dialog.SystemUiDialogFragment
import com.bytedance.ep.uikit.base.ResourceUtils

class SecondPushGuideDialog : SystemUiDialogFragment() {

    companion object {

        @JvmStatic
        fun show(activity: Activity, isPortraitScreen: Boolean, eventPage: String) {
            SecondPushGuideDialog().apply {
                this.eventPage = eventPage
                this.isPortraitScreen = isPortraitScreen
                // The fragment manager and tag are set before enqueueing so the queued instance
                // already carries them.
                setFragmentManager(activity.fragmentManager)
                this.dialogTag = "PushGuideDialog2"
                DialogQueueManager.enqueueDialog(this, 10)
            }
            // Reported once enqueueDialog returns, outside the apply block.
            PushGuideManager.reportPopupShow(eventPage)
        }
    }

    override fun getDialogMessage() = ""

    override fun getContentLayoutId() = com.bytedance.ep.basebusiness.R.layout.activity_hsk_tab

    var eventPage: String? = null

    var isPortraitScreen = true

    override fun setupContent(parent: FrameLayout) {
        // Same layout steps as PushGuideDialog.initContentView: a wrap-content, centred card, with
        // clipping off so the raised close button is not cut.
        parent.clipChildren = false
        parent.layoutParams = parent.layoutParams?.apply {
            (this as? FrameLayout.LayoutParams)?.gravity = Gravity.CENTER
            width = ViewGroup.LayoutParams.WRAP_CONTENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        // Shrink the content and lift the close button in landscape
        if (!isPortraitScreen){
            parent.findViewById<LinearLayout>(R.id.llContent).run {
                scaleX = 0.8f
                scaleY = 0.8f
            }
            parent.findViewById<ImageView>(R.id.btnClose).updateLayoutParams<ViewGroup.MarginLayoutParams> {
                topMargin = ResourceUtils.dpToPxInt(-10)
            }
        }
        parent.findViewById<TextView>(R.id.btnConfirm).setOnClickListener {
            PushGuideManager.requestPushPermission()
            // Dismissing with the state-loss variant lets a tap that comes after the activity has
            // saved its state still close the dialog instead of throwing.
            dismissAllowingStateLoss()
            PushGuideManager.reportPopupClick(eventPage.orEmpty())
        }
        parent.findViewById<ImageView>(R.id.btnClose).setOnClickListener {
            dismissAllowingStateLoss()
        }
    }
}
