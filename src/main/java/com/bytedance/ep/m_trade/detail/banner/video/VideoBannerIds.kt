/*
 * Fixes six ids once, when the object is first initialized. Each id is the running counter times
 * 100, so firstId through sixthId are 100, 200, 300, 400, 500 and 600.
 */
package com.bytedance.ep.m_trade.detail.banner.video

object VideoBannerIds {

    @JvmField
    val firstId: Int
    @JvmField
    val secondId: Int
    val thirdId: Int
    private val fourthId: Int
    val fifthId: Int
    @JvmField
    val sixthId: Int

    /**
     * This must stay declared above the init block. Kotlin runs initializers in declaration order,
     * so the counter is 0 before the first increment.
     */
    private var sCounter = 0

    init {
        firstId = ++sCounter * 100
        secondId = ++sCounter * 100
        thirdId = ++sCounter * 100
        fourthId = ++sCounter * 100
        fifthId = ++sCounter * 100
        sixthId = ++sCounter * 100
    }
}
