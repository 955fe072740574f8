/*
 * On construction, inflates the float_view layout and attaches it to itself as children. It then
 * hides the float_text view and shows float_content, so every instance starts with its content
 * visible and the text gone.
 */
package com.bytedance.ep.basebusiness.floatview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bytedance.ep.basebusiness.AppResources

class FloatLayout constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(AppResources.LayoutIds.float_view, this, true)
        findViewById<TextView>(AppResources.Ids.float_text).visibility = View.GONE
        findViewById<LinearLayout>(AppResources.Ids.float_content).visibility = View.VISIBLE
    }
}
