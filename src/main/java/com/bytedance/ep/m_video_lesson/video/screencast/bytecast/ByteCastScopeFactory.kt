/*
 * Builds a new reactive store for screen-cast state on each call, starting from an empty
 * ByteCastState and bound to its own main-thread coroutine scope.
 */
package com.bytedance.ep.m_video_lesson.video.screencast.bytecast

import com.bytedance.ep.utils.coroutine.ReactiveStore
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

internal object ByteCastScopeFactory : () -> ReactiveStore<ByteCastState> {
    override fun invoke(): ReactiveStore<ByteCastState> {
        // SupervisorJob keeps one failing child coroutine from cancelling its siblings, and
        // Main.immediate runs work at once when already on the main thread.
        return ReactiveStore(
            CoroutineScope(
                Dispatchers.Main.immediate + SupervisorJob() + CoroutineName("ByteCastHelper")
            ), ByteCastState()
        )
    }
}
