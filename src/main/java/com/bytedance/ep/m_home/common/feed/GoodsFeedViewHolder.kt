/*
 * Extends the feed holder's log events with goods fields such as id, price, course, selection,
 * rank list and tab, all taken from the bound GoodsFeedCell's Goods. The caller sets feedPosition,
 * which is passed on to GoodsTrackParams. Subclasses report through isVideoCell whether the cell
 * shows video.
 */
package com.bytedance.ep.m_home.common.feed

import android.view.View
import com.bytedance.ep.basebusiness.goods.GoodsPurchaseChecker
import com.bytedance.ep.basebusiness.goodsprice.GoodsTrackParams
import com.bytedance.ep.m_home.common.model.GoodsFeedCell
import com.bytedance.ep.rpc_idl.assist.getCourseTypeName
import com.bytedance.ep.rpc_idl.assist.getDefaultSku
import com.bytedance.ep.rpc_idl.assist.getDisplayPrice
import com.bytedance.ep.rpc_idl.assist.getFirstSku
import com.bytedance.ep.rpc_idl.model.ep.modelgoods.Goods

abstract class GoodsFeedViewHolder<ITEM : GoodsFeedItem>(itemView: View) : BaseFeedViewHolder<ITEM>(itemView) {

    /**
     * Passed to GoodsTrackParams.buildTrackParams; it stays 0 unless a caller sets it.
     */
    var feedPosition = 0

    val goods: Goods?
        get() = item?.goodsFeedCell?.goods

    override fun buildLogParams(): HashMap<String, Any?> {
        return super.buildLogParams().apply {
            // buildEventParams later replaces this string with the raw rankIndex value.
            put("rank_index", item?.goodsFeedCell?.rankIndex?.toString())
            put("cell_content_type", if (isVideoCell()) "video" else "image")
        }
    }

    override fun buildEventParams(isShow: Boolean): HashMap<String, Any?>? {
        return super.buildEventParams(isShow)?.apply {
            // Without goods, the event keeps only the base fields.
            val goods = item?.goodsFeedCell?.goods ?: return@apply
            put("goods_id", goods.goodsIdStr)
            put("creative_id", goods.goodsIdStr)
            put("cell_type", "course")
            put("rank_index", item?.goodsFeedCell?.rankIndex)
            // The display price is divided by 100.0, e.g. 1990 becomes 19.9.
            put("show_price", goods.getDisplayPrice() / 100.0)
            put("course_name", goods.getDefaultSku()?.courseInfo?.title)
            put("course_type", goods.getFirstSku()?.courseInfo?.getCourseTypeName())
            put("is_free_try", if (GoodsPurchaseChecker.hasPendingCourseSku(goods)) 1 else 0)
            put("is_selected", if (goods.selectionInfo?.isSelected == true) "1" else "0")
            put("is_collected", if (goods.goodsExtra?.isFavorite == true) "1" else "0")
            val sellingPoint = goods.sellingPointLabels?.firstOrNull()?.text
            put("comment_sellpoints", if (sellingPoint.isNullOrEmpty()) null else sellingPoint)
            val tabName = pageName
            if (!tabName.isNullOrEmpty()) {
                put("first_tab", if (isRecommendTab()) "homepage_recommend" else "homepage_tab")
                put("second_tab", tabName)
            }
            // On the recommend tab, second_tab is replaced by the cell's own logSecondTab, which
            // may be null.
            if (tabName == "homepage_recommend") {
                put("second_tab", item?.goodsFeedCell?.logSecondTab)
            }
            val rankInfo = goods.rankInfo
            // hasRankLabel reads the same goods' rankInfo, so whenever a label exists rankInfo is
            // non-null and the else branch runs.
            if (!hasRankLabel(item?.goodsFeedCell)) {
                put("is_ranklist", "0")
            } else if (rankInfo != null) {
                put("is_ranklist", "1")
                put("ranklist_category", rankInfo.rankName)
                put("ranklist_position", rankInfo.rankPos)
            }
            // Added last, so any key it shares with the fields above overwrites them.
            putAll(GoodsTrackParams.buildTrackParams(goods, feedPosition))
        }
    }

    fun hasRankLabel(goodsFeedCell: GoodsFeedCell?): Boolean {
        return !goodsFeedCell?.goods?.rankInfo?.rankLabel.isNullOrEmpty()
    }

    abstract fun isVideoCell(): Boolean
}
