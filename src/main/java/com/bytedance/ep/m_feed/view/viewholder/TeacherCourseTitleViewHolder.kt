/*
 * Binds a common title cell by showing the block's title and, when the block has more-text, a
 * right-side label and arrow. A click on the label passes the more schema with a logging map to j
 * and logs explore_more_click. getSource renames the homepage_recommend page for these events.
 * Each method first offers its arguments to PatchProxy.proxy and returns early, or with the
 * proxied value, when that reports isSupported.
 */
package com.bytedance.ep.m_feed.view.viewholder

import android.view.View
import android.widget.TextView
import com.bytedance.ep.business_utils.debug.LogEvent
import com.bytedance.ep.m_feed.FeedResIds.FeedIds
import com.bytedance.ep.m_feed.base.FeedCellViewHolder
import com.bytedance.ep.m_feed.utils.FullSpanHelper
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.router.j
import java.io.Serializable

class TeacherCourseTitleViewHolder(override val containerView: View) :
    FeedCellViewHolder<CommonTitleFeedItem>(containerView) {

    override fun bind(item: CommonTitleFeedItem) {
        if (PatchProxy.proxy(arrayOf<Any?>(item), this, changeQuickRedirect, false, 11638).isSupported) {
            return
        }
        super.bind(item)
        FullSpanHelper.setFullSpan(itemView)
        // With no block, bind stops here, so the title, visibility and click listener keep
        // whatever an earlier bind of this holder set.
        val cell = item.feedCell.block ?: return
        containerView.findViewById<TextView>(FeedIds.titleText).text = cell.title
        // The label and arrow are always shown or hidden together, and both are reset on every
        // bind that has a block.
        if (cell.hasMoreText.isNullOrEmpty()) {
            containerView.findViewById<View>(FeedIds.rightExt).visibility = View.GONE
            containerView.findViewById<View>(FeedIds.rightArrow).visibility = View.GONE
        } else {
            containerView.findViewById<View>(FeedIds.rightExt).visibility = View.VISIBLE
            containerView.findViewById<View>(FeedIds.rightArrow).visibility = View.VISIBLE
            containerView.findViewById<TextView>(FeedIds.rightExt).text = cell.hasMoreText
        }
        // The listener is set even when the label is hidden, but a GONE view takes no clicks.
        containerView.findViewById<TextView>(FeedIds.rightExt).setOnClickListener {
            if (PatchProxy.proxy(arrayOf<Any?>(cell, this, it), null, changeQuickRedirect, true, 11640).isSupported) {
                return@setOnClickListener
            }
            // With a null hasMoreSchema nothing is passed to j, but explore_more_click is still
            // logged below.
            cell.hasMoreSchema?.let {
                // Values come from the holder's current item at click time; event_ext falls back
                // to an empty string, while second_tab and req_id may be null.
                val extraParams = hashMapOf(
                    "from_first_tab" to pageName,
                    "second_tab" to this.item?.feedCell?.logSecondTab,
                    "req_id" to this.item?.feedCell?.requestId,
                    "event_ext" to (this.item?.feedCell?.eventExt ?: ""),
                    "source" to getSource(),
                    "source_tab" to "pick_course",
                    "source_scene" to pageName,
                    "source_position" to "new_course_more",
                    "path_start_position" to "new_course_more",
                    "path_start_scene" to pageName,
                )
                j.a(itemView.context, it)
                    .a("loggerExtraKey", extraParams as Serializable).a()
            }
            resolveEventPageName()
        }

    }

    override fun getSource(): String {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 11641)
        if (result.isSupported) {
            return result.result as String
        }
        return if (pageName == "homepage_recommend") {
            "homepage_recommend_teacher_new_course"
        } else pageName
    }

    /**
     * Logs explore_more_click with fixed first_tab and second_tab values, plus the current item's
     * request id and event extras, defaulting to an empty string.
     */
    private fun resolveEventPageName() {
        if (PatchProxy.proxy(
                arrayOf<Any?>(), this, changeQuickRedirect, false, 11639
            ).isSupported
        ) {
            return
        }
        LogEvent.EventBuilder.obtain("explore_more_click")
            .addString("first_tab", "homepage_recommend")
            .addString("second_tab", "teacher_new_course")
            .addString("req_id", item?.feedCell?.requestId)
            .addString("event_ext", item?.feedCell?.eventExt ?: "")
            .log()
            .flush()
    }

    override fun enableDefaultBehavior(): Boolean {
        return false
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
