/*
 * baseCode is fixed at initialization: counter rises to 11, giving 50011.
 */
package com.bytedance.ep.m_video.event.command

open class BaseCommandIds {
    companion object {

        private var counter = 10
        @JvmField
        val baseCode = ++counter + 50000

    }
}
