/*
 * Hands out codes 100 apart from a shared counter, so the values follow declaration order: 100,
 * 200, 300, 400, 500.
 */
package com.bytedance.ep.m_detail.video

/**
 * 视频模块自增code，间隔100
 */
object VideoCode {
    private var counter = 0

    @JvmField
    val FIRST_CODE = (++counter) * 100
    @JvmField
    val SECOND_CODE = (++counter) * 100
    val thirdCode: Int = (++counter) * 100
    val fourthCode: Int = (++counter) * 100
    val fifthCode: Int = (++counter) * 100
}
