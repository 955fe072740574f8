/*
 * Inflates its layout into itself, sets a background, and forwards taps on the click area to
 * clickAction, which is read at tap time, so a callback set after construction still applies and a
 * null one ignores taps.
 */
package com.bytedance.ep.m_video_lesson.videomark

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.bytedance.ep.m_video_lesson.VideoLessonResources

class ClickableMarkLayout(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {

    init {
        ConstraintLayout.inflate(context, VideoLessonResources.LayoutRes.clickableMarkLayout, this)
        setBackgroundResource(VideoLessonResources.ColorId.markBackground)

        findViewById<View>(VideoLessonResources.IdRes.clickArea).setOnClickListener {
            this@ClickableMarkLayout.clickAction?.invoke()
        }
    }

    var clickAction : (() -> Unit)? = null

}
