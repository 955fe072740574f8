/*
 * Base view holder for feed cells that keeps the bound item and turns shows and clicks into
 * cell_show or cell_click analytics events. bind and bindWithPayloads store the item that
 * logCellShowOrClick later reads, so logging before any bind does nothing. Attach, detach and
 * visibility callbacks all go through updateVisibility, which logs a show when visible. Page names
 * and visibility come from a FeedPageHost found through findDependency, and subclasses shape the
 * event through getSource, buildLogParams, enableDefaultBehavior and the show-state hooks. Each
 * method first calls PatchProxy with the shared redirect and returns that result instead when it
 * is supported.
 */
package com.bytedance.ep.m_feed.base

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.goodsprice.GoodsTrackParams
import com.bytedance.ep.basebusiness.goods.GoodsPurchaseChecker
import com.bytedance.ep.business_utils.debug.LogEvent
import com.bytedance.ep.m_feed.page.FeedPageHost
import com.bytedance.ep.m_feed.model.GoodsFeedCell
import com.bytedance.ep.m_feed.model.ItemGoodsFeedCell
import com.bytedance.ep.rpc_idl.assist.ItemTypeChecks
import com.bytedance.ep.rpc_idl.assist.getCourseTypeName
import com.bytedance.ep.rpc_idl.assist.getDefaultSku
import com.bytedance.ep.rpc_idl.assist.getFirstSku
import com.bytedance.ep.uikit.base.VisibilityListener
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

abstract class FeedCellViewHolder<ITEM : FeedCellItem>(itemView: View) :
    BaseItemViewHolder<ITEM>(itemView), VisibilityListener {

    /**
     * Set only by bind and bindWithPayloads; while it is null, logCellShowOrClick returns at once.
     */
    var item: ITEM? = null
        protected set

    companion object {
        /**
         * Shared by every instance and passed to each PatchProxy.proxy call; a supported result
         * replaces the method body.
         */
        @JvmField
        var redirect: ChangeQuickRedirect? = null

    }

    abstract fun getSource(): String?

    open fun enableDefaultBehavior() : Boolean {
        // Returning false stops logCellShowOrClick right after the show-state hook, so no event is
        // built or flushed.
        return true
    }

    /**
     * Passed to GoodsTrackParams.buildTrackParams for goods cells, and stays 0 unless a caller
     * sets it.
     */
    var itemPosition: Int = 0

    val pageName: String
        get() {
            val result = PatchProxy.proxy(arrayOf<Any?>(), this, redirect, false, 11180)
            if (result.isSupported) {
                return result.result as String
            }
            // Falls back to an empty string when no FeedPageHost is found, which makes
            // logCellShowOrClick skip first_tab and second_tab.
            return findDependency(FeedPageHost::class.java)?.pageName ?: ""
        }

    private val eventPageName: String?
        get() {
            val result = PatchProxy.proxy(arrayOf<Any?>(), this, redirect, false, 11175)
            if (result.isSupported) {
                return result.result as String?
            }
            return findDependency(FeedPageHost::class.java)?.eventPageName
        }

    override fun onAttached() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, redirect, false, 11173).isSupported) {
            return
        }
        super.onAttached()
        // A holder attached while its page is visible counts as shown at once, so a cell_show is
        // logged here.
        if (findDependency(FeedPageHost::class.java)?.isPageVisible == true) {
            updateVisibility(true)
        }
    }

    override fun onDetached() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, redirect, false, 11174).isSupported) {
            return
        }
        super.onDetached()
        // The base updateVisibility ignores false, so this call only has an effect in subclasses
        // that override it.
        if (findDependency(FeedPageHost::class.java)?.isPageVisible == true) {
            updateVisibility(false)
        }
    }

    open fun buildLogParams(): Map<String, Any> {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, redirect, false, 11182)
        if (result.isSupported) {
            return result.result as Map<String, Any>
        }
        // Subclasses may override this map, which is merged into the event after req_id, event_ext
        // and source.
        return mapOf(
            "source_tab" to "pick_course",
            "source_scene" to pageName
        )
    }

    open fun shouldNotifyShowState(): Boolean {
        // When true, logCellShowOrClick calls onShowStateChanged for both shows and clicks.
        return false
    }

    override fun onVisibilityChanged(visible: Boolean) {
        if (PatchProxy.proxy(
                arrayOf<Any?>((if (visible) 1 else 0).toByte()),
                this,
                redirect,
                false,
                11178
            ).isSupported
        ) {
            return
        }
        // Listener changes and attach or detach share the one path through updateVisibility.
        updateVisibility(visible)
    }

    open fun updateVisibility(visible: Boolean) {
        if (PatchProxy.proxy(
                arrayOf<Any?>((if (visible) 1 else 0).toByte()),
                this,
                redirect,
                false,
                11183
            ).isSupported
        ) {
            return
        }
        // Only becoming visible logs; hiding does nothing here.
        if (visible) {
            logCellShowOrClick(true)
        }
    }

    private fun hasRankLabel(cell: GoodsFeedCell?): Boolean {
        val result = PatchProxy.proxy(
            arrayOf<Any?>(cell),
            this,
            redirect,
            false,
            11172
        )
        if (result.isSupported) {
            return result.result as Boolean
        }
        // True only for a non-null, non-empty label; a null cell, goods or rankInfo gives false.
        return (cell?.goods?.rankInfo?.rankLabel?.isNotEmpty() == true)
    }
    open fun onShowStateChanged(isShow: Boolean) {
    }

    override fun bind(item: ITEM) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(item),
                this,
                redirect,
                false,
                11181
            ).isSupported
        ) {
            return
        }
        super.bind(item)
        // Stored after super.bind so that later logging reads the newest item; bindWithPayloads
        // does the same.
        this.item = item
    }

    override fun bindWithPayloads(item: ITEM, payloads: List<Any>) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(
                    item,
                    payloads
                ),
                this,
                redirect,
                false,
                11177
            ).isSupported
        ) {
            return
        }
        super.bindWithPayloads(item, payloads)
        this.item = item
    }

    /**
     * Because the default is false, a call with no argument logs a click.
     */
    fun logCellShowOrClick(isShow: Boolean = false) {
        if (PatchProxy.proxy(
                arrayOf<Any?>((if (isShow) 1 else 0).toByte()),
                this,
                redirect,
                false,
                11179
            ).isSupported
        ) {
            return
        }
        // Returns with no event when no item is bound or the item has no cell.
        val cell = item?.getCell() ?: return
        // Show-state notification runs before the enableDefaultBehavior check, so it still happens when
        // logging is turned off.
        if (shouldNotifyShowState()) {
            onShowStateChanged(isShow)
        }
        if (!enableDefaultBehavior()) return
        // For example, isShow true gives cell_show and false gives cell_click.
        val event = "cell_${if (isShow) "show" else "click"}"
        val logBuilder = LogEvent.EventBuilder.obtain(event)
            .addString("req_id", cell.requestId)
            .addString("event_ext", cell.eventExt ?: "")
            .addString("source", getSource() ?: "")
            .addAll(buildLogParams())
        val pageName = pageName
        val eventPageName = eventPageName

        if (pageName.isNotBlank()) {
            // For example, pageName homepage_recommend gives first_tab homepage_recommend, while
            // math gives first_tab homepage_tab and second_tab math; a blank name adds neither.
            val firstTab = if (pageName == "homepage_recommend") {
                "homepage_recommend"
            } else {
                "homepage_tab"
            }
            logBuilder.addString("first_tab", firstTab)
            logBuilder.addString("second_tab", pageName)
        }
        if (!eventPageName.isNullOrBlank()) {
            logBuilder.addString("event_page", eventPageName)
        }
        // Only goods cells get the fields below; other cells are flushed with the common fields
        // alone.
        if (cell is GoodsFeedCell) {
            val goods = cell.goods
            logBuilder.addString("goods_id", goods?.goodsIdStr ?: "")
            val courseType = goods?.getFirstSku()?.courseInfo?.getCourseTypeName() ?: ""
            logBuilder.addString("course_type", courseType)
            // A null goods, goodsExtra or isFavorite counts as not collected, giving 0.
            val isCollected = goods?.goodsExtra?.isFavorite == true
            logBuilder.addString("is_collected", if (isCollected) "1" else "0")
            logBuilder.addString("cell_type", "course")
            logBuilder.addString("creative_id", goods?.goodsIdStr ?: "")
            val courseName = goods?.getDefaultSku()?.courseInfo?.title ?: ""
            logBuilder.addString("course_name", courseName)
            logBuilder.addString("creative_id", goods?.goodsIdStr ?: "")
            // On the recommend page, the cell's own logSecondTab is also added under second_tab.
            if (pageName == "homepage_recommend") {
                logBuilder.addString("second_tab", cell.logSecondTab)
            }
            // The else branch yields null, and that null is what leads to is_ranklist 0 below.
            val rankLog = if (hasRankLabel(cell) && goods?.rankInfo != null) {
                logBuilder.addString("is_ranklist", "1")
                // The condition above checked rankInfo for null.
                val rank = goods.rankInfo!!
                logBuilder.addString("ranklist_category", rank.rankName)
                logBuilder.addInt("ranklist_position", rank.rankPos)
            } else null

            if (rankLog == null) {
                logBuilder.addString("is_ranklist", "0")
            }

            var sellPoints = goods?.sellingPointLabels?.firstOrNull()?.text

            if (!sellPoints.isNullOrEmpty()) {
                logBuilder.addString("comment_sellpoints", sellPoints)
            }

            // The result is video only for an ItemGoodsFeedCell whose item passes
            // ItemTypeChecks.isVideo; a null item or any other cell gives image.
            val cellContentType = if (cell is ItemGoodsFeedCell
                && cell.item?.let { ItemTypeChecks.isVideo(it) } == true
            ) "video" else "image"
            logBuilder.addString("cell_content_type", cellContentType)

            sellPoints = goods?.sellingPointLabels?.firstOrNull()?.text

            if (!sellPoints.isNullOrEmpty()) {
                logBuilder.addString("comment_sellpoints", sellPoints)
            }

            // rank_index is added only when the cell carries one.
            cell.rankIndex?.let { index ->
                logBuilder.addInt("rank_index", index)
            }

            logBuilder.addInt(
                "is_free_try",
                if (GoodsPurchaseChecker.hasPendingCourseSku(goods)) 1 else 0
            )

            logBuilder.addAll(GoodsTrackParams.buildTrackParams(goods, itemPosition))
        }
        // Every path that gets past the early returns ends here, where the built event is sent.
        logBuilder.flush()
    }

}
