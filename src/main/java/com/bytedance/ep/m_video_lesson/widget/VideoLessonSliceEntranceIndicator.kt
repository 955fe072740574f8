/*
 * Shows a clickable title tag for the current video lesson slice, inflated from its own layout
 * with 8 dp horizontal and 4 dp vertical padding. Callers change only its text, through setTitle.
 */
package com.bytedance.ep.m_video_lesson.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import com.bytedance.ep.m_video_lesson.R
import com.bytedance.ep.uikit.base.dpToPxInt

class VideoLessonSliceEntranceIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.vl_view_slice_entrance_indicator, this)
        setBackgroundResource(R.drawable.vl_shap_bg_time_indicator)
        isClickable = true
        setPadding(
            dpToPxInt(8),
            dpToPxInt(4),
            dpToPxInt(8),
            dpToPxInt(4)
        )
    }

    /**
     * Looked up on every access rather than cached; init inflates the layout first, so the lookup
     * runs against the inflated children.
     */
    private val tvTitle: TextView get() {
        return findViewById<TextView>(R.id.tv_current_video_lesson_slice_title)
    }

    fun setTitle(text: CharSequence) {
        tvTitle.setText(text)
    }
}
