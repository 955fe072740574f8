/*
 * Declares one callback that receives a PlaybackMaskFragment through inject for implementers to
 * act on.
 */
package com.bytedance.ep.m_classroom.mask.playback

interface PlaybackMaskInjector {
    fun inject(fragment: PlaybackMaskFragment)
}
