/*
 * Wraps one FeedbackOption as a list item and supplies the factory that inflates its row and
 * builds a FeedbackOptionViewHolder.
 */
package com.drariza.scene.teach.component.feedback

import com.drariza.scene.base.a.HolderFactory
import com.drariza.scene.base.a.ListItem
import com.drariza.scene.teach.TeachResources

class FeedbackOptionItem(val feedbackOption: FeedbackOption) : ListItem() {

    /**
     * Equality and the hash both rest on the wrapped option alone, which keeps the two consistent.
     */
    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other !is FeedbackOptionItem -> false
            feedbackOption != other.feedbackOption -> false
            else -> true
        }
    }

    override fun hashCode(): Int {
        return feedbackOption.hashCode()
    }
    override fun toString(): String {
        return "FeedbackOptionItem(feedbackOption=$feedbackOption)"
    }

    companion object {
        /**
         * Shared row binding, exposed as a static field for Java callers.
         */
        @JvmField
        val VH_BINDING =
            HolderFactory.fromLayout(
                { TeachResources.LayoutIds.feedbackOption },
                { FeedbackOptionViewHolder(it) }
            )
    }

}
