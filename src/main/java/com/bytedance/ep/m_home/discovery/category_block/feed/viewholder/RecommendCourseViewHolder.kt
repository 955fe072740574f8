/*
 * Binds a recommended-course goods card. bindData fills in the title, cover, learner count, one
 * kind of label, the price and an optional try-see tag, all taken from the item's feedCell.goods.
 * A click opens the item's target schema with version and logging params, then reports the click
 * and stay-time events. A long click shows a feedback guide, and the guide's callback removes the
 * item from the adapter's ItemList. On the recommend tab the source-naming overrides return
 * hot-course values, and these values feed both the route params and the logs.
 */
package com.bytedance.ep.m_home.discovery.category_block.feed.viewholder

import android.view.View
import android.widget.LinearLayout
import androidx.core.view.isVisible
import com.bytedance.dataplatform.experiment.DataPlatformExperiments
import com.bytedance.ep.basebusiness.recyclerview.ItemList
import com.bytedance.ep.basebusiness.utils.ElapsedTimer
import com.bytedance.ep.basebusiness.utils.ext.loadImage
import com.bytedance.ep.basebusiness.utils.ext.withParams
import com.bytedance.ep.m_home.common.feed.GoodsFeedViewHolder
import com.bytedance.ep.m_home.common.page.CourseGoodsHelper
import com.bytedance.ep.m_home.common.page.PriceHelper
import com.bytedance.ep.m_home.databinding.HomeVhRecommendCoureseCardLayoutBinding
import com.bytedance.ep.m_home.discovery.category_block.feed.dialog.FeedbackGuideHelper
import com.bytedance.ep.m_home.discovery.category_block.feed.utils.FeedLogger
import com.bytedance.ep.rpc_idl.assist.formatSoldStock
import com.bytedance.ep.rpc_idl.assist.getSoldStock
import com.bytedance.ep.rpc_idl.assist.isShopCoupon
import com.bytedance.ep.rpc_idl.assist.isShopFullDiscount
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.LabelType
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.viewbinding.util.InflateBindMethods
import com.bytedance.ep.uikit.widget.CouponTagLayout
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.router.Router

class RecommendCourseViewHolder(override val containerView: View) :
    GoodsFeedViewHolder<RecommendCourseItem>(containerView) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        private fun onItemClick(holder: RecommendCourseViewHolder, view: View) {
            if (PatchProxy.proxy(arrayOf<Any>(holder, view), null, changeQuickRedirect, true, 12583).isSupported) {
                return
            }
            // A click on a holder that has no bound item does nothing.
            val item = holder.item ?: return
            val feedCell = item.feedCell
            // The event params, or an empty map if there are none, get enter_from added and go to
            // the target page under loggerExtraKey.
            val extraParams = holder.buildEventParams(false) ?: LinkedHashMap<String, Any>()
            extraParams["enter_from"] = holder.getSource()
            val schemaParams = LinkedHashMap<String, Any>()
            // toString on a nullable gives the string "null" when goods or its version is missing.
            schemaParams["version"] = feedCell.goods?.version.toString()
            schemaParams["loggerExtraKey"] = extraParams
            Router.buildRoute(holder.context, feedCell.item?.targetSchema)
                .withParams(schemaParams)
                .open()
            // Reporting happens only after the route has been opened.
            holder.reportClickEvent("cell")
            holder.reportEvent(false)
        }

        private fun onItemLongClick(holder: RecommendCourseViewHolder, view: View?): Boolean {
            val args = arrayOf<Any?>(holder, view)
            // If the proxy reports the call as supported, its result is the long-click outcome.
            PatchProxy.proxy(args, null, changeQuickRedirect, true, 12587).also { if (it.isSupported) return it.result as Boolean }
            val adapter = holder.adapter
            val itemList = adapter as? ItemList
            val pageFragment = holder.pageFragment
            // The guide appears only when the adapter is an ItemList and a page fragment exists.
            // The long click is consumed by returning true in both cases.
            if (itemList != null && pageFragment != null) {
                // The card is removed only if the guide invokes this callback, and the removal
                // index comes from g() at that moment.
                FeedbackGuideHelper.show(pageFragment, holder.containerView, holder.item?.feedCell) {
                    itemList.removeAt(holder.g())
                }
            }
            return true
        }
    }

    /**
     * On first access this calls the reflected static bind method on the already-inflated
     * itemView, so each holder creates its binding once.
     */
    private val viewBinding: HomeVhRecommendCoureseCardLayoutBinding by lazy {
        InflateBindMethods.getBindMethod(HomeVhRecommendCoureseCardLayoutBinding::class.java)
            .invoke(null, itemView) as HomeVhRecommendCoureseCardLayoutBinding
    }

    private var selected = false

    init {
        // The listeners are attached once per holder and read the current item at click time, so
        // they stay correct after rebinding.
        containerView.setOnClickListener {
            onItemClick(this, it)
        }
        containerView.setOnLongClickListener {
            onItemLongClick(this, it)
        }
    }

    override fun isVideoCell(): Boolean {
        return selected
    }

    override fun getSourcePosition(): String {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 12584)
        if (result.isSupported) {
            return result.result as String
        }
        // On the recommend tab the position becomes hot_course. Elsewhere the base value is kept.
        return if (isRecommendTab()) "hot_course" else super.getSourcePosition()
    }

    override fun getSource(): String {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 12585)
        if (result.isSupported) {
            return result.result as String
        }
        // This value is used both as enter_from on click and in stay-time logging, so changing
        // these strings changes both.
        return if (isRecommendTab()) "homepage_recommend_hot_course" else "homepage_tab"
    }

    override fun getPathStartPosition(): String {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 12588)
        if (result.isSupported) {
            return result.result as String
        }
        return if (isRecommendTab()) "hot_course" else super.getPathStartPosition()
    }

    private fun reportClickEvent(position: String) {
        if (PatchProxy.proxy(arrayOf<Any>(position), this, changeQuickRedirect, false, 12582).isSupported) {
            return
        }
        // Stay time comes from the ElapsedTimer found through findDependency and is logged with
        // the current source and cell.
        FeedLogger.logHomepageStayTime(getSource(), item?.feedCell, position, findDependency(ElapsedTimer::class.java))
    }

    override fun bindData(item: RecommendCourseItem) {
        if (PatchProxy.proxy(arrayOf<Any>(item), this, changeQuickRedirect, false, 12586).isSupported) return
        // Without goods, only the base binding runs and the views below stay as they were.
        super.bindData(item)
        val goods = item.feedCell.goods ?: return
        viewBinding.name.text = goods.title
        loadImage(view = viewBinding.rightImg, url = goods.squareCover)
        // The learner count is shown only when something was sold; otherwise its space is kept.
        goods.stockInfo?.takeIf { it.getSoldStock() > 0 }?.let {
            viewBinding.desc.text = goods.stockInfo?.formatSoldStock() + "人在学"
            viewBinding.desc.isVisible = true
        } ?: let {
            viewBinding.desc.visibility = View.INVISIBLE
        }

        viewBinding.campaignGoodsLabel.root.isVisible = PriceHelper.canShowDiscountPrice(goods)
        // Every optional label is hidden and the container is emptied first, because a recycled
        // holder may still show views from an earlier goods.
        viewBinding.rankLabel.isVisible = false
        viewBinding.sellPoint.isVisible = false
        viewBinding.goodsLabel.isVisible = false
        viewBinding.labelContainer.isVisible = false
        viewBinding.labelContainer.removeAllViews()

        val hasRankLabel = hasRankLabel(item.feedCell)
        val hasSellPoint = goods.sellingPointLabels?.firstOrNull()?.text?.isNotEmpty() ?: false
        val hasThirdCategory =
            goods.labels?.firstOrNull { it.labelType == LabelType.ThirdCategory.value } != null
        val canShowTradeDiscount = PriceHelper.canShowTradeDiscount(goods)
        // The cap is reset on every bind before any coupon tags are built.
        maxDiscountLabelCount = 2

        // Only one kind of label is shown, in this order of priority.
        if (canShowTradeDiscount) {
            goods.goodsPurchaseInfo?.discountItems?.run {
                // The number of coupon tags is capped, so five discount items show only the first
                // two. An empty list shows none, but the container is still made visible.
                val displayItems = subList(0, minOf(size, maxDiscountLabelCount))
                displayItems.forEach {
                    // Each shown discount item gets a new CouponTagLayout with an 8dp end margin.
                    val labelView = CouponTagLayout(context)
                    val layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    ).apply {
                        marginEnd = ResourceUtils.dpToPxInt(8)
                    }
                    viewBinding.labelContainer.addView(labelView, layoutParams)
                    labelView.bindCoupon(
                        desc = it.activityDesc,
                        isFullDiscount = it.isShopFullDiscount(),
                        isCoupon = it.isShopCoupon()
                    )
                }
            }
            viewBinding.labelContainer.isVisible = true
        } else if (hasRankLabel) {
            // If rankInfo carries no label, an empty string is shown.
            viewBinding.rankLabel.setRankStr(goods.rankInfo?.rankLabel ?: "")
            viewBinding.rankLabel.isVisible = true
        } else if (hasSellPoint) {
            // Only the first selling-point label is used, and hasSellPoint already ensured that
            // its text is non-empty.
            viewBinding.sellPoint.text = goods.sellingPointLabels?.getOrNull(0)?.text ?: ""
            viewBinding.sellPoint.isVisible = true
        } else if (hasThirdCategory) {
            // The first ThirdCategory label gives the category text, and every GoodsTags label
            // becomes a tag whose null text is kept as "". For example, labels [ThirdCategory
            // "Math", GoodsTags "Live", GoodsTags null] give category Math and tags ["Live", ""].
            val thirdCategory =
                goods.labels?.firstOrNull { it.labelType == LabelType.ThirdCategory.value }
            val tags = goods.labels
                ?.filter { it.labelType == LabelType.GoodsTags.value }
                ?.map {
                    it.text ?: ""
                }
            viewBinding.goodsLabel.setThirdCategory(thirdCategory?.text ?: "")
            viewBinding.goodsLabel.setGoodsTags(tags ?: emptyList())
            viewBinding.goodsLabel.isVisible = true
        }
        // The price is bound no matter which label branch was taken.
        PriceHelper.bindPrice(viewBinding.priceView, goods)
        // The try-see tag's visibility is set only while the experiment is enabled.
        if (DataPlatformExperiments.getTrySeeLabelExperiment(true).isEnabled()) {
            viewBinding.tvTrySeeLabel.root.isVisible =
                CourseGoodsHelper.hasPurchasableCourse(goods)
        }

        // The feedback guide mask is attached at the end of every bind that has goods.
        FeedbackGuideHelper.attachGuideMask(containerView)
    }
}
