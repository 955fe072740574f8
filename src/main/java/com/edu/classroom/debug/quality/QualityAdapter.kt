/*
 * Shows a list of QualityItem rows in a RecyclerView. QualityDiffCallback compares each submitted
 * list, and each item binds its own view holder.
 */
package com.edu.classroom.debug.quality

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.edu.classroom.debug.R

class QualityAdapter :ListAdapter<QualityItem, QualityViewHolder>(QualityDiffCallback()){


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QualityViewHolder {
        // Every row inflates item_quality, whatever the viewType. The parent is passed only for
        // layout params, and the RecyclerView attaches the view later.
        return QualityViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_quality, parent, false))
    }

    override fun onBindViewHolder(holder: QualityViewHolder, position: Int) {
        getItem(position).bind(holder)
    }

}
