/*
 * Overrides only the frame count of a Fresco animation backend, while drawing and timing still
 * come from the wrapped backend through the delegate superclass.
 */
package com.bytedance.ep.m_operation

import com.facebook.fresco.animation.backend.AnimationBackend
import com.facebook.fresco.animation.backend.AnimationBackendDelegate

/**
 * Delegates to the given backend but reports frameCount from getFrameCount().
 */
class FrameCountBackend(
    myAnimationBackend: AnimationBackend,
    frameCount: Int
) : AnimationBackendDelegate<AnimationBackend>(myAnimationBackend) {

    private val backend = myAnimationBackend
    private val frameCount = frameCount

    override fun getFrameCount(): Int {
        return frameCount
    }

}
