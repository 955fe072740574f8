/*
 * Decides whether goods count as discounted or seckill, and binds their prices to an EPPriceView.
 * Every check first goes through the tradeDiscountEnabled experiment. When the experiment is off,
 * both predicates return false and no discount price is shown.
 */
package com.bytedance.ep.basebusiness.goodsprice

import com.bytedance.dataplatform.experiment.DataPlatformExperiments
import com.bytedance.ep.rpc_idl.assist.getDisplayPrice
import com.bytedance.ep.rpc_idl.assist.getEffectiveMinPrice
import com.bytedance.ep.rpc_idl.assist.hasCampaign
import com.bytedance.ep.rpc_idl.assist.hasDiscount
import com.bytedance.ep.rpc_idl.assist.hasDiscountItemList
import com.bytedance.ep.rpc_idl.assist.GoodsPurchaseLabels
import com.bytedance.ep.rpc_idl.model.ep.modelgoods.Goods
import com.bytedance.ep.uikit.price.EPPriceView

object PriceViewHelper {

    /**
     * 当前是否开启优惠价实验
     */
    fun isTradeDiscountEnabled(): Boolean =
        DataPlatformExperiments.tradeDiscountEnabled(true)

    /**
     * 当前商品是否是优惠价商品
     */
    fun isDiscountGoods(goods: Goods?): Boolean {
        return isTradeDiscountEnabled() && goods != null && goods.hasDiscountItemList()
    }

    fun isSeckillGoods(goods: Goods?): Boolean {
        return isTradeDiscountEnabled() && goods != null && goods.hasCampaign()
    }

    /**
     * PriceView 的数据绑定
     * @param isEnterStudyRoom 是否是入课弹框，入课弹框需要隐藏秒杀原价
     */
    fun bindPrice(view: EPPriceView?, goods: Goods?, isEnterStudyRoom: Boolean = false) {
        goods ?: return

        // True only when the experiment is on and the goods has a discount or a campaign.
        // Otherwise the view gets a null discount price next to the effective minimum price.
        val isShowDiscountPrice = isTradeDiscountEnabled() &&
                (goods.hasDiscount() || goods.hasCampaign())

        // takeIf drops the discount price only when isEnterStudyRoom is true, a campaign exists
        // and there is no discount; every other case keeps what isShowDiscountPrice chose. The
        // prefix is empty when there is no purchase info.
        view?.setPrice(
            newOriginPrice = goods.getEffectiveMinPrice(),
            newDiscountPrice = (if (isShowDiscountPrice) goods.getDisplayPrice() else null).takeIf {
                // 入课弹框中只有秒杀、没有优惠时不显示原价
                !isEnterStudyRoom || goods.hasDiscount() || !goods.hasCampaign()
            },
            newDiscountPrefix = goods.goodsPurchaseInfo?.let { GoodsPurchaseLabels.purchaseLabel(it) } ?: ""
        )
    }
}
