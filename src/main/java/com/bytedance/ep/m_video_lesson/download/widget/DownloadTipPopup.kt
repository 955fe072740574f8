/*
 * Holds the popup's anchorView and dismissListener, which the popup factory reads.
 */
package com.bytedance.ep.m_video_lesson.download.widget

import android.view.View
import android.widget.PopupWindow

class DownloadTipPopup {
    var anchorView: View? = null
    var dismissListener: PopupWindow.OnDismissListener? = null
}
