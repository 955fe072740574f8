/*
 * Shows one recommended goods cell as a card with its title, cover, study count, price and at most
 * one kind of label. It reports shows and clicks through a GoodsActionListener found as a
 * dependency. bind stores the cell and fills the views. In portrait, onBecomeVisible logs a show
 * event, and a click opens the goods detail and then logs a click. Both use the map from
 * buildGoodsParams, which reads discountLimit as set by bindGoodsLabels, so they reflect whatever
 * the most recent bind set.
 */
package com.bytedance.ep.m_video_lesson.recommend.goodscard

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.ep.basebusiness.goodsprice.GoodsTrackParams
import com.bytedance.ep.basebusiness.goodsprice.PriceViewHelper
import com.bytedance.ep.basebusiness.recyclerview.ItemList
import com.bytedance.ep.basebusiness.recyclerview.VisibleItemViewHolder
import com.bytedance.ep.basebusiness.uikit.GoodsLabelView
import com.bytedance.ep.basebusiness.uikit.RankLabelView
import com.bytedance.ep.basebusiness.uikit.SellPointView
import com.bytedance.ep.m_video_lesson.VideoLessonResources
import com.bytedance.ep.m_video_lesson.recommend.specialIssue.GoodsActionListener
import com.bytedance.ep.m_video_lesson.utils.isPortrait
import com.bytedance.ep.rpc_idl.assist.StockUtils
import com.bytedance.ep.rpc_idl.assist.getDefaultSku
import com.bytedance.ep.rpc_idl.assist.SkuInfoUtils
import com.bytedance.ep.rpc_idl.assist.hasDiscount
import com.bytedance.ep.rpc_idl.assist.hasDiscountItems
import com.bytedance.ep.rpc_idl.assist.isShopCoupon
import com.bytedance.ep.rpc_idl.assist.isShopFullDiscount
import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.LabelType
import com.bytedance.ep.rpc_idl.model.ep.modelgoods.Goods
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.price.EPPriceView
import com.bytedance.ep.uikit.widget.CouponTagLayout
import com.facebook.drawee.view.SimpleDraweeView

open class GoodsCardHolder<T : RecommendGoodsItem>(
    override val containerView: View
) : VisibleItemViewHolder<T>(containerView) {
    /**
     * Cell from the most recent bind, passed to openGoodsDetail; it is set even when that cell has
     * no goods, while logCellEvent reads item?.cell instead.
     */
    private var cell: Cell? = null

    companion object {
        /**
         * The clicked view is ignored; the call goes through onGoodsClick so subclasses can
         * replace the click behaviour.
         */
        private fun handleItemClick(holder: GoodsCardHolder<*>, view: View) {
            holder.onGoodsClick()
        }
    }

    override fun onBecomeVisible() {
        // In landscape no show event is logged at all.
        if (!context2.isPortrait()) {
            // 横屏模式直接忽略 onVisible
            return
        }
        logCellEvent(show = true)
    }

    open fun onGoodsClick() {
        // If no GoodsActionListener is found, the safe calls here and in logCellEvent skip both
        // the open and the log; the parameter map is still built twice.
        val goodsActionListener = findDependency(GoodsActionListener::class.java)
        val goodsParams = buildGoodsParams()
        goodsActionListener?.openGoodsDetail(cell, goodsParams)
        logCellEvent(show = false)
    }

    open fun getRankIndex(): Int {
        // Rank counts from the first RecommendGoodsItem in the adapter's list: with items [header,
        // banner, goods, goods], the first is at 2, so position 3 gives rank 1. A non-ItemList
        // adapter gives offset 0, and a list without such items gives -1, so position + 1.
        val activity = (this.bindingAdapter as? ItemList)
            ?.items
            ?.indexOfFirst { it is RecommendGoodsItem } ?: 0
        return bindingAdapterPosition - activity
    }

    /**
     * Missing values stay null in the map, except req_id, which falls back to "". Collected and
     * shop-coupon flags are the strings "1"/"0", while is_discount is the Int 1/0.
     */
    open fun buildGoodsParams(): HashMap<String, Any?> {
        val goods = item?.cell?.goods
        val reqId = item?.reqId ?: ""
        val isFavorite = goods?.goodsExtra?.isFavorite == true
        val defaultSku = goods?.getDefaultSku()
        val courseName = defaultSku?.courseInfo?.title
        val teacherId = defaultSku?.courseInfo?.mainTeacher?.uid
        val showPrice = defaultSku?.let { SkuInfoUtils.getDisplayPrice(it) }?.toString()
        val isDiscount = goods?.hasDiscount() == true
        val isShopCoupon = if (goods?.hasDiscountItems() == true) "1" else "0"

        return hashMapOf<String, Any?>(
            "req_id" to reqId,
            "rank_index" to getRankIndex(),
            "goods_id" to goods?.goodsIdStr,
            "is_collected" to if (isFavorite) "1" else "0",
            "course_name" to courseName,
            "teacher_id" to teacherId,
            "show_price" to showPrice,
            "is_discount" to if (isDiscount) 1 else 0,
            "is_shop_coupon" to isShopCoupon
        ).also {
            // putAll runs last, so any key that GoodsTrackParams also returns replaces the value
            // set above.
            it.putAll(GoodsTrackParams.buildTrackParams(goods, discountLimit))
        }
    }

    /**
     * show = true reports an exposure and false reports a click; the params are rebuilt on each
     * call from the current item.
     */
    open fun logCellEvent(show: Boolean) {
        val goodsParams = buildGoodsParams()
        val dependency = findDependency(GoodsActionListener::class.java)
        dependency?.logCellShowOrClick(item?.cell, goodsParams, show)
    }

    /**
     * Upper bound on coupon tags; it stays 0 until a bind reaches bindGoodsLabels, which sets it
     * to 2, and it is also sent to GoodsTrackParams.
     */
    private var discountLimit: Int = 0

    override fun bind(item: T) {
        super.bind(item)
        val goodsCard = item.cell
        cell = goodsCard
        // Without goods, bind stops after storing the cell, so the recycled views and click
        // listener keep what an earlier bind gave them.
        val goods = goodsCard.goods ?: return

        containerView.setOnClickListener { handleItemClick(this, it) }
        containerView.findViewById<TextView>(VideoLessonResources.IdRes.tv_title).text = goods.title

        containerView.findViewById<SimpleDraweeView>(VideoLessonResources.IdRes.sdv_cover)
            .setImageURI(goods.squareCover?.firstOrNull()?.urlList?.firstOrNull()?.url)

        // The count appears only when the sold stock is above 0, with the "人在学" suffix appended;
        // otherwise the view is INVISIBLE, so it keeps its layout space.
        goods.stockInfo?.takeIf { StockUtils.getSoldStock(it) > 0 }?.let {
            val soldCount = "${goods.stockInfo?.let { StockUtils.formatSoldStock(it) }}人在学"
            containerView.findViewById<TextView>(VideoLessonResources.IdRes.tv_study_count).text = soldCount
            containerView.findViewById<TextView>(VideoLessonResources.IdRes.tv_study_count).visibility = View.VISIBLE
        } ?: run {
            containerView.findViewById<TextView>(VideoLessonResources.IdRes.tv_study_count).visibility = View.INVISIBLE
        }

        PriceViewHelper.bindPrice(containerView.findViewById<EPPriceView>(VideoLessonResources.IdRes.price_view), goods)
        // 绑定标签信息
        bindGoodsLabels(goods)
    }

    // 绑定商品标签信息
    private fun bindGoodsLabels(goods: Goods) {
        // All label views are hidden and old coupon tags removed first because the holder is
        // reused, and each branch below turns on only its own view.
        containerView.findViewById<RankLabelView>(VideoLessonResources.IdRes.rank_label_view).visibility = View.GONE
        containerView.findViewById<SellPointView>(VideoLessonResources.IdRes.sell_point_view).visibility = View.GONE
        containerView.findViewById<GoodsLabelView>(VideoLessonResources.IdRes.goods_label_view).visibility = View.GONE
        containerView.findViewById<LinearLayout>(VideoLessonResources.IdRes.ll_coupon_container).visibility = View.GONE
        containerView.findViewById<LinearLayout>(VideoLessonResources.IdRes.ll_coupon_container).removeAllViews()

        val hasRank = !goods.rankInfo?.rankLabel.isNullOrEmpty()
        val hasSellPoint = !goods.sellingPointLabels?.firstOrNull()?.text.isNullOrEmpty()
        val thirdCategory = goods.labels?.find { it.labelType == LabelType.ThirdCategory.value }
        val hasLabel = thirdCategory != null
        // Only one label kind is shown, in priority order: discount coupons, rank label, first
        // selling point, third-category label. Goods with none of these show no label.
        val discount = PriceViewHelper.isDiscountGoods(goods)
        discountLimit = 2
        if (discount) {
            containerView.findViewById<LinearLayout>(VideoLessonResources.IdRes.ll_coupon_container).visibility = View.VISIBLE
            val discountItemSize = goods.goodsPurchaseInfo?.discountItems?.size ?: 0
            // At most discountLimit tags are shown: 3 discount items give the first 2, and 1 gives
            // 1. Each tag is added with an 8dp end margin before its coupon data is bound.
            goods.goodsPurchaseInfo?.discountItems?.subList(0, discountItemSize.coerceAtMost(discountLimit))?.forEach {
                val couponView = CouponTagLayout(context2)
                val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply { marginEnd = ResourceUtils.dpToPxInt(8) }
                containerView.findViewById<LinearLayout>(VideoLessonResources.IdRes.ll_coupon_container).addView(couponView, params)
                couponView.bindCoupon(it.activityDesc, it.isShopFullDiscount(), it.isShopCoupon())
            }
        } else if (hasRank) {
            containerView.findViewById<RankLabelView>(VideoLessonResources.IdRes.rank_label_view)
                .setRankStr(goods.rankInfo?.rankLabel ?: "")
            containerView.findViewById<RankLabelView>(VideoLessonResources.IdRes.rank_label_view).visibility = View.VISIBLE
        } else if (hasSellPoint) {
            containerView.findViewById<SellPointView>(VideoLessonResources.IdRes.sell_point_view)
                .setText(goods.sellingPointLabels?.firstOrNull()?.text ?: "")
            containerView.findViewById<SellPointView>(VideoLessonResources.IdRes.sell_point_view).visibility = View.VISIBLE
        } else if (hasLabel) {
            containerView.findViewById<GoodsLabelView>(VideoLessonResources.IdRes.goods_label_view).visibility = View.VISIBLE
            containerView.findViewById<GoodsLabelView>(VideoLessonResources.IdRes.goods_label_view)
                .setThirdCategory(thirdCategory?.text ?: "")
            // Goods-tag labels are gathered in list order, and a null text becomes "".
            val goodsTags = mutableListOf<String>()
            goods.labels?.forEach {
                if (it.labelType == LabelType.GoodsTags.value) {
                    goodsTags.add(it.text ?: "")
                }
            }
            containerView.findViewById<GoodsLabelView>(VideoLessonResources.IdRes.goods_label_view)
                .setGoodsTags(goodsTags)
        }
    }
}
