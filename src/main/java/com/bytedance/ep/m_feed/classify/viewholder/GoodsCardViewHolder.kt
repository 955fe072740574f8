/*
 * Binds a ClassifyCellItem to a goods card showing cover image, title, lowest SKU price, learner
 * count and an optional rank label, and opens the lesson detail route when the card is tapped.
 * bind stores the item in currentItem and attaches a per-holder click listener. The static
 * onCardClick later reads currentItem and the holder's source and sort fields to build the logging
 * map sent with the route. Child views are looked up lazily, once per holder, and each member
 * first asks PatchProxy.proxy and returns its result instead when it is supported.
 */
package com.bytedance.ep.m_feed.classify.viewholder

import android.view.View
import android.widget.TextView
import com.bytedance.ep.basebusiness.uikit.RankLabelView
import com.bytedance.ep.basebusiness.utils.ext.withParams
import com.bytedance.ep.m_feed.FeedResIds
import com.bytedance.ep.rpc_idl.model.ep.modelgoods.SkuInfo
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.router.SmartRouter
import com.facebook.drawee.view.SimpleDraweeView
import java.util.LinkedHashMap

class GoodsCardViewHolder(containerView: View) : CellViewHolder<ClassifyCellItem>(containerView) {

    companion object {

        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
        private fun onCardClick(holder: GoodsCardViewHolder, view: View) {
            if (PatchProxy.proxy(arrayOf(holder, view), null, quickRedirect, true, 11420).isSupported) {
                return
            }
            // Missing names become blank strings. The category name fills first_tab, source_scene
            // and path_start_scene, and the sub-category name fills second_tab, source_position
            // and path_start_position.
            val categoryName = holder.currentItem?.category?.categoryName ?: ""
            val subCategoryName = holder.currentItem?.subCategory?.categoryName ?: ""
            // Values may be null, for example when the goods has no id string. The whole map
            // travels as the loggerExtraKey route parameter.
            val loggerExtraKey = mapOf(
                    Pair("source", holder.sourceName),
                    Pair("enter_from", holder.sourceScene),
                    Pair("event_page", holder.eventPageName),
                    Pair("creative_id", holder.currentItem?.cell?.goods?.goodsIdStr),
                    Pair("order_by", holder.sortRule),
                    Pair("first_tab", categoryName),
                    Pair("first_tab_id", holder.currentItem?.category?.categoryId),
                    Pair("second_tab", subCategoryName),
                    Pair("second_tab_id", holder.currentItem?.subCategory?.categoryId),
                    Pair("req_id", holder.currentItem?.reqId),
                    Pair("course_id", holder.currentItem?.cell?.courseInfo?.courseId?.toString()),
                    Pair("source_tab", holder.sourceTab),
                    Pair("source_scene", categoryName),
                    Pair("source_position", subCategoryName),
                    Pair("path_start_scene", categoryName),
                    Pair("path_start_position", subCategoryName)
            )
            // LinkedHashMap keeps the parameters in insertion order.
            val routeParams: MutableMap<String, Any> = LinkedHashMap()
            // A missing goods id becomes an empty cell_id.
            routeParams.put("cell_id", holder.item?.cell?.goods?.goodsIdStr ?: "")
            routeParams.put("cell_type", "9")
            routeParams.put("version", holder.item?.cell?.goods?.version.toString())
            routeParams.put("loggerExtraKey", loggerExtraKey)
            // Opens the lesson detail page through SmartRouter using context2, and only afterwards
            // reports the cell event with false.
            SmartRouter.buildRoute(holder.context2, "//detail/lesson_detail").withParams(routeParams).open()
            holder.reportCellEvent(false)
        }
    }

    /**
     * Set on every bind and read by onCardClick at tap time, so a recycled holder logs the item it
     * currently shows.
     */
    private var currentItem: ClassifyCellItem? = null

    override val containerView: View = containerView

    /**
     * Created once per holder and reattached on every bind, so the same listener instance serves
     * each item the holder shows.
     */
    private val clickListener = View.OnClickListener {
        onCardClick(this, it)
    }

    /**
     * Each view is found on first access and reused for the holder's lifetime. bind also uses
     * sdvGood's tag as the cover URL it last loaded.
     */
    private val sdvGood by lazy<SimpleDraweeView> {
        val result = PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 11414)
        if (result.isSupported) {
            return@lazy result.result as SimpleDraweeView
        }
        containerView.findViewById(FeedResIds.FeedIds.sdvGood)
    }
    private val tvGoodTitle by lazy<TextView> {
        val result = PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 11416)
        if (result.isSupported) {
            return@lazy result.result as TextView
        }
        containerView.findViewById(FeedResIds.FeedIds.tvGoodTitle)
    }
    private val tvGoodPrice by lazy<TextView> {
        val result = PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 11415)
        if (result.isSupported) {
            return@lazy result.result as TextView
        }
        containerView.findViewById(FeedResIds.FeedIds.tvGoodPrice)
    }
    private val tvStudyNum by lazy<TextView> {
        val result = PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 11417)
        if (result.isSupported) {
            return@lazy result.result as TextView
        }
        containerView.findViewById(FeedResIds.FeedIds.tvStudyNum)
    }

    /**
     * Scans every SKU for the smallest price, so prices 2990 and 1990 give 1990. A null or empty
     * list leaves Long.MAX_VALUE, which bind treats as no price.
     */
    private fun findLowestPrice(list: List<SkuInfo>?): Long {
        val result = PatchProxy.proxy(arrayOf(list), this, quickRedirect, false, 11418)
        if (result.isSupported) {
            return result.result as Long
        }
        var lowest = Long.MAX_VALUE
        list?.forEach {
            if (lowest > it.price) {
                lowest = it.price
            }
        }
        return lowest
    }

    override fun bind(item: ClassifyCellItem) {
        if (PatchProxy.proxy(arrayOf(item), this, quickRedirect, false, 11421).isSupported) {
            return
        }
        super.bind(item)
        this.currentItem = item
        // The tag holds the URL last passed to setImageURI, so rebinding the same goods skips
        // reloading the image.
        val cachedImageUrl = sdvGood.tag
        val cell = item.cell

        val goods = cell.goods
        // Takes the first URL of the first square cover, or an empty string when any link in that
        // chain is missing.
        val newUrl = goods?.squareCover?.firstOrNull()?.urlList?.firstOrNull()?.url ?: ""
        if (cachedImageUrl == null || !(cachedImageUrl.toString().contentEquals(newUrl))) {
            sdvGood.setImageURI(newUrl)
            sdvGood.tag = newUrl
        }
        tvGoodTitle.text = goods?.title
        val price = findLowestPrice(goods?.skuList)
        // Prices are divided by 100: 2000 shows as "20元" and 1990 as "19.90元". MAX_VALUE, meaning
        // no SKU, leaves the text blank.
        if (price == Long.MAX_VALUE) {
            tvGoodPrice.text = ""
        } else if (price % 100L == 0L) {
            tvGoodPrice.text = "${price / 100L}元"
        } else {
            tvGoodPrice.text = "${String.format("%.2f", price / 100.0f)}元"
        }
        // Learners are counted as total stock minus available stock, with a missing value taken as
        // 0.
        val studyNum = (goods?.stockInfo?.totalStock ?: 0L) - (goods?.stockInfo?.availableStock ?: 0L)
        // From 10000 up, the count is shown in units of 万 with one truncated decimal. For example,
        // 123456 becomes 123, which is shown as "12.3万人在学".
        if (studyNum >= 10000L) {
            val studyNum1024 = studyNum / 1000
            tvStudyNum.text = "${studyNum1024 / 10}.${studyNum1024 % 10}万人在学"
        } else {
            tvStudyNum.text = "${studyNum}人在学"
        }
        val rankLabelStr = goods?.rankInfo?.rankLabel
        // With a rank label, the title is limited to one line and the label is shown. Without one,
        // the title may use two lines and the label is hidden.
        if (rankLabelStr.isNullOrEmpty()) {
            tvGoodTitle.maxLines = 2
            containerView.findViewById<View>(FeedResIds.FeedIds.rankLabel).visibility = View.GONE
        } else {
            tvGoodTitle.maxLines = 1
            containerView.findViewById<RankLabelView>(FeedResIds.FeedIds.rankLabel).setRankStr(rankLabelStr)
            containerView.findViewById<View>(FeedResIds.FeedIds.rankLabel).visibility = View.VISIBLE
        }

        // Set again on every bind. The listener finds the item through currentItem at tap time.
        containerView.setOnClickListener(clickListener)
    }

}
