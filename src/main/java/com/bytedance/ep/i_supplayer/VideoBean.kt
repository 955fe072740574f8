package com.bytedance.ep.i_supplayer

/**
 * What SupVideoView plays: a preload item, a video model (JSON), a path (remote URL, or a local
 * file when isLocal) or a video id alone, with the options handed to the player.
 */
data class VideoBean(
    var vid: String? = null,
    var path: String? = null,
    var isLocal: Boolean = false,
    /** Expiry of a remote path, in seconds since the epoch; 0 for none. */
    var pathExtra: Long = 0L,
    var videoModel: String? = null,
    var preloadItem: Any? = null,
    /** Key under which the play position is kept; null keeps none. */
    var progressKey: String? = null,
    var codecType: Int = 1,
    var resolution: Int = 2,
    var cdnType: Int = 0,
    var isDash: Boolean = false,
    var playApiVersion: Int = 0,
    var tag: String = ""
) {
    fun duplicate(): VideoBean = copy()
}
