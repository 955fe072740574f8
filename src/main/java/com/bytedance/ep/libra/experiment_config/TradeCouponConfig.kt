/*
 * Serializable holder of two Boolean flags, both true by default, unlike the other holders here.
 */
package com.bytedance.ep.libra.experiment_config

import java.io.Serializable

class TradeCouponConfig(val show_feed_coupon:Boolean = true, val show_detail_coupon: Boolean = true):Serializable
