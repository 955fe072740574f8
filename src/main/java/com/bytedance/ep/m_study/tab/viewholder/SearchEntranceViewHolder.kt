/*
 * Shows a search word in a study-tab row. When the row is tapped, it opens the search page for
 * that word and logs a home_search event. bind writes the item's word into the search_word
 * TextView, and the click listener set in init reads the text back from that same view. A tap
 * therefore uses whatever bind last wrote. Both paths first defer to PatchProxy through the
 * companion patchRedirect.
 */
package com.bytedance.ep.m_study.tab.viewholder

import android.view.View
import android.widget.TextView
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.business_utils.debug.LogEvent
import com.bytedance.ep.i_study.IStudyService
import com.bytedance.ep.m_study.R
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.news.common.service.manager.ServiceManager

class SearchEntranceViewHolder(
    override val containerView: View,
) : BaseItemViewHolder<SearchWordItem>(containerView) {

    init {
        // The listener is registered once per holder in init, not on each bind, so a recycled
        // holder keeps a single listener.
        containerView.findViewById<TextView>(R.id.search_word).setOnClickListener {
            if (PatchProxy.proxy(arrayOf(this, it), null, patchRedirect, true, 15642)
                    .isSupported
            ) {
                return@setOnClickListener
            }
            // If no IStudyService is registered, the safe call skips the jump, but the event below
            // is still logged.
            val service = ServiceManager.getService(IStudyService::class.java)
            service?.jumpToSearchPage(
                containerView.findViewById<TextView>(R.id.search_word).text
                    .toString(),
                containerView.context,
                mapOf(
                    "search_entrance_page" to "study",
                    "source_tab" to "study",
                    "source_scene" to "search"
                )
            )
            // req_id and source_position are sent as empty strings, and the source fields repeat
            // those passed to jumpToSearchPage.
            LogEvent.EventBuilder.obtain("home_search")
                .addString("req_id", "")
                .addString("search_entrance_page", "study")
                .addAll(
                    mapOf(
                        "source_tab" to "study",
                        "source_scene" to "search",
                        "source_position" to "",
                    )
                )
                .log()
                .flush()
        }
    }

    override fun bind(item: SearchWordItem) {
        if (PatchProxy.proxy(arrayOf(item), this, patchRedirect, false, 15641).isSupported) {
            return
        }
        // The base bind runs before the text is set.
        super.bind(item)
        containerView.findViewById<TextView>(R.id.search_word).text = item.word
    }

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }
}
