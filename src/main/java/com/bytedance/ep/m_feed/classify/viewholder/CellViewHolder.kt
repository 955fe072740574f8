/*
 * Base view holder for course cells in a category list. It remembers the bound item and can report
 * a "cell_show" or "cell_click" event for it. Attach, detach and visibility callbacks all pass
 * through dispatchVisible, which reports a show event only when visible is true and
 * canDispatchVisible allows it. Page name, sort rule, source tab and source are read from a
 * ClassifyParams dependency on every access, so they fall back to defaults when it is absent. bind
 * or bindWithPayloads must run before an event is reported, or the category and goods fields are
 * logged as empty or zero.
 */
package com.bytedance.ep.m_feed.classify.viewholder

import android.view.View

import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.business_utils.debug.LogEvent
import com.bytedance.ep.m_feed.classify.callback.ClassifyParams
import com.bytedance.ep.m_feed.classify.item.CategoryItem
import com.bytedance.ep.m_feed.page.FeedPageHost
import com.bytedance.ep.rpc_idl.assist.getFirstSku
import com.bytedance.ep.rpc_idl.assist.getCourseTypeName
import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell
import com.bytedance.ep.uikit.base.VisibilityListener

abstract class CellViewHolder<ITEM : CategoryItem>(itemView: View) :
    BaseItemViewHolder<ITEM>(itemView), VisibilityListener {

    /**
     * Set only by bind and bindWithPayloads and null before the first bind, so an early report
     * logs nulls, empty strings or 0 for every item field.
     */
    var item: ITEM? = null
        private set

    override fun onAttached() {
        super.onAttached()
        val classifyParams = findDependency(ClassifyParams::class.java)
        // A missing ClassifyParams counts as not visible, so no show event is reported on attach.
        if (classifyParams?.isPageVisible == true) {
            dispatchVisible(true)
        }
    }

    override fun onDetached() {
        super.onDetached()
        val feedPageHost = findDependency(FeedPageHost::class.java)
        // Visibility here is read from FeedPageHost, not ClassifyParams; the base dispatchVisible
        // ignores false, so only overrides react to this call.
        if (feedPageHost?.isPageVisible == true) {
            dispatchVisible(false)
        }
    }

    /**
     * Subclasses override this to suppress show events; by default every visible dispatch reports.
     */
    open fun canDispatchVisible(): Boolean {
        return true
    }

    override fun onVisibilityChanged(visible: Boolean) {
        dispatchVisible(visible)
    }

    open fun dispatchVisible(visible: Boolean) {
        // Nothing here deduplicates, so each visible dispatch from attach or onVisibilityChanged
        // reports another cell_show.
        if (visible && canDispatchVisible()) {
            reportCellEvent(true)
        }
    }

    val eventPageName: String?
        get() {
            val classifyParams = findDependency(ClassifyParams::class.java)
            return classifyParams?.pageName
        }

    val sortRule: String?
        get() {
            val classifyParams = findDependency(ClassifyParams::class.java)
            return classifyParams?.getSortRule()
        }

    val sourceTab: String
        get() {
            val classifyParams = findDependency(ClassifyParams::class.java)
            return classifyParams?.getSourceTab() ?: ""
        }

    val sourceName: String
        get() {
            // Example: page "tab_collection_page" with no source gives "homepage", and any other
            // page gives "find_course"; a non-empty source from ClassifyParams replaces either.
            var source = if (eventPageName == "tab_collection_page") "homepage" else "find_course"

            val classifyParams = findDependency(ClassifyParams::class.java)
            if (classifyParams?.getSource() != null && classifyParams.getSource() != "") {
                source = classifyParams.getSource()
            }
            return source
        }

    val sourceScene: String
        get() {
            // Any non-empty source forces "study", whatever the page name.
            var sourcePosition =
                if (eventPageName == "tab_collection_page") "tab_collection_page" else "find_course"
            val classifyParams = findDependency(ClassifyParams::class.java)
            if (classifyParams?.getSource() != null && classifyParams.getSource() != "") {
                sourcePosition = "study"
            }
            return sourcePosition

        }

    override fun bind(item: ITEM) {
        super.bind(item)
        this.item = item
    }

    fun reportCellEvent(isShow: Boolean) {
        val category = item?.category
        val subCategory = item?.subCategory
        val cell = item?.cell

        LogEvent.EventBuilder.obtain(if (isShow) "cell_show" else "cell_click")
            .addString("event_page", eventPageName)
            .run {
                // source_position is added only on the collection page; otherwise the builder is
                // returned unchanged so the chain continues.
                if (eventPageName == "tab_collection_page") {
                    addString("source_position", "tab_collection_page")
                } else {
                    this
                }
            }
            .addString("source", sourceName)
            .addString("order_by", sortRule)
            .addString("first_tab", category?.categoryName)
            .addLong("first_tab_id", category?.categoryId ?: 0)
            .addString("second_tab", subCategory?.categoryName)
            .addLong("second_tab_id", subCategory?.categoryId ?: 0)
            .addString("goods_id", cell?.goods?.goodsIdStr ?: "")
            .addString(
                "course_type",
                cell?.goods?.getFirstSku()?.courseInfo?.getCourseTypeName() ?: ""
            )
            .addString("cell_type", "course")
            .addString("creative_id", cell?.goods?.goodsIdStr ?: "")
            .addAll(
                mapOf(
                    "source_tab" to sourceTab,
                    "source_scene" to (category?.categoryName ?: ""),
                    "source_position" to (subCategory?.categoryName ?: ""),
                    "path_start_scene" to (category?.categoryName ?: ""),
                    "path_start_position" to (subCategory?.categoryName ?: "")
                )
            )
            .apply {
                // A rankInfo with an empty rank label is treated as not ranked, so is_ranklist is
                // logged as "0".
                val rankInfo =
                    if (isRankList(cell)) cell?.goods?.rankInfo else null
                rankInfo?.let {
                    addString("is_ranklist", "1")
                        .addString("ranklist_category", it.rankName)
                        .addInt("ranklist_position", rankInfo.rankPos)
                } ?: addString("is_ranklist", "0")
            }
            .apply {
                // Only the first selling-point label is logged, and the key is omitted when that
                // label is null or empty.
                val firstLabel = cell?.goods?.sellingPointLabels?.firstOrNull()?.text
                if (!firstLabel.isNullOrEmpty()) {
                    addString("comment_sellpoints", firstLabel)
                }
            }.flush()
    }

    private fun isRankList(cell: Cell?): Boolean {
        // A null anywhere in the chain yields false.
        return cell?.goods?.rankInfo?.rankLabel?.isNotEmpty() ?: false
    }

    override fun bindWithPayloads(item: ITEM, payloads: List<Any>) {
        super.bindWithPayloads(item, payloads)
        // Keeps item current on partial rebinds, so later events describe the newly bound item.
        this.item = item
    }
}
