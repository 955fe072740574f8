/*
 * Two-call contract, show and hide, that NoNetworkLayout implements.
 */
package com.bytedance.ep.m_feed.view.nonetwork

interface NoNetworkVisibility {
    fun show()
    fun hide()
}
