/*
 * Shows a floating action panel over a danmaku item and passes taps on it to caller-supplied
 * callbacks. The panel is inflated once and added hidden. show fills its text and moves it to the
 * item's top edge. Digg and report taps run their listener and then dismiss, and a touch-down on
 * this view while the panel is open also dismisses it. The shown flag gates every path, so show is
 * ignored while the panel is open and the tap handlers and hide do nothing while it is closed.
 */
package com.bytedance.ep.danmaku.digg

import android.content.Context
import android.graphics.PointF
import android.graphics.RectF
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.bytedance.ep.danmaku.R
import com.bytedance.ep.uikit.base.ResourceUtils
import com.alvabex.common.meteor.data.DanmakuData

class DiggView constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var diggListener: (() -> Unit)? = null
    var reportListener: (() -> Unit)? = null
    var cancelListener: (() -> Unit)? = null

    var resumePausedDanmaku: (() -> Unit)? = null

    var exitDanmaku: ((MotionEvent) -> Boolean)? = null

    private var shown = false

    private var contentView: View? = null

    private var textView: TextView? = null

    init {
        contentView = LayoutInflater.from(context).inflate(R.layout.digg_view, this, false)

        // The height is fixed at 40dp, the panel is centred horizontally, and each side margin is
        // 16dp; show later changes only the top margin.
        val layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, ResourceUtils.dpToPxInt(40)).apply {
            gravity = Gravity.CENTER_HORIZONTAL
            leftMargin = ResourceUtils.dpToPxInt(16)
            rightMargin = ResourceUtils.dpToPxInt(16)
        }
        addView(contentView, layoutParams)

        contentView?.visibility = View.GONE

        // This searches from this view rather than contentView, so it finds the label only because
        // addView above has already attached the panel.
        textView = findViewById(R.id.danmaku_text)

        val diggImageView: View? = contentView?.findViewById(R.id.digg_image)
        val diggImageAltView: View? = contentView?.findViewById(R.id.digg_image_alt)
        val diggTextView: View? = contentView?.findViewById(R.id.digg_text)
        val reportAltView: View? = contentView?.findViewById(R.id.report_alt)

        diggImageView?.setOnClickListener { digg() }
        diggImageAltView?.setOnClickListener { digg() }
        // The digg_text view triggers digg, like the digg images.
        diggTextView?.setOnClickListener { digg() }
        reportAltView?.setOnClickListener { report() }

    }

    /**
     * Ignored while hidden; the listener runs before dismiss, so resumePausedDanmaku is always
     * called after it.
     */
    private fun report() {
        if (!shown) return
        reportListener?.invoke()
        dismiss()
    }

    private fun digg() {
        if (!shown) return
        diggListener?.invoke()
        dismiss()
    }

    /**
     * Unlike dismiss, this never calls resumePausedDanmaku, and a second call does nothing.
     */
    fun hide() {
        if (!shown) {
            return
        }
        shown = false
        contentView?.visibility = View.GONE
    }

    fun dismiss() {
        hide()
        resumePausedDanmaku?.invoke()
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event == null) {
            return super.onTouchEvent(event)
        }
        // A press that reaches this view while the panel is open is consumed and closes it; when
        // the panel is closed, returning false declines the rest of the gesture.
        if (event.action == MotionEvent.ACTION_DOWN) {
            return if (shown) {
                dismiss()
                true
            } else {
                false
            }
        }
        return super.onTouchEvent(event)
    }

    fun show(data: DanmakuData, itemRect: RectF, clickPoint: PointF) {
        if (shown) {
            return
        }
        // The flag is set before the guarded block, so the panel counts as shown even if filling
        // or placing it throws.
        shown = true

        // Failures while filling and placing the panel are ignored
        runCatching {
            // Any other data type, or missing text, leaves the label empty.
            val item = data as? com.bytedance.ep.danmaku.item.DanmakuData
            textView?.text = item?.textData?.text ?: ""

            val layoutParams = contentView?.layoutParams as? LayoutParams

            if (layoutParams != null) {
                // Fractions are dropped: a top of 123.7 gives a 123px margin.
                layoutParams.topMargin = itemRect.top.toInt()
                contentView?.layoutParams = layoutParams
            }

            contentView?.visibility = View.VISIBLE
        }
    }

    var diggHelper: DiggHelper? = null
}
