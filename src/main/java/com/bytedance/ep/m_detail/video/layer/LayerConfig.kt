package com.bytedance.ep.m_detail.video.layer

/**
 * The page's own layer event: the pause layer hides its pause icon on it (the page sends it when
 * it closes, [PauseLayerHolder.get]).
 */
object LayerConfig {
    /** Event type of "hide the pause icon", apart from the player library's own event types. */
    @JvmField
    val timeout = 10001

    object PauseLayerHolder {
        fun get(): Int = timeout
    }
}
