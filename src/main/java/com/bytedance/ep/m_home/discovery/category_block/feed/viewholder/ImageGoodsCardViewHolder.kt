/*
 * Renders a GoodsCardItem2 as an image goods card and turns taps on it into navigation plus
 * logging. bind fills the cover, title, price, tag and sold count from the cell's item and goods,
 * and stops early when either one is missing. A single click listener on the card builds event
 * params with enter_from set to source. It then opens the cell's target schema through
 * SmartRouter, logs stay time and reports the event.
 */
package com.bytedance.ep.m_home.discovery.category_block.feed.viewholder

import android.view.View
import com.bytedance.ep.basebusiness.utils.ElapsedTimer
import com.bytedance.ep.basebusiness.utils.ext.withParams
import com.bytedance.ep.m_home.R
import com.bytedance.ep.m_home.common.feed.GoodsFeedViewHolder
import com.bytedance.ep.m_home.common.page.CourseGoodsHelper
import com.bytedance.ep.m_home.databinding.VhImageGoodsCardLayoutBinding
import com.bytedance.ep.m_home.discovery.category_block.feed.utils.FeedLogger
import com.bytedance.ep.m_home.discovery.category_block.feed.utils.FeedMarker
import com.bytedance.ep.rpc_idl.assist.StockUtils
import com.bytedance.ep.rpc_idl.assist.getPriceText
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.router.SmartRouter

class ImageGoodsCardViewHolder(override val containerView: View) :
    GoodsFeedViewHolder<GoodsCardItem2>(containerView), FeedMarker {

    override fun isVideoCell(): Boolean {
        return enabled
    }

    private var enabled: Boolean = false
    /**
     * Bound to itemView once, on first use; binding just forwards to it.
     */
    private val bindingLazy by lazy {
        VhImageGoodsCardLayoutBinding.bind(itemView)
    }

    private val binding
        get() = bindingLazy

    private val clickListener = View.OnClickListener {
        onItemClick(it)
    }

    init {
        containerView.setOnClickListener(clickListener)
    }

    override val source: String?
        get() {
        val page = pageName
        // For example, pageName "homepage_recommend" gives "homepage_recommend_hot_course"; any
        // other value, null included, is returned unchanged.
        return if ("homepage_recommend" == page) {
            "homepage_recommend_hot_course"
        } else {
            page
        }
    }

    private fun reportClick(belongsTo: String) {
        FeedLogger.logHomepageStayTime(source, item?.cell, belongsTo, findDependency(ElapsedTimer::class.java))
    }

    override fun bind(item: GoodsCardItem2) {
        super.bind(item)
        // Cleared before the early returns so a recycled card does not keep the previous cover
        // when the cell lacks item or goods.
        binding.avatar.setImageURI("")
        val cellItem = item.cell.item ?: return
        val goods = cellItem.goods ?: return
        binding.avatar.setImageURI(cellItem.image?.urlList?.firstOrNull()?.url
                ?: goods.squareCover?.let { CourseGoodsHelper.getFirstImageUrl(it) });
        binding.subtitleText.text = goods.title
        binding.feedTag.bindCell(item.cell)
        binding.titleText.text = goods.getPriceText()

        // The count line shows only when getSoldStock is above zero; otherwise INVISIBLE hides it
        // but keeps its layout space.
        goods.stockInfo?.takeIf { StockUtils.getSoldStock(it) > 0 }?.let {
            binding.countText.text = String.format(
                ResourceUtils.getString(R.string.goods_sold_count),
                goods.stockInfo?.let { StockUtils.formatSoldStock(it) } ?: ""
            )
            binding.countText.visibility = View.VISIBLE
        } ?: run {
            binding.countText.visibility = View.INVISIBLE
        }
        containerView.visibility = View.VISIBLE
    }

    private fun onItemClick(view: View) {
        val item = item ?: return
        val cell = item.cell
        // A null result from buildEventParams falls back to an empty map, which is cast to mutable
        // so enter_from can be added.
        val params = ((buildEventParams(false) ?: linkedMapOf<String, Any?>()) as MutableMap<String, Any?>).also {
            it["enter_from"] = source
        }
        val eventParams = linkedMapOf<String, Any?>()
        eventParams["version"] = cell.goods?.version.toString()
        eventParams["loggerExtraKey"] = params
        // A missing targetSchema routes to an empty string.
        val intent = SmartRouter.buildRoute(context2, cell.item?.targetSchema ?: "")
        (intent.withParams(eventParams)).open()
        reportClick("cell")
        reportEvent(false)
    }
}
