package com.edu.classroom.debug.quality

import androidx.recyclerview.widget.DiffUtil

/**
 * Lets DiffUtil compare QualityItem lists by passing both checks to the items themselves.
 */
class QualityDiffCallback : DiffUtil.ItemCallback<QualityItem>() {

    override fun areItemsTheSame(oldItem: QualityItem, newItem: QualityItem): Boolean {
        return oldItem.isSameItem(newItem)
    }

    /**
     * Content equality is equality of userId, so a row with the same user never counts as changed.
     */
    override fun areContentsTheSame(oldItem: QualityItem, newItem: QualityItem): Boolean {
        return oldItem.isSameContent(newItem)
    }

}
