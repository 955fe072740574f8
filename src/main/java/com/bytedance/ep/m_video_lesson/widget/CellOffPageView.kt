/*
 * Shows an error page inflated from a layout, with the message set through setErrorText. Its
 * button finishes the hosting screen when that screen is a VideoLessonActivity.
 */
package com.bytedance.ep.m_video_lesson.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.bytedance.ep.m_video_lesson.R
import com.bytedance.ep.m_video_lesson.root.VideoLessonActivity

class CellOffPageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.vl_cell_error_page, this)
        // The as? cast leaves the button inert when the context is not a VideoLessonActivity.
        findViewById<View>(R.id.error_btn)?.setOnClickListener {
            (context as? VideoLessonActivity)?.finish()
        }
    }

    fun setErrorText(errorText: String) {
        findViewById<TextView>(R.id.error_text)?.text = errorText
    }
}
