/*
 * Top-level compile-time constants: Short app identifiers plus one attribute key string. Each
 * const val is inlined at its use sites, so changing one needs its callers recompiled, and every
 * number must stay within Short's range.
 */
package com.bytedance.ep.rpc_idl.model.toutiao.trade.consts

const val STOCK_APP_ID: Short = 1182
const val TOUTIAO_APP_ID: Short = 13
const val DOUYIN_LITE_APP_ID: Short = 2329
const val XIGUA_APP_ID: Short = 32
const val DOUYIN_APP_ID: Short = 1128
const val TOUTIAO_SOCIAL_APP_ID: Short = 19
const val TOUTIAO_EXPLORE_APP_ID: Short = 26
const val DOUYIN_MP_APP_ID: Short = 1642
const val EP_APP_ID: Short = 2989
const val TOUTIAO_LITE_APP_ID: Short = 35
const val DOUYIN_HOTSOON_APP_ID: Short = 1112
const val LEARNING_APP_ID: Short = 1207

const val AntispamAttrLocationFlags: String = "location_flags"
