/*
 * Shows a goods feed cell as a card and handles taps and long presses on it. bind records the item
 * in currentItem, then fills the title, cover, sales count and price, and shows at most one badge
 * chosen in order: discount coupons, rank label, selling point, third-category label. The shared
 * click listener reads currentItem, logs the cell, builds log and route parameters (adding
 * rank-list fields when a rank label exists) and opens the item's target schema with SmartRouter.
 * The long-click listener set in init opens a feedback popup whose callback may remove the item
 * from the adapter's ItemList.
 */
package com.bytedance.ep.m_feed.view.viewholder

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.dataplatform.experiment.DataPlatformExperiments
import com.bytedance.ep.basebusiness.goods.GoodsPurchaseChecker
import com.bytedance.ep.basebusiness.goodsprice.PriceViewHelper
import com.bytedance.ep.basebusiness.recyclerview.ItemList
import com.bytedance.ep.basebusiness.uikit.GoodsLabelView
import com.bytedance.ep.basebusiness.uikit.RankLabelView
import com.bytedance.ep.basebusiness.uikit.SellPointView
import com.bytedance.ep.basebusiness.utils.ext.withParams
import com.bytedance.ep.m_feed.FeedResIds.FeedIds
import com.bytedance.ep.m_feed.base.FeedCellViewHolder
import com.bytedance.ep.m_feed.dialog.RecommendFeedbackGuide
import com.bytedance.ep.m_feed.model.GoodsFeedCell
import com.bytedance.ep.m_feed.page.FeedPageHost
import com.bytedance.ep.m_feed.utils.FeedLogger
import com.bytedance.ep.m_feed.utils.RecommendStayTimeRecorder
import com.bytedance.ep.rpc_idl.assist.StockUtils
import com.bytedance.ep.rpc_idl.assist.isShopCoupon
import com.bytedance.ep.rpc_idl.assist.isShopFullDiscount
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.LabelType
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.price.EPPriceView
import com.bytedance.ep.uikit.widget.CouponTagLayout
import com.bytedance.router.SmartRouter
import com.facebook.drawee.view.SimpleDraweeView
import kotlin.math.min

class GoodsFeedViewHolder(
        override val containerView: View
) : FeedCellViewHolder<GoodsFeedItem2>(containerView) {

    /**
     * Used as both enter_from and source in the click log, and passed to stay-time logging, so it
     * changes with the page the holder is on.
     */
    override fun getSource(): String = if (pageName == "homepage_recommend") "homepage_recommend_hot_course" else "homepage_tab"

    /**
     * Base params are copied into a new map; putAll then overwrites any base keys with the same
     * names. The position is "hot_course" on the recommend page and "course_list" elsewhere.
     */
    override fun buildLogParams(): MutableMap<String, Any> {
        val logParam = super.buildLogParams().toMutableMap()
        val isRecommendTab = pageName == "homepage_recommend"
        logParam.putAll(mapOf(
                "source_position" to if (isRecommendTab) "hot_course" else "course_list",
                "path_start_scene" to pageName,
                "path_start_position" to if (isRecommendTab) "hot_course" else "course_list",
        ))
        return logParam
    }

    init {
        // Returns true in every case, so the long press is consumed even when no popup opens
        // because the adapter is not an ItemList or no page fragment is found.
        containerView.setOnLongClickListener { view ->
            val itemList = bindingAdapter as? ItemList
            val host = findDependency(FeedPageHost::class.java)
            val fragment = host?.pageFragment
            if (itemList != null && fragment != null) {
                val item = currentItem
                RecommendFeedbackGuide.showFeedbackPopup(fragment, containerView, currentItem?.feedCell) {
                    // The removal only happens if the holder still shows the item it showed when the
                    // popup opened; adapterPosition is read now, so it reflects moves made meanwhile.
                    val position = adapterPosition
                    if (position != RecyclerView.NO_POSITION && currentItem === item) {
                        itemList.removeAt(position)
                    }
                }
            }
            true
        }
    }

    /**
     * One listener instance is shared across binds and reads currentItem when tapped.
     * logCellShowOrClick runs before the null check, so it is called even when no item is bound
     * and no navigation happens.
     */
    private val clickListener = View.OnClickListener {
        logCellShowOrClick()

        val source = getSource()
        val currentItem = this.currentItem ?: return@OnClickListener
        val feedCell = currentItem.feedCell
        val isRecommendTab = pageName == "homepage_recommend"
        // Missing values fall back before logging: rank_index becomes -1 and event_ext becomes an
        // empty string.
        val logParams = mutableMapOf<String, Any?>(
                "enter_from" to source,
                "source" to source,
                "goods_id" to feedCell.goods?.goodsIdStr,
                "creative_id" to feedCell.goods?.goodsIdStr,
                "req_id" to feedCell.requestId,
                "event_ext" to (feedCell.item?.eventExt ?: ""),
                "cell_content_type" to "image",
                "event_ext" to (feedCell.item?.eventExt ?: ""),
                "rank_index" to (feedCell.rankIndex ?: -1),
                "source_tab" to "pick_course",
                "source_scene" to pageName,
                "source_position" to if (isRecommendTab) "hot_course" else "course_list",
                "path_start_scene" to pageName,
                "path_start_position" to if (isRecommendTab) "hot_course" else "course_list",
        )

        // first_tab and second_tab are added only when pageName has non-blank text; otherwise the
        // keys are absent from the map.
        if (pageName.isNotBlank()) {
            logParams["first_tab"] = if (isRecommendTab) "homepage_recommend" else "homepage_tab"
            logParams["second_tab"] = pageName
        }

        // The whole logParams map is nested under loggerExtraKey, so the target page gets the
        // click log fields inside one route parameter.
        val routeParams = mutableMapOf<String, Any>(
                "version" to "${feedCell.goods?.version}",
                "loggerExtraKey" to logParams
        )
        // isRanklist is non-null only when hasRankLabel passes and rankInfo exists. The let block
        // then writes three route keys and yields true. For example, a label "x" with rankPos 3
        // gives is_ranklist "1" and ranklist_position 3.
        val isRanklist = feedCell.takeIf { cell ->
            hasRankLabel(cell)
        }?.goods?.rankInfo?.let { rankInfo ->
            routeParams["is_ranklist"] = "1"
            routeParams["ranklist_category"] = (rankInfo.rankName ?: "")
            routeParams["ranklist_position"] = rankInfo.rankPos
            true
        }
        // Otherwise the flag is written explicitly as "0", so is_ranklist is present on every
        // route.
        if (isRanklist == null) {
            routeParams["is_ranklist"] = "0"
        }
        // Stay time is logged with the "cell" trigger before the route opens, using the recorder
        // found among the holder's dependencies.
        FeedLogger.logRecommendStayTime(source, feedCell, "cell", findDependency(RecommendStayTimeRecorder::class.java))
        // A missing targetSchema is passed as an empty string.
        SmartRouter.buildRoute(context2, feedCell.item?.targetSchema ?: "")
                .withParams(routeParams)
                .open()
    }

    /**
     * True only when rankInfo exists and its rankLabel is non-empty. The click routing and the
     * badge choice in bind both use this check, so is_ranklist is "1" exactly when the rank badge
     * can be shown.
     */
    private fun hasRankLabel(feedCell: GoodsFeedCell?): Boolean {
        return feedCell != null &&
            feedCell.goods?.rankInfo != null &&
            !feedCell.goods?.rankInfo?.rankLabel.isNullOrEmpty()
    }

    /**
     * Set at the start of every bind, before the goods check, so the click and long-click code
     * always sees the most recently bound item.
     */
    private var currentItem: GoodsFeedItem2? = null
    /**
     * Caps how many coupon tags are added; bind sets it back to 2 each time.
     */
    private var maxCouponCount = 2

    override fun bind(item: GoodsFeedItem2) {
        super.bind(item)
        currentItem = item
        // When goods is null, bind stops here, so the click listener is not set again and the
        // views keep whatever the previous bind put in them.
        val goods = item.feedCell.goods ?: return
        itemView.setOnClickListener(clickListener)
        containerView.findViewById<TextView>(FeedIds.goodsTitle).text = goods.title
        val courseImageUrl = goods.squareCover?.firstOrNull()?.urlList?.firstOrNull()
        containerView.findViewById<SimpleDraweeView>(FeedIds.goodsImage).setImageURI(courseImageUrl?.url)

        // set sales
        val stockInfo = goods.stockInfo
        // A missing stock record or a sold count of 0 or less makes the text invisible, which
        // keeps its layout space. Otherwise the formatted count is shown with a fixed suffix.
        if (stockInfo == null || StockUtils.getSoldStock(stockInfo) <= 0) {
            containerView.findViewById<TextView>(FeedIds.goodsSale).isInvisible = true
        } else {
            containerView.findViewById<TextView>(FeedIds.goodsSale).text = StockUtils.formatSoldStock(stockInfo) +
                    "人在学"
            containerView.findViewById<TextView>(FeedIds.goodsSale).visibility = View.VISIBLE
        }

        containerView.findViewById<View>(FeedIds.campaignGoodsLabel).isVisible = PriceViewHelper.isSeckillGoods(goods)

        // All badge views are hidden and old coupon tags are removed first, because a recycled
        // holder may still show a badge from the item it bound before.
        containerView.findViewById<RankLabelView>(FeedIds.rankLabel).visibility = View.GONE
        containerView.findViewById<SellPointView>(FeedIds.feedSellingPoint).visibility = View.GONE
        containerView.findViewById<GoodsLabelView>(FeedIds.feedGoodsLabel).visibility = View.GONE

        containerView.findViewById<LinearLayout>(FeedIds.feedCoupon).visibility = View.GONE
        containerView.findViewById<LinearLayout>(FeedIds.feedCoupon).removeAllViews()
        val hasRankLabel = hasRankLabel(item.feedCell)
        val hasSellingPoint = !goods.sellingPointLabels.isNullOrEmpty() &&
                !goods.sellingPointLabels?.get(0)?.text.isNullOrEmpty()
        val hasThirdCategory = goods.labels?.any { labelItem ->
            labelItem.labelType == LabelType.ThirdCategory.value
        } ?: false
        val isDiscount = PriceViewHelper.isDiscountGoods(goods)
        maxCouponCount = 2
        // A discount takes priority over every other badge. The coupon row is shown even when
        // discountItems is null or empty, and in that case it stays blank.
        if (isDiscount) {
            containerView.findViewById<LinearLayout>(FeedIds.feedCoupon).visibility = View.VISIBLE
            val couponCount = goods.goodsPurchaseInfo?.discountItems?.size ?: 0
            // Takes the first min(size, maxCouponCount) items: 5 discounts give 2 tags and 1 gives
            // 1. Each item gets a new CouponTagLayout with an 8dp end margin.
            goods.goodsPurchaseInfo?.discountItems?.subList(0, min(couponCount, maxCouponCount))
                    ?.forEach { purchaseDiscount ->
                        val couponView = CouponTagLayout(context2)
                        val layoutParams = LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                        layoutParams.marginEnd = ResourceUtils.dpToPxInt(8)
                        containerView.findViewById<LinearLayout>(FeedIds.feedCoupon).addView(couponView, layoutParams)
                        couponView.bindCoupon(
                                text = purchaseDiscount.activityDesc,
                                isDiscountGoodsCoupon = purchaseDiscount.isShopFullDiscount(),
                                isShopCoupon = purchaseDiscount.isShopCoupon()
                        )
                    }
        } else if (hasRankLabel) {
            // Reached only for goods without a discount, using the same hasRankLabel check as the
            // click routing.
            containerView.findViewById<RankLabelView>(FeedIds.rankLabel).setRankStr(goods.rankInfo?.rankLabel
                    ?: "")
            containerView.findViewById<RankLabelView>(FeedIds.rankLabel).visibility = View.VISIBLE
        } else if (hasSellingPoint) {
            // Only the first selling-point label is shown; hasSellingPoint has already checked
            // that its text is non-empty.
            containerView.findViewById<SellPointView>(FeedIds.feedSellingPoint).setText(goods.sellingPointLabels?.get(0)?.text
                    ?: "")
            containerView.findViewById<SellPointView>(FeedIds.feedSellingPoint).visibility = View.VISIBLE
        } else if (hasThirdCategory) {
            containerView.findViewById<GoodsLabelView>(FeedIds.feedGoodsLabel).visibility = View.VISIBLE
            // The first ThirdCategory label becomes the category text; the labels of GoodsTags
            // type are collected separately below.
            val thirdCategory = goods.labels?.firstOrNull { labelItem -> labelItem.labelType == LabelType.ThirdCategory.value }
            containerView.findViewById<GoodsLabelView>(FeedIds.feedGoodsLabel).setThirdCategory(thirdCategory?.text
                    ?: "")
            val otherLabels = mutableListOf<String>()
            // A GoodsTags label with null text is added as an empty string, so the tag list keeps
            // one entry per label.
            goods.labels?.forEach { labelItem ->
                if (labelItem.labelType == LabelType.GoodsTags.value) otherLabels.add(labelItem.text
                        ?: "")
            }
            containerView.findViewById<GoodsLabelView>(FeedIds.feedGoodsLabel).setGoodsTags(otherLabels)
        }

        // feed price
        PriceViewHelper.bindPrice(containerView.findViewById<EPPriceView>(FeedIds.feedItemPrice), goods)

        // When the experiment is off, this view's visibility is left as it was, since it is only
        // updated while the config is enabled.
        if (DataPlatformExperiments.getTrySeeLabelConfig(true).isEnabled()) {
            containerView.findViewById<View>(FeedIds.tvTrySeeLabel).isVisible = GoodsPurchaseChecker.hasPendingCourseSku(goods)
        }
        // Runs on every bind, after all fields are filled.
        RecommendFeedbackGuide.showGuideMask(containerView)
    }
}
