/*
 * Shows an error layout for an empty question list, centered inside this LinearLayout, and passes
 * clicks on its button to a callback the caller sets.
 */
package com.bytedance.ep.m_homework.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.ep.m_homework.R

class EmptyQuestionListErrorView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val errorTextView: TextView

    private var onErrorClickCallBack: (() -> Unit)? = null

    init {
        val contentView = LayoutInflater.from(context)
            .inflate(R.layout.homework_empty_question_error_layout, this)
        errorTextView = contentView.findViewById(R.id.homework_error_tv)
        gravity = Gravity.CENTER
        contentView.findViewById<Button>(R.id.error_btn).setOnClickListener {
            // Clicks before a callback is set, or after it is cleared with null, do nothing.
            onErrorClickCallBack?.invoke()
        }
    }

    fun setOnErrorClickCallBack(callBack: (() -> Unit)?) {
        onErrorClickCallBack = callBack
    }
}
