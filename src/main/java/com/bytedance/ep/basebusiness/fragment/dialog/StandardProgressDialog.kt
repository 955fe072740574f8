/*
 * Progress dialog fragment with a visible mask; it keeps its content container so that setTips can
 * update the tips text.
 */
package com.bytedance.ep.basebusiness.fragment.dialog

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.bytedance.ep.basebusiness.AppResources

class StandardProgressDialog : ImmersionDialogFragment() {

    override fun getMaskViewVisibility(): Int = View.VISIBLE

    override fun getLayoutResId(): Int = AppResources.LayoutIds.progress_dialog

    private var parent: FrameLayout? = null
    override fun initContentView(parent: FrameLayout) {
        this.parent = parent
    }

    /**
     * Does nothing until initContentView has stored the container.
     */
    fun setTips(content: String) {
        val tipsView = parent?.findViewById<TextView>(AppResources.Ids.tips_text)
        tipsView?.text = content
    }
}
