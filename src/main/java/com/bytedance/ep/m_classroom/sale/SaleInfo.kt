package com.bytedance.ep.m_classroom.sale

import com.bytedance.ep.m_classroom.sale.goods.GoodsInfo
import com.bytedance.ep.m_classroom.sale.goods.ReplayGoodsInfo
import com.google.gson.annotations.SerializedName

// 购物车
class SaleInfo {
    // 直播商品列表
    @SerializedName(value = "goods", alternate = ["goods_list"])
    var goods: ArrayList<GoodsInfo>? = null

    // 回放购物车
    @SerializedName("replay_goods")
    var replayGoods: ArrayList<ReplayGoodsInfo>? = null
}
