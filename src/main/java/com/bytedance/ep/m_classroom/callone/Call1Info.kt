/*
 * Pairs a number with a mutable count and a begin timestamp.
 */
package com.bytedance.ep.m_classroom.callone

data class Call1Info(
    val number: Int,
    var count: Int,
    val beginTime: Long
)
