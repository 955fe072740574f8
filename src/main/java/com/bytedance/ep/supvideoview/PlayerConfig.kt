package com.bytedance.ep.supvideoview

import com.bytedance.ep.i_supplayer.DataSourceFetcher
import com.bytedance.ep.i_supplayer.ISupPlayer
import com.bytedance.ep.i_supplayer.PlayerOption
import com.bytedance.ep.supvideoview.a.PlayerErrorListener
import com.bytedance.ep.supvideoview.a.PlayerEventListener
import java.util.concurrent.ThreadPoolExecutor

/**
 * How a SupVideoView plays: set the fields on the built config, then hand it to the view.
 */
class PlayerConfig private constructor() {
    var eventListener: PlayerEventListener? = null
    var errorListener: PlayerErrorListener? = null
    /** A prepare that has not shown a frame after this many milliseconds is reported pending. */
    var startTimeout: Long = 10_000L
    /** Keeps the player with PlayerManager, one view at a time. */
    var isKeepPlayer = false
    var isTimerDisabled = false
    /** Milliseconds between progress reports to the media controller. */
    var progressInterval: Long = 500L
    var isProgressCacheEnabled = false
    var isRestoreProgress = false
    var isSpeedSupported = false
    var customPlayer: ISupPlayer? = null
    var playerOptions: PlayerOption? = null
    var isLooping = false
    var dataSourceFetcher: DataSourceFetcher? = null
    var isUseSurfaceView = false
    var isReleaseAsync = false
    var isExitFullScreenOnRelease = true
    var isAbandonAudioFocus = true
    /** Videos shorter than this keep no resume position. */
    var minDurationSec = 0
    /** Positions up to this are not worth resuming. */
    var minProgressSec = 0
    var isFullScreenEnabled = true
    var isLockOrientation = false

    class PlayerConfigBuilder {
        fun build(): PlayerConfig = PlayerConfig()
    }

    companion object {
        @JvmStatic
        var threadPoolExecutor: ThreadPoolExecutor? = null

        /** Keeps the texture view's surface texture when the player is released. */
        @JvmStatic
        var isReuseSurfaceTexture = false
    }
}
