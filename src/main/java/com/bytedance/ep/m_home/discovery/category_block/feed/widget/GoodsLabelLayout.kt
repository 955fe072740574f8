/*
 * Shows at most one goods label in a feed item, chosen by priority: rank label, then selling
 * point, then a third-category label with its goods tags. The has* checks express that order by
 * excluding the label above them. bindCell hides all three views before showing the winner, so
 * labels from an earlier bind don't linger.
 */
package com.bytedance.ep.m_home.discovery.category_block.feed.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.bytedance.ep.basebusiness.uikit.GoodsLabelView
import com.bytedance.ep.basebusiness.uikit.RankLabelView
import com.bytedance.ep.basebusiness.uikit.SellPointView
import com.bytedance.ep.m_home.R
import com.bytedance.ep.m_home.common.model.GoodsFeedCell
import com.bytedance.ep.m_home.common.model.ItemGoodsFeedCell
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.LabelType

class GoodsLabelLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    fun hasRankLabel(cell: GoodsFeedCell?): Boolean {
        return cell?.goods?.rankInfo?.rankLabel.orEmpty().isNotEmpty()
    }

    fun hasSellingPointLabel(cell: GoodsFeedCell?): Boolean {
        // Only the first selling-point label is checked, and a rank label always suppresses it.
        return cell?.goods?.sellingPointLabels?.firstOrNull()?.text.orEmpty().isNotEmpty() && !hasRankLabel(cell)
    }

    fun hasThirdCategoryLabel(cell: GoodsFeedCell?): Boolean {
        // This excludes only selling points, so it can be true alongside a rank label; the order
        // of the when in bindCell keeps rank first.
        return cell?.goods?.labels?.firstOrNull()?.text.orEmpty().isNotEmpty() && !hasSellingPointLabel(cell)
    }

    fun bindCell(feedCell: ItemGoodsFeedCell) {
        findViewById<RankLabelView>(R.id.rank_label_friend).visibility = GONE
        findViewById<GoodsLabelView>(R.id.goods_label_friend).visibility = GONE
        findViewById<SellPointView>(R.id.sell_point_friend).visibility = GONE
        // With no goods, every label view stays hidden.
        val goods = feedCell.goods ?: return
        when {
            hasRankLabel(feedCell) -> {
                findViewById<RankLabelView>(R.id.rank_label_friend).run {
                    setRankStr(goods.rankInfo?.rankLabel.orEmpty())
                    visibility = VISIBLE
                }
            }
            hasSellingPointLabel(feedCell) -> {
                findViewById<SellPointView>(R.id.sell_point_friend).run {
                    setText(goods.sellingPointLabels?.firstOrNull()?.text.orEmpty())
                    visibility = VISIBLE
                }
            }
            hasThirdCategoryLabel(feedCell) -> goods.labels?.run {
                // The check above looks only at the first label's text, so if no label has the
                // ThirdCategory type, nothing is shown even though this branch was taken.
                val thirdCategoryLabel = firstOrNull { it.labelType == LabelType.ThirdCategory.value }
                if (thirdCategoryLabel != null) {
                    findViewById<GoodsLabelView>(R.id.goods_label_friend).run {
                        visibility = VISIBLE
                        setThirdCategory(thirdCategoryLabel.text.orEmpty())
                    }
                    // Every label of the GoodsTags type is passed on as text, with null text
                    // becoming an empty string.
                    findViewById<GoodsLabelView>(R.id.goods_label_friend).setGoodsTags(this.filter {
                        it.labelType == LabelType.GoodsTags.value
                    }.map { it.text.orEmpty() })
                }
            }
        }
    }
}
