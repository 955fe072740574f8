/*
 * Presents a centred push-permission prompt through the dialog queue. The companion show() sets
 * eventPage and isPortraitScreen before queuing, so initContentView can read them when it builds
 * the content. Confirming requests push permission, closes the dialog and reports a click, while
 * the close button only closes it.
 */
package com.bytedance.ep.basebusiness.push_guide

import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.updateLayoutParams
import com.bytedance.ep.basebusiness.R
import com.bytedance.ep.basebusiness.fragment.dialog.ImmersionDialogFragment
import com.bytedance.ep.uikit.base.ResourceUtils

class PushGuideDialog : ImmersionDialogFragment() {

    override val curTag = "PushGuideDialog"
    companion object {

        @JvmStatic
        fun show(isPortraitScreen: Boolean, eventPage: String) {
            // Both fields are assigned before showDialogByQueue so the queued instance already
            // carries them. The show is reported right after queuing.
            PushGuideDialog().run {
                this.eventPage = eventPage
                this.isPortraitScreen = isPortraitScreen
                showDialogByQueue()
                PushGuideManager.reportPopupShow(eventPage)
            }
        }
    }

    var eventPage: String? = null
    override var needWhiteList: Boolean = false

    var isPortraitScreen = true

    override fun initContentView(parent: FrameLayout) {
        parent.clipChildren = false
        // Wrap-content size and centre gravity keep the card in the middle instead of filling the
        // container. clipChildren is off so the close button, lifted by a negative margin in
        // landscape, is not cut off.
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
            closeDialogByQueue()
            // orEmpty turns a null eventPage, which happens when the dialog is built without
            // show(), into an empty string for the report.
            PushGuideManager.reportPopupClick(eventPage.orEmpty())
        }
        parent.findViewById<ImageView>(R.id.btnClose).setOnClickListener {
            closeDialogByQueue()
        }
    }

    override fun getLayoutResId() = R.layout.activity_hsk_tab

    override fun getDialogMessage() = ""
    /**
     * Priority 10 matches the value SecondPushGuideDialog passes to DialogQueueManager.
     */
    override fun getPriorityValue() = 10
}
