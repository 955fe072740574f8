/*
 * Keeps one row's text in step with a QualityItem. On bind, it detaches the observer it had placed
 * on the previous item's LiveData. It then writes a user label and observes the new item's quality
 * map, re-rendering the title text on each change. The bound item and its observer are held as a
 * pair so the next bind can remove the right one.
 */
package com.edu.classroom.debug.quality

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.edu.classroom.base.utils.getViewLifecycleOwner
import com.edu.classroom.debug.R
import com.edu.classroom.debug.formatDetailedInfo
import com.edu.classroom.debug.userLabel

class QualityViewHolder(val containerView: View):RecyclerView.ViewHolder(containerView){


    /**
     * Kept together with qualityObserver: unobserve needs the old item's LiveData and the exact
     * observer instance that was registered on it.
     */
    private var boundItem:QualityItem? = null
    private var qualityObserver:Observer<Map<String, Map<String, String>>>? = null


    fun bind(viewItem:QualityItem){
        // This must run before boundItem is replaced, because unobserve reads the field, not the
        // argument.
        unobserve(boundItem?.userId)
        boundItem = viewItem
        val lifecycleOwner = getViewLifecycleOwner(containerView.findViewById<TextView>(R.id.title))
        // When no lifecycle owner is found from the title view, no label is set and no observer is
        // added.
        if (lifecycleOwner != null) {
            containerView.findViewById<TextView>(R.id.content)?.text = userLabel(containerView.context, viewItem.userId, viewItem.teacherId)
            val qualityObserver = Observer<Map<String, Map<String, String>>> { qualityMap ->
                containerView.findViewById<TextView>(R.id.title).text = formatDetailedInfo(containerView.context, qualityMap)
            }
            this.qualityObserver = qualityObserver
            viewItem.userQuality.observe(lifecycleOwner, qualityObserver)
        }
    }

    private fun unobserve(userId:String?){
        if (userId != null) {
            val qualityObserver = qualityObserver
            val boundItem = boundItem
            if (qualityObserver != null && boundItem != null) {
                boundItem.userQuality.removeObserver(qualityObserver)
            }
        }
    }

}
