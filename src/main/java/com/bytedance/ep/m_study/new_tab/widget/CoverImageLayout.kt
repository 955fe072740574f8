package com.bytedance.ep.m_study.new_tab.widget

import android.content.Context
import android.widget.FrameLayout
import com.facebook.drawee.view.SimpleDraweeView

/**
 * A cover image filling the layout, shown over a live lesson's player.
 */
class CoverImageLayout(context: Context) : FrameLayout(context) {

    private val coverView = SimpleDraweeView(context).also {
        addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setCoverUrl(coverUrl: String) {
        coverView.setImageURI(coverUrl)
    }
}
