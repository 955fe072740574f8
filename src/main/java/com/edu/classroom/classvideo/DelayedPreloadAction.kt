/*
 * Preloads one media item after a fixed 60-second suspension; cancelling the coroutine during the
 * wait skips the preload.
 */
package com.edu.classroom.classvideo

import edu.drariza.classvideo.Media
import kotlinx.coroutines.delay

internal class DelayedPreloadAction(
    private val manager: ClassVideoManager,
    private val media: Media
) {
    suspend operator fun invoke() {
        delay(60000L)
        manager.preloadVideo(media)
    }
}
