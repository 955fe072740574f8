/*
 * Base RecyclerView holder that lets an adapter bind any quiz number cell from a number plus
 * selected and highlighted flags.
 */
package com.bytedance.ep.m_classroom.quiz.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView

internal abstract class QuizNumberViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun bind(number: Int, isSelect: Boolean, isHighlight: Boolean)
}
