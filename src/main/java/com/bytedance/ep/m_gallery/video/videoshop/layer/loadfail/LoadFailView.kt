/*
 * A load-fail view that starts GONE. It becomes visible or GONE only through show() and hide(). A
 * click on the retry text runs onRetry and then hides the view.
 */
package com.bytedance.ep.m_gallery.video.videoshop.layer.loadfail

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.ep.m_gallery.R

/**
 * 加载失败view
 *
 */
class LoadFailView constructor(context: Context, attributeSet: AttributeSet? = null) :
    LinearLayout(context, attributeSet), View.OnClickListener {

    private val mTvRetry: TextView
        get() = findViewById(R.id.video_retry_btn)

    var onRetry: (() -> Unit)? = null

    init {
        inflate(context, R.layout.load_fail_layout, this)
        mTvRetry.setOnClickListener(this)
        // Setting a listener makes the root clickable. Taps on its background are taken, but
        // onClick ignores them.
        setOnClickListener(this)
        visibility = GONE
    }

    fun show() {
        visibility = VISIBLE
    }

    fun hide() {
        visibility = GONE
    }

    override fun onClick(v: View) {
        if (v == mTvRetry) {
            // The callback runs while the view is still visible, and the view hides only
            // afterwards.
            onRetry?.invoke()
            hide()
        }
    }

}
