/*
 * Base holder for favorite goods cells that keeps the bound item and logs a cell_show event when
 * the cell becomes visible while its page is visible. Attach, detach and outside visibility
 * changes all go through handleVisibility, which in this class reports only on becoming visible;
 * subclasses may override it. The event fields come from the item's goods, the holder's
 * itemPosition, and extras from a CollectionPageInfo found through findDependency. bind or
 * bindWithPayloads must run first, or reportEvent returns without logging.
 */
package com.bytedance.ep.m_mine.collectioncourse.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.utils.ext.getVisibleViewHolders
import com.bytedance.ep.m_mine.collectioncourse.callback.PageVisibilityListener
import com.bytedance.ep.m_mine.collectioncourse.fragment.CollectionPageInfo
import com.bytedance.ep.business_utils.debug.LogEvent
import com.bytedance.ep.rpc_idl.model.ep.goods_common.GoodsStatus
import com.bytedance.ep.basebusiness.goods.GoodsPurchaseChecker
import com.bytedance.ep.basebusiness.goodsprice.GoodsTrackParams
import com.bytedance.ep.uikit.base.VisibilityListener

abstract class BaseCollectionViewHolder<ITEM : CollectionGoodsItem>(itemView: View) :
        BaseItemViewHolder<ITEM>(itemView), VisibilityListener {

    /**
     * Set by bind and bindWithPayloads; reportEvent does nothing while this is null.
     */
    private var item: ITEM? = null

    /**
     * Passed to GoodsTrackParams.buildTrackParams as the cell's position; it stays 0 until
     * assigned.
     */
    var itemPosition: Int = 0


    private fun getCategoryName():String {
        // Returns an empty string when no CollectionPageInfo is found, so the position keys are
        // still present.
        return findDependency(CollectionPageInfo::class.java)?.categoryName() ?: ""
    }

    override fun onAttached() {
        super.onAttached()
        // The parent is cast straight to RecyclerView, so this holder must be attached inside one.
        val activeChildren = (itemView.parent as RecyclerView).getVisibleViewHolders()
        // Holders attached outside the visible range of an idle list report no show event
        if (activeChildren.isNotEmpty() &&
            !activeChildren.contains(this) &&
            (itemView.parent as RecyclerView).scrollState == RecyclerView.SCROLL_STATE_IDLE
        ) {
            return
        }

        // Nothing is reported when no PageVisibilityListener is found or when the page is hidden.
        findDependency(PageVisibilityListener::class.java)?.let {
            if (it.isPageVisible) {
                handleVisibility(true)
            }
        }
    }

    override fun onDetached() {
        super.onDetached()
        // The base handleVisibility ignores false, so only an override reacts to detach.
        findDependency(PageVisibilityListener::class.java)?.let {
            if (it.isPageVisible) {
                handleVisibility(false)
            }
        }
    }

    open fun handleVisibility(isVisible: Boolean) {
        if (isVisible) {
            reportEvent(true)
        }
    }

    override fun onVisibilityChanged(isVisible: Boolean) {
        handleVisibility(isVisible)
    }

    fun buildLogExtras(): Map<String, Any> {
        val categoryName = getCategoryName()
        val extras = hashMapOf<String, Any>(
                "source_position" to categoryName,
                "source_scene" to "collection",
                "path_start_scene" to "collection",
                "path_start_position" to categoryName
        )
        // Page extras are added after the four defaults and replace any of them that share a key.
        extras.putAll(
            findDependency(CollectionPageInfo::class.java)?.logExtras() ?: emptyMap()
        )
        return extras
    }

    override fun bind(item: ITEM) {
        super.bind(item)
        this.item = item
    }

    override fun bindWithPayloads(item: ITEM, payloads: List<Any>) {
        super.bindWithPayloads(item, payloads)
        this.item = item
    }

    fun reportEvent(isShow: Boolean) {
        val goods = item?.goods ?: return
        val stockInfo = goods.stockInfo
        // Goods count as in stock only when on sale with availableStock above 20. For example,
        // OnSale with stock 15 gives isOffStock true, and a null stockInfo reads as stock 0, which
        // also gives true.
        val isOffStock =
                !(goods.status == GoodsStatus.OnSale.value &&
                        (stockInfo?.availableStock ?: 0L) > 0L &&
                        (stockInfo?.availableStock ?: Long.MAX_VALUE) > 20L)

        // isShow picks the event name: cell_show for visibility and cell_click otherwise. The
        // builder is flushed after all fields are added.
        LogEvent.EventBuilder.obtain(if (isShow) "cell_show" else "cell_click").apply {
                addString("event_page", "collect")
                addString("is_collected", "1")
                addString("goods_id", goods.goodsId.toString())
                addString("enter_from", "me")
                // Set to 1 only for in-stock goods that GoodsPurchaseChecker says have a pending
                // course sku.
                addInt(
                        "is_free_try",
                        if (!isOffStock && GoodsPurchaseChecker.hasPendingCourseSku(goods)) 1 else 0
                )
                // Track params are added before the collection extras.
                addAll(GoodsTrackParams.buildTrackParams(goods, itemPosition))
                addAll(buildLogExtras())
                flush()
        }
    }



}
