/*
 * Serializable data class of two Boolean display flags, both false by default.
 */
package com.bytedance.ep.libra.experiment_config

import java.io.Serializable

data class TargetUserDisplayConfig(
    val home_page_new_enabled: Boolean = false,
    // 代表使用新版商详布局
    val a_goods_detail_new_enabled: Boolean = false
): Serializable
