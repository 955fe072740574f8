/*
 * Row model for one user's quality readings. It holds the user and teacher ids plus a live map of
 * readings, and it hands binding to QualityViewHolder.
 */
package com.edu.classroom.debug.quality

import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import com.android.clivia.Item2
import com.edu.classroom.debug.R

class QualityItem(
        val userId:String,
        val teacherId:String,
        val userQuality: LiveData<Map<String, Map<String, String>>>)
    :Item2{

    override val viewType: Int
        get() = R.layout.item_quality

    /**
     * Hash and equality use only userId. Two items for the same user are equal even when teacherId
     * or userQuality differ.
     */
    override fun hashCode(): Int {
        return userId.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (other === this){
            return true
        }
        return if (other is QualityItem){
            userId == other.userId
        }else{
            false
        }
    }

    override fun bind(viewHolder: RecyclerView.ViewHolder) {
        if (viewHolder is QualityViewHolder){
            viewHolder.bind(this)
        }
    }

    /**
     * Both checks reduce to userId equality, so new readings reach the row through the observed
     * LiveData rather than through a list diff.
     */
    override fun isSameContent(newItem: Item2): Boolean {
        return newItem == this
    }

    override fun isSameItem(newItem: Item2): Boolean {
        return newItem == this
    }
}
