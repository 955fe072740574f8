/*
 * Shows at most one kind of label for a goods feed cell: a rank label, a selling point, or a
 * third-category label with goods tags, in that order of priority. The three has* checks build the
 * priority by excluding the kind above them. bindFeedCell hides all three views first and then
 * reveals only the first kind that passes.
 */
package com.bytedance.ep.m_feed.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.bytedance.ep.basebusiness.uikit.GoodsLabelView
import com.bytedance.ep.basebusiness.uikit.RankLabelView
import com.bytedance.ep.basebusiness.uikit.SellPointView
import com.bytedance.ep.m_feed.FeedResIds.FeedIds
import com.bytedance.ep.m_feed.FeedResIds.LayoutRes
import com.bytedance.ep.m_feed.model.GoodsFeedCell
import com.bytedance.ep.m_feed.model.ItemGoodsFeedCell
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.LabelType

class LabelGroupView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        View.inflate(context, LayoutRes.labelGroupLayout, this)
    }

    fun hasRankLabel(feedCell: GoodsFeedCell?): Boolean {
        // Elvis binds tighter than the comparison, so this reads as (length ?: 0) > 0. A null
        // anywhere in the chain counts as length 0 and gives false.
        return feedCell?.goods?.rankInfo?.rankLabel?.length ?: 0 > 0
    }

    fun hasSellingPointLabel(feedCell: GoodsFeedCell?): Boolean {
        val goods = feedCell?.goods
        val firstLabel = goods?.sellingPointLabels?.firstOrNull()
        // Only the first selling point label is checked, and an empty list gives null here, so the
        // result is false.
        return (feedCell != null && goods != null && firstLabel != null && firstLabel.text?.length ?: 0 > 0) && !hasRankLabel(feedCell)
    }

    fun hasGoodsLabel(feedCell: GoodsFeedCell?): Boolean {
        val goods = feedCell?.goods
        val firstLabel = goods?.labels?.firstOrNull()
        // Only the first label's text is checked. This can still be true when a rank label exists,
        // so bindFeedCell must test rank first.
        return (feedCell != null && goods != null && firstLabel != null && firstLabel.text?.length ?: 0 > 0) && !hasSellingPointLabel(feedCell)
    }

    fun bindFeedCell(feedCell: ItemGoodsFeedCell) {
        // All three views are hidden first, so a view bound before to another cell keeps no old
        // label, including when goods is null below.
        findViewById<RankLabelView>(FeedIds.rankLabelView).visibility = View.GONE
        findViewById<GoodsLabelView>(FeedIds.goodsLabelView).visibility = View.GONE
        findViewById<SellPointView>(FeedIds.sellPointView).visibility = View.GONE

        val goods = feedCell.goods
        if (goods == null) {
            return
        }

        if (hasRankLabel(feedCell)) {
            findViewById<RankLabelView>(FeedIds.rankLabelView).setRankStr(goods.rankInfo?.rankLabel ?: "")
            findViewById<RankLabelView>(FeedIds.rankLabelView).visibility = View.VISIBLE
        } else if (hasSellingPointLabel(feedCell)) {
            findViewById<SellPointView>(FeedIds.sellPointView).setText(goods.sellingPointLabels?.firstOrNull()?.text ?: "")
            findViewById<SellPointView>(FeedIds.sellPointView).visibility = View.VISIBLE
        } else if (hasGoodsLabel(feedCell)) {
            val labels = goods.labels
            // If no label has the ThirdCategory type, the method returns here and all three views
            // stay hidden, even though hasGoodsLabel was true.
            val thirdCategoryLabel = labels?.firstOrNull { label -> label.labelType == LabelType.ThirdCategory.value}
                ?: return
            findViewById<GoodsLabelView>(FeedIds.goodsLabelView).visibility = View.VISIBLE
            findViewById<GoodsLabelView>(FeedIds.goodsLabelView).setThirdCategory(thirdCategoryLabel.text ?: "")
            // Collects the text of every GoodsTags label in list order. A null text becomes an
            // empty string, so the tag count matches the label count.
            val tags = arrayListOf<String>()
            labels.forEach { label ->
                if (label.labelType == LabelType.GoodsTags.value) {
                    tags.add(label.text ?: "")
                }
            }
            findViewById<GoodsLabelView>(FeedIds.goodsLabelView).setGoodsTags(tags)
        }
    }
}
