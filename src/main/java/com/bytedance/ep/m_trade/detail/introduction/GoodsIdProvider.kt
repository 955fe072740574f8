package com.bytedance.ep.m_trade.detail.introduction

/**
 * Goods id as a string. It is empty until the goods are known.
 */
interface GoodsIdProvider {

    val goodsId: String
}
