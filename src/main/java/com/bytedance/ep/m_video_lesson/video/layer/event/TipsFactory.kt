/*
 * Builds a tips message followed by a tappable action label and wraps the result in a TipsEvent.
 * The text is the tips_message string, two spaces, then the tips_action string. A size span covers
 * all of it and a color span covers only the message. A ClickableSpan over the action sends taps
 * to the given listener and draws the action in the tips_action color without an underline. The
 * function and both span callbacks consult PatchProxy first and use its result when it reports
 * support.
 */
package com.bytedance.ep.m_video_lesson.video.layer.event

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.TextPaint
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.bytedance.ep.m_video_lesson.R
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

/**
 * A file-level redirect shared by the top-level function and the anonymous span's callbacks, which
 * refer to it by this name.
 */
@JvmField
var changeQuickRedirect: ChangeQuickRedirect? = null

/**
 * By default the text size is 14 dp converted to pixels, and the message color is opaque white
 * (ARGB 0xFFFFFFFF).
 */
fun createClickableTips(
        context: Context,
        size: Int = ResourceUtils.dpToPxInt(14),
        color: Int = 0xFFFFFFFF.toInt(),
        listener: View.OnClickListener
): TipsEvent {
    // Passes null as the target and true as the static flag, since a top-level function has no
    // receiver.
    val redirector = PatchProxy.proxy(arrayOf(context, size, color, listener), null, changeQuickRedirect, true, 21449);
    if (redirector.isSupported) {
        return (redirector.result as TipsEvent)
    }
    val builder = SpannableStringBuilder(context.getString(R.string.tips_message))
    // clickStart marks the end of the message, before the spaces. With a five-character message
    // and a two-character action, clickStart is 5, start is 7 and end is 9.
    val clickStart = builder.length
    builder.append("  ")
    val start = builder.length
    builder.append(context.getString(R.string.tips_action))
    val end = builder.length
    val mSize = AbsoluteSizeSpan(size)
    // The size span covers [0, end), so the message, the spaces and the action all share one size.
    // EXCLUSIVE_EXCLUSIVE keeps text inserted later at either edge out of the span.
    builder.setSpan(mSize, 0, end, SPAN_EXCLUSIVE_EXCLUSIVE)
    val mColor = ForegroundColorSpan(color)
    // The color span stops at clickStart, so the action takes its color from the clickable span's
    // updateDrawState.
    builder.setSpan(mColor, 0, clickStart, SPAN_EXCLUSIVE_EXCLUSIVE)
    val mSpan = object : ClickableSpan() {

        override fun onClick(widget: View) {
            val redirector = PatchProxy.proxy(arrayOf(widget), this, changeQuickRedirect, false, 21446);
            if (redirector.isSupported) {
                return
            }
            listener.onClick(widget)
        }

        override fun updateDrawState(ds: TextPaint) {
            val redirector = PatchProxy.proxy(arrayOf(ds), this, changeQuickRedirect, false, 21447);
            if (redirector.isSupported) {
                return
            }
            // Sets the paint to the tips_action color resource and removes the default link
            // underline, for the action range only.
            ds.color = ContextCompat.getColor(context, R.color.tips_action)
            ds.isUnderlineText = false
        }
    }
    // Only the action text carries the clickable span, so taps on the message or the spaces do not
    // reach the listener.
    builder.setSpan(mSpan, start, end, SPAN_EXCLUSIVE_EXCLUSIVE)
    return TipsEvent(builder)
}
