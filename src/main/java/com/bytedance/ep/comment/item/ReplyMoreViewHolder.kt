/*
 * Drives the more-replies row from the mutable CommentMoreItem it wraps. An index of 0 shows only
 * the loading animation and removes the click handler; any other index shows a clickable
 * text-and-arrow row. When selected is true, a click asks to load more; when false, a click asks
 * to collapse. A load click switches the view to loading at once rather than waiting for a rebind.
 */
package com.bytedance.ep.comment.item

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.comment.CommentResources
import com.bytedance.ep.comment.listener.CommentActionListener
import com.bytedance.ep.comment.network.data.ReplyMoreData

class ReplyMoreViewHolder(override val containerView: View) : BaseItemViewHolder<ReplyMoreItem>(containerView) {
    override fun bind(item: ReplyMoreItem) {
        super.bind(item)
        val listener = dependency?.get(CommentActionListener::class.java)
        val loadMoreItem = item.loadMoreItem
        // An index of 0 means replies are being loaded: show the animation instead of the expand/collapse row
        if (loadMoreItem.index == 0L) {
            containerView.findViewById<LottieAnimationView>(CommentResources.CommentIds.loadingAnimation).visibility = View.VISIBLE
            containerView.setOnClickListener(null)
            containerView.findViewById<ConstraintLayout>(CommentResources.CommentIds.moreLayout).visibility = View.GONE
        } else {
            containerView.findViewById<ConstraintLayout>(CommentResources.CommentIds.moreLayout).visibility = View.VISIBLE
            containerView.findViewById<LottieAnimationView>(CommentResources.CommentIds.loadingAnimation).visibility = View.GONE
            // selected true shows the load-more label with the arrow turned 180 degrees; false
            // shows the collapse label with the arrow at 0.
            containerView.findViewById<TextView>(CommentResources.CommentIds.moreText).text = if (loadMoreItem.selected) "展开更多回复" else "收起"
            val imgMore = containerView.findViewById<ImageView>(CommentResources.CommentIds.moreArrow)
            if (loadMoreItem.selected) {
                imgMore.rotation = 180F
            } else {
                imgMore.rotation = 0F
            }
            containerView.setOnClickListener {
                if (loadMoreItem.selected) {
                    listener?.onReplyMore(ReplyMoreData(ReplyMoreData.ActionType.LOAD_MORE, adapterPosition, loadMoreItem))
                    // The listener is called before this write, so it still sees the old index.
                    // Setting index to 0 in the shared item keeps any later rebind in the loading
                    // state until something sets a nonzero index.
                    loadMoreItem.index = 0
                    containerView.findViewById<LottieAnimationView>(CommentResources.CommentIds.loadingAnimation).visibility = View.VISIBLE
                    containerView.setOnClickListener(null)
                    containerView.findViewById<ConstraintLayout>(CommentResources.CommentIds.moreLayout).visibility = View.GONE
                } else {
                    listener?.onReplyMore(ReplyMoreData(ReplyMoreData.ActionType.HIDE, adapterPosition, loadMoreItem))
                }
            }
        }
    }
}
