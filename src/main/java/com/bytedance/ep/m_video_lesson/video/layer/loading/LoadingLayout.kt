/*
 * Renders the loading overlay. It inflates one layout holding an initial-loading block and a
 * play-loading block, each with its own speed label. setLoadingVisible shows the view and picks
 * exactly one block, and hide removes the whole view. updateSpeed writes the same text to both
 * labels, so whichever block appears next already shows the latest speed.
 */
package com.bytedance.ep.m_video_lesson.video.layer.loading

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.isVisible
import com.bytedance.ep.basebusiness.utils.formatFileSize
import com.bytedance.ep.m_video_lesson.R
import com.bytedance.ep.utils.view.getViewScope
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import kotlinx.coroutines.launch

class LoadingLayout(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle), LoadingContract.LoadingView2 {
    /**
     * Each is looked up by id right after inflation, so layout_video_loading must contain all four
     * ids.
     */
    private val initLoadingLayout: FrameLayout
    private val playLoadingLayout: FrameLayout
    private val playLoadingSpeed: TextView
    private val loadingSpeed: TextView

    init {
        FrameLayout.inflate(this.context, R.layout.layout_video_loading, this)
        initLoadingLayout = findViewById(R.id.initLoadingLayout)
        playLoadingLayout = findViewById(R.id.playLoadingLayout)
        playLoadingSpeed = findViewById(R.id.playLoadingSpeed)
        loadingSpeed = findViewById(R.id.loadingSpeed)
    }

    /**
     * GONE rather than INVISIBLE, so the overlay takes no layout space until setLoadingVisible
     * runs again.
     */
    override fun hide() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 21744).isSupported) {
            return
        }
        visibility = View.GONE
    }

    /**
     * The speed is in bytes per second. formatFileSize renders the byte count, then "/s" and the
     * loading_tip string follow, for example "<size>/s <tip>". Text is set from a coroutine in the
     * view's scope.
     */
    override fun updateSpeed(speed: Long) {
        if (PatchProxy.proxy(arrayOf(speed), this, changeQuickRedirect, false, 21742).isSupported) {
            return
        }
        this.getViewScope().launch {
            loadingSpeed.text = String.format("%s/s %s", speed.formatFileSize(), context.getString(R.string.loading_tip))
            playLoadingSpeed.text = String.format("%s/s %s", speed.formatFileSize(), context.getString(R.string.loading_tip))
        }
    }

    /**
     * Always makes this view VISIBLE, which undoes hide(). true shows the initial block and false
     * shows the play block, never both.
     */
    override fun setLoadingVisible(visible: Boolean) {
        if (PatchProxy.proxy(arrayOf(visible), this, changeQuickRedirect, false, 21743).isSupported) {
            return
        }
        visibility = View.VISIBLE
        initLoadingLayout.isVisible = visible
        playLoadingLayout.isVisible = !visible
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
