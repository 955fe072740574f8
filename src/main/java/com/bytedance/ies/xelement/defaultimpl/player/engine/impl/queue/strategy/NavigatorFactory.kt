/*
 * Maps a play mode to a new navigation strategy on each call. Single-loop and list-loop each get
 * their own navigator, and every other mode falls back to sequential navigation.
 */
package com.bytedance.ies.xelement.defaultimpl.player.engine.impl.queue.strategy

import com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue.PlayMode
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue.PlayOrderStrategy

internal object NavigatorFactory {
    fun create(playMode: PlayMode): PlayOrderStrategy{
        return when(playMode){
            PlayMode.SINGLE_LOOP ->{
                SingleLoopNavigator()
            }
            PlayMode.LIST_LOOP ->{
                ListLoopNavigator()
            }
            else ->{
                // Covers every mode not matched above.
                SequentialNavigator()
            }
        }
    }
}
