/*
 * Binds one quiz number into a text cell whose background shows three states, while the text color
 * stays the same for every state.
 */
package com.bytedance.ep.m_classroom.quiz.view

import android.content.Context
import android.view.View
import android.widget.TextView
import com.bytedance.ep.m_classroom.R

internal class NumberStatusViewHolder(itemView: View, private val context: Context) :
    QuizNumberViewHolder(itemView) {

    private val numberView: TextView = itemView.findViewById(R.id.num)

    override fun bind(number: Int, isSelected: Boolean, isHighlighted: Boolean) {
        numberView.text = number.toString()
        numberView.setTextColor(context.resources.getColor(R.color.quiz_number_text))
        // Being unselected wins over highlighting: with isSelected false the unselected background
        // is used whatever isHighlighted is, so the highlighted background needs both flags true.
        when {
            isSelected.not() -> numberView.setBackgroundResource(R.drawable.quiz_number_unselected_bg)
            isHighlighted -> numberView.setBackgroundResource(R.drawable.quiz_number_highlighted_bg)
            else -> numberView.setBackgroundResource(R.drawable.quiz_number_selected_bg)
        }
    }
}
