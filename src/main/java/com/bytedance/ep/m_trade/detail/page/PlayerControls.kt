/*
 * Lists the page and playback actions a goods detail host exposes.
 */
package com.bytedance.ep.m_trade.detail.page

interface PlayerControls {
    fun refreshPage()

    fun autoPlay(): Boolean

    fun continuousPlayPosition(): Long

    fun doPurchaseClick()

    fun doMoreTrialPlayClick()

}
