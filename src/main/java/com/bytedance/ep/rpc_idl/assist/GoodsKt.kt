/*
 * Extension helpers on Goods for prices, discounts, SKU lookup and copying. Price getters read
 * goodsPurchaseInfo in cents and fall back to 0. getDisplayPrice, getPriceText and hasDiscount
 * build on those getters, and hasDiscount falls back to the default SKU when purchase info is
 * absent. copyGoods round-trips through Gson to get a separate instance.
 */
package com.bytedance.ep.rpc_idl.assist

import com.bytedance.ep.rpc_idl.assist.format.GsonHolder
import com.bytedance.ep.rpc_idl.model.ep.modelgoods.Goods
import com.bytedance.ep.rpc_idl.model.ep.modelgoods.SkuInfo

/**
 * 获取商品有效最低价（单位：分）
 */
fun Goods.getEffectiveMinPrice(): Long {
    return goodsPurchaseInfo?.effectiveMinPrice ?: 0
}

/**
 * 获取格式化后的商品有效最低价
 */
fun Goods.getFormattedMinPrice(): Number {
    return SkuInfoUtils.centsToNumber(this.getEffectiveMinPrice())
}

/**
 * 获取商品优惠后最低价
 *
 * @return 单位：分
 */
fun Goods.getDiscountMinPrice(): Long {
    return goodsPurchaseInfo?.discountMinPrice ?: 0
}

/**
 * 展示给用户的价格，discountMinPrice 不大于 0 时使用 effectiveMinPrice
 *
 * @return 单位：分
 */
fun Goods.getDisplayPrice(): Long {
    // Example: discountMinPrice 990 and effectiveMinPrice 1290 give 990; a discount of 0, or no
    // purchase info, falls back to effectiveMinPrice, which is itself 0 when absent.
    return if (getDiscountMinPrice() > 0) {
        getDiscountMinPrice()
    } else {
        getEffectiveMinPrice()
    }
}

/**
 * 商品是否有优惠
 */
fun Goods.hasDiscountItems(): Boolean {
    return goodsPurchaseInfo?.discountItems?.isNotEmpty() == true
}

/**
 * 商品是否有优惠组合
 */
fun Goods.hasDiscountItemList(): Boolean {
    return goodsPurchaseInfo?.discountItems?.isNotEmpty() == true
}

/**
 * 是否有活动
 */
fun Goods.hasCampaign(): Boolean {
    val campaignId = goodsPurchaseInfo?.campaignInfo?.campaign?.campaignId ?: 0
    return campaignId > 0
}

fun Goods.getDefaultSku(): SkuInfo? {
    // A non-positive defaultSkuId or an empty skuList gives null; an id not found in the list
    // falls back to the last SKU, not the first.
    return if (this.defaultSkuId > 0) {
        val list = this.skuList
        if (!list.isNullOrEmpty()) {
            val sku = list.find {
                it.skuId == this.defaultSkuId
            } ?: list.last()
            sku
        } else {
            null
        }
    } else {
        null
    }
}

fun Goods.getFirstSku(): SkuInfo? {
    // An empty or null list returns null.
    return this.skuList?.firstOrNull()
}

/**
 * 锁库存
 */
fun Goods.getLockedStock(): Int {
    // Total minus available stock, with each taken as 0 when stockInfo is absent; total 100 and
    // available 70 give 30.
    return ((this.stockInfo?.totalStock ?: 0) - (this.stockInfo?.availableStock ?: 0)).toInt()
}

/**
 * 获取价格文案
 */
fun Goods.getPriceText(): String {
    return if (this.getFormattedMinPrice().toDouble() > 0) "${this.getFormattedMinPrice()}元"
    else "免费"
}

/**
 * 是否有优惠
 *
 * 通过 discountMinPrice 判断，无购买信息时使用默认 SKU 判断
 */
fun Goods.hasDiscount(): Boolean {
    return if (goodsPurchaseInfo == null) {
        // Without purchase info the result comes from the default SKU, and having no default SKU
        // gives false.
        getDefaultSku()?.let { SkuInfoUtils.hasDiscount(it) } ?: false
    } else {
        (goodsPurchaseInfo?.discountMinPrice ?: 0) > 0
    }
}

/**
 * 通过 JSON 复制商品，并清除课程、描述、机构、标签等信息
 */
fun Goods.copyGoods(): Goods {
    // Serialising and parsing back builds new objects, so clearing fields below leaves the source
    // Goods untouched; a null skuList becomes an empty list in the copy.
    return GsonHolder.gson.fromJson(GsonHolder.gson.toJson(this), Goods::class.java).apply {
        liveCourse = null
        videoCourse = null
        courseInfo = null
        description = null
        organizationInfo = null
        labels = null
        skuList = skuList?.map { SkuInfoUtils.copyWithoutCourseDetails(it) }?.toMutableList() ?: arrayListOf()
    }
}

fun Goods.findSkuById(id: Long): SkuInfo? {
    return this.skuList?.find {
        it.skuId == id
    }
}

fun Goods.findSkuByIdOrFirst(id: Long): SkuInfo? {
    return this.skuList?.find {
        // Falls back to the first SKU; an empty, non-null list returns null.
        it.skuId == id
    } ?: this.skuList?.firstOrNull()
}
