/*
 * Shows a feedback option's title and selected state in a text row and forwards taps to the
 * registered click listener.
 */
package com.drariza.scene.teach.component.feedback

import android.view.View
import android.widget.TextView
import com.drariza.scene.base.a.ItemViewHolder

class FeedbackOptionViewHolder(
    private val view: View
) : ItemViewHolder<FeedbackOptionItem>(view) {

    override fun bindItem(item: FeedbackOptionItem) {
        super.bindItem(item)
        // The listener is reset on each bind so a recycled row reports its current item; taps are
        // dropped if no controller is found.
        view.setOnClickListener {
            getController(FeedbackOptionClickListener::class.java)?.onFeedbackOptionItemClicked(
                adapterPosition,
                item.feedbackOption
            )
        }
        view as TextView
        view.text = item.feedbackOption.title
        view.isSelected = item.feedbackOption.isSelected
    }

}
