/*
 * Full-screen error overlay inflated from a layout, which starts hidden with its back button
 * hidden too. setVisible shows it. A tap on the retry text or the back button first calls the
 * matching ErrorActionListener method and then hides the overlay. The listener is held in one
 * nullable field and replaced by setCallback.
 */
package com.bytedance.ep.m_video_lesson.video.layer.error

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.ep.m_video_lesson.R
import com.bytedance.ep.m_video_lesson.video.layer.error.ErrorLayerContract.ErrorActionListener
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class RetryView(context: Context) : FrameLayout(context), View.OnClickListener, ErrorLayerContract.ErrorViewContract {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * These lazy lookups are only valid after inflate in init has run, which holds because their
     * first use comes after it.
     */
    private val retryText: TextView by lazy { findViewById(R.id.tv_click_to_retry) }
    private val backButton: ImageView by lazy { findViewById(R.id.backBtn) }

    private var callback: ErrorActionListener? = null

    init {
        inflate(context, R.layout.video_lesson_error_layer, this)

        retryText.setOnClickListener(this)
        backButton.setOnClickListener(this)
        backButton.visibility = View.GONE
        // Registering the frame itself makes the whole overlay clickable, so taps outside the two
        // controls reach onClick and match neither branch.
        this.setOnClickListener(this)
        visibility = View.GONE

        setBackgroundResource(R.drawable.video_lesson_error_bg)
    }

    override fun hide() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 21722).isSupported) {
            return
        }
        visibility = View.GONE
    }

    override fun setCallback(callback: ErrorActionListener?) {
        this.callback = callback
    }

    override fun setVisible(visible: Boolean?) {
        if (PatchProxy.proxy(arrayOf<Any?>(visible), this, changeQuickRedirect, false, 21721).isSupported) {
            return
        }
        // Only the back button depends on the flag. It is shown for true and hidden otherwise.
        backButton.visibility = if (visible == true) View.VISIBLE else View.GONE
        visibility = View.VISIBLE
    }

    override fun onClick(v: View) {
        if (PatchProxy.proxy(arrayOf<Any?>(v), this, changeQuickRedirect, false, 21720).isSupported) {
            return
        }

        when (v.id) {
            R.id.tv_click_to_retry -> {
                callback?.onRetry()
                // hide runs even when no callback is set.
                hide()
            }
            R.id.backBtn -> {
                callback?.onBack()
                hide()
            }
        }
    }
}
