/*
 * Holds a code set once at init; count is 1 there, so baseCode is 100.
 */
package com.bytedance.ep.m_study.new_tab.video

object BaseCodeProvider {

    val baseCode: Int

    private var count: Int = 0

    init {
        count++
        baseCode = count * 100
    }
}
