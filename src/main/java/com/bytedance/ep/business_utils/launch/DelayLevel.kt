package com.bytedance.ep.business_utils.launch

/**
 * 延迟层级
 */
enum class DelayLevel {
    // Feed 首刷之后
    AFTER_FEED_FIRST_REFRESH,
    // Feed 首刷之后3秒
    AFTER_FEED_FIRST_REFRESH_3S,
    // Feed 首刷之后6秒
    AFTER_FEED_FIRST_REFRESH_6S,
    // Feed 首刷之后12秒
    AFTER_FEED_FIRST_REFRESH_12S,
    // Feed 首刷之后27秒
    AFTER_FEED_FIRST_REFRESH_27S,
}
