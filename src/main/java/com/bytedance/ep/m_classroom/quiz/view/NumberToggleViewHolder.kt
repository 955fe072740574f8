/*
 * Binds one quiz number into a two-state toggle cell where selection switches both the background
 * and the text color, and the highlight flag is ignored.
 */
package com.bytedance.ep.m_classroom.quiz.view

import android.content.Context
import android.view.View
import android.widget.TextView
import com.bytedance.ep.m_classroom.R

internal class NumberToggleViewHolder(itemView: View, private val context: Context) :
    QuizNumberViewHolder(itemView) {

    private val numberView: TextView = itemView.findViewById(R.id.num)

    override fun bind(number: Int, isSelected: Boolean, isHighlighted: Boolean) {
        numberView.text = number.toString()
        // Both branches set the background and the color, so a recycled holder never keeps styling
        // from its previous item.
        when {
            isSelected.not() -> {
                numberView.setBackgroundResource(R.drawable.quiz_toggle_unselected_bg)
                numberView.setTextColor(context.resources.getColor(R.color.quiz_number_text_unselected))
            }
            else -> {
                numberView.setBackgroundResource(R.drawable.quiz_toggle_selected_bg)
                numberView.setTextColor(context.resources.getColor(R.color.quiz_number_text))
            }
        }
    }
}
