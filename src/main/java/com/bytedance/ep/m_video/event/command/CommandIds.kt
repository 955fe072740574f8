/*
 * baseCode is fixed at initialization: counter rises to 11, giving 100011.
 */
package com.bytedance.ep.m_video.event.command

object CommandIds {

    private var counter = 10
    @JvmField
    val baseCode = ++counter + 100000

}
