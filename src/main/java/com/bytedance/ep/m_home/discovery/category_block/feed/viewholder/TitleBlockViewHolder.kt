/*
 * Binds a full-width title row that has an optional "more" text on the right, and logs taps on
 * that text. bind applies the background, title and more text from the cell's block, and pulls the
 * row up by 23 dp when the item asks for a top margin. A tap on the more text passes the block's
 * hasMoreSchema with a log-parameter map to j.a when a schema exists, and always logs
 * explore_more_click. The source and path properties come from pageName and a fixed position
 * string.
 */
package com.bytedance.ep.m_home.discovery.category_block.feed.viewholder

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isGone
import com.bytedance.ep.business_utils.debug.LogEvent
import com.bytedance.ep.m_home.R
import com.bytedance.ep.m_home.common.feed.BaseFeedViewHolder
import com.bytedance.ep.m_home.discovery.category_block.feed.utils.StaggeredItemHelper
import com.bytedance.ep.uikit.base.dpToPxInt
import com.bytedance.ep.utils.setTopMargin
import com.bytedance.router.j
import java.io.Serializable

class TitleBlockViewHolder(override val containerView: View) : BaseFeedViewHolder<TitleBlockItem>(containerView) {
    private val title_tv: TextView = containerView.findViewById(R.id.title_tv)
    private val rightExt: TextView = containerView.findViewById(R.id.rightExt)

    init {
        rightExt.setOnClickListener {
            onHasMoreClicked(this, it)
        }
    }

    override val pathStartPosition: String
        get() = sourcePosition

    override val pathStartScene: String?
        get() = pageName

    fun getFirstTab(): String? {
        return pageName
    }

    override fun bind(item: TitleBlockItem) {
        super.bind(item)

        StaggeredItemHelper.setFullSpan(itemView)

        // When there is no block, the row keeps the background, margin and texts left from its
        // previous bind.
        val block = item.titleCell.block ?: return

        itemView.setBackgroundResource(item.backgroundRes)

        // The margin is only rewritten when it differs, so an existing -23 dp margin is left
        // alone. On the else path, only a leftover -23 dp margin from an earlier item is reset to
        // 0, so any other margin set by the layout is kept.
        if (item.needsTopMargin) {
            if (itemView.layoutParams !is ViewGroup.MarginLayoutParams ||
                (itemView.layoutParams as ViewGroup.MarginLayoutParams).topMargin != dpToPxInt(-23)
            ) {
                itemView.setTopMargin(dpToPxInt(-23))
            }
        } else if ((itemView.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin == dpToPxInt(-23)) {
            itemView.setTopMargin(0)
        }

        title_tv.text = block.title
        rightExt.text = block.hasMoreText
        // Null or empty text removes the view from layout instead of leaving a blank gap.
        rightExt.isGone = block.hasMoreText.isNullOrEmpty()
    }

    // On the recommend tab this block reports its own source
    override val source: String?
        get() = pageName?.let { pn ->
            if (pn == "homepage_recommend") "homepage_recommend_teacher_new_course" else pn
        }

    /**
     * This fixed value is also what pathStartPosition returns.
     */
    override val sourcePosition: String
        get() = "new_course_more"

    override fun reportEvent(isVisible: Boolean) {
    }

    private fun reportExploreMoreClick() {
        LogEvent.EventBuilder.obtain("explore_more_click")
                .addString("first_tab", "homepage_recommend")
                .addString("second_tab", "teacher_new_course")
                .addString("req_id", requestId)
                .addString("event_ext", eventExt2)
                .log()
                .flush()
    }

    companion object {
        private fun onHasMoreClicked(c: TitleBlockViewHolder, v: View) {
            val schema = c.item?.titleCell?.block?.hasMoreSchema
            // Without a schema no parameters are built, but the click is still logged below.
            if (schema != null) {
                val params = c.buildLogParams()
                // On the homepage_recommend page this is the block's own source; on any other page
                // it is the page name unchanged.
                params["source"] = c.source
                params["from_first_tab"] = c.pageName
                params["second_tab"] = c.item?.titleCell?.logSecondTab
                params["event_ext"] = c.eventExt2
                j.a(c.itemView.context, schema)
                        .a("loggerExtraKey", params as Serializable)
                        .a()
            }
            c.reportExploreMoreClick()
        }
    }
}
