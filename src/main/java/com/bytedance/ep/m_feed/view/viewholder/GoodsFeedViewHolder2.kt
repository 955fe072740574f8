/*
 * Binds a goods feed cell into its card view and turns a tap into logged navigation. bind clears
 * the image, stores the item in cellItem, attaches the click listener and picks an image, and then
 * bindGoodsInfo fills in the title, labels, price and sold count, or hides the card. A click
 * reaches the static handleClick, which reads cellItem back from the holder, so bind must run
 * before a click can navigate. getSource and handleClick map pageName to the same two source
 * strings. Each method first consults PatchProxy with its own id and returns early when that call
 * is supported.
 */
package com.bytedance.ep.m_feed.view.viewholder

import android.view.View
import android.widget.TextView
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.bytedance.ep.basebusiness.utils.RouterUtils
import com.bytedance.ep.m_feed.R
import com.bytedance.ep.m_feed.base.FeedCellViewHolder
import com.bytedance.ep.m_feed.page.FeedMarker
import com.bytedance.ep.m_feed.utils.FeedLogger
import com.bytedance.ep.m_feed.utils.RecommendStayTimeRecorder
import com.bytedance.ep.m_feed.view.widget.LabelGroupView
import com.bytedance.ep.rpc_idl.assist.StockUtils
import com.bytedance.ep.rpc_idl.assist.getPriceText
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.facebook.drawee.view.SimpleDraweeView

class GoodsFeedViewHolder2(override val containerView: View) : FeedCellViewHolder<GoodsFeedItem3>(containerView), FeedMarker {

    /**
     * This is set in bind and read by handleClick. Before the first bind it is null, and a click
     * then only logs and returns.
     */
    private var cellItem: GoodsFeedItem3? = null

    /**
     * The listener is created once per holder and captures this holder, so every bind reattaches
     * the same listener object.
     */
    private val clickListener = View.OnClickListener {
        handleClick(this, it)
    }

    override fun bind(item: GoodsFeedItem3) {
        if (PatchProxy.proxy(
                arrayOf(item),
                this,
                changeQuickRedirect,
                false,
                11688
            ).isSupported
        ) {
            return
        }

        super.bind(item)
        cellItem = item
        // The image is cleared first so a recycled view does not keep the previous cell's picture
        // when the early returns below skip the image step.
        containerView.findViewById<SimpleDraweeView>(R.id.goods_img).setImageURI("")
        // A missing item or goods skips the listener and the image but still runs bindGoodsInfo,
        // which decides visibility on its own.
        val itemInfo = item.feedCell.item ?: return bindGoodsInfo(item)
        val goods = itemInfo.goods ?: return bindGoodsInfo(item)

        itemView.setOnClickListener(clickListener)

        // Prefer the item's own image, fall back to the goods' square cover
        containerView.findViewById<SimpleDraweeView>(R.id.goods_img)
            .setImageURI(
                itemInfo.image?.urlList?.firstOrNull()?.url ?: goods.squareCover?.firstOrNull()?.urlList?.firstOrNull()?.url)

        bindGoodsInfo(item)
    }

    private fun bindGoodsInfo(cell: GoodsFeedItem3) {
        if (PatchProxy.proxy(
                arrayOf(cell),
                this,
                changeQuickRedirect,
                false,
                11685
            ).isSupported
        ) {
            return
        }

        // Goods are read from feedCell.goods here, not from item.goods as in bind, so the card can
        // still show when bind returned early.
        val goods = cell.feedCell.goods
        if (goods == null) {
            // The whole card is hidden, not only the goods fields.
            containerView.isVisible = false
            return
        }
        containerView.isVisible = true

        containerView.findViewById<TextView>(R.id.goods_title).text = goods.title

        containerView.findViewById<LabelGroupView>(R.id.goods_labels).bindFeedCell(cell.feedCell)

        containerView.findViewById<TextView>(R.id.goods_price).text = goods.getPriceText()
        // The sold count appears only when getSoldStock is above zero. Otherwise the view becomes
        // invisible and keeps its space, so the layout does not shift.
        goods.stockInfo?.takeIf { StockUtils.getSoldStock(it) > 0 }?.let {
            containerView.findViewById<TextView>(R.id.goods_buy_cnt)
                .text = String.format(
                    ResourceUtils.getString(R.string.feed_goods_buy_cnt),
                    goods.stockInfo?.let { StockUtils.formatSoldStock(it) } ?: ""
                )
            containerView.findViewById<TextView>(R.id.goods_buy_cnt).isVisible = true
        } ?: kotlin.run {
            containerView.findViewById<TextView>(R.id.goods_buy_cnt).isInvisible = true
        }
    }

    override fun getSource(): String {
        val result = PatchProxy.proxy(
            arrayOf<Any>(),
            this,
            changeQuickRedirect,
            false,
            11687
        )
        if (result.isSupported) {
            return result.result as String
        }
        // For example, "homepage_recommend" gives "homepage_recommend_hot_course" and any other
        // pageName gives "homepage_tab". handleClick repeats this mapping, so the two must be
        // changed together.
        return if (pageName == "homepage_recommend") {
            "homepage_recommend_hot_course"
        } else {
            "homepage_tab"
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        private fun handleClick(holder: GoodsFeedViewHolder2, view: View) {
            if (PatchProxy.proxy(
                    arrayOf(holder, view),
                    null,
                    changeQuickRedirect,
                    true,
                    11686
                ).isSupported
            ) {
                return
            }

            // The click is logged before the cellItem check, so it is recorded even when no cell
            // is bound.
            holder.logCellShowOrClick()
            val source = if (holder.pageName == "homepage_recommend") {
                "homepage_recommend_hot_course"
            } else {
                "homepage_tab"
            }
            val cellItem = holder.cellItem ?: return
            val cell = cellItem.feedCell

            // rank_index falls back to -1 when rankIndex is null, and goods_id may be null.
            val loggerExtraKey = mapOf(
                "enter_from" to source,
                "source" to source,
                "goods_id" to cell.goods?.goodsIdStr,
                "req_id" to cell.requestId,
                "event_ext" to cell.item?.eventExt.orEmpty(),
                "cell_content_type" to "image",
                "rank_index" to (cell.rankIndex ?: -1),
            )

            val schemaKey = mutableMapOf<String, Any>(
                "version" to cell.goods?.version.toString(),
                "loggerExtraKey" to loggerExtraKey,
            )
            val hasRankLabel = holder.containerView.findViewById<LabelGroupView>(R.id.goods_labels)
                .hasRankLabel(cell)
            // With a rank label and rankInfo present, the inner let returns Unit, so the map gets
            // "1" plus the category and position. If either is missing, the chain yields null and
            // the run block stores "0".
            val result = if (hasRankLabel) schemaKey else null
            result?.let { key ->
                cell.goods?.rankInfo?.let { rank ->
                    key["is_ranklist"] = "1"
                    key["ranklist_category"] = rank.rankName.orEmpty()
                    key["ranklist_position"] = rank.rankPos
                }
            } ?: run {
                schemaKey["is_ranklist"] = "0"
            }

            // Stay time is logged before navigation, using the recorder found among the holder's
            // dependencies.
            FeedLogger.logRecommendStayTime(
                source,
                cell,
                "cell",
                holder.findDependency(RecommendStayTimeRecorder::class.java)
            )

            RouterUtils.openSchema(
                holder.containerView.context,
                cell.item?.targetSchema.orEmpty(),
                schemaKey
            )
        }
    }
}
