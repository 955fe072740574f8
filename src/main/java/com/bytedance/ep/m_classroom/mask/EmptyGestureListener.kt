/*
 * No-op GestureActionListener that subclasses extend, overriding only the gestures they handle.
 * Both click callbacks return true. Every other method has an empty body, so unhandled drags, key
 * events and long presses are ignored.
 */
package com.bytedance.ep.m_classroom.mask

open class EmptyGestureListener : GestureActionListener {
    override fun keyEventToAdjustProgress(dir: Float, sensitivityFactor: Boolean) {
    }

    override fun keyEventToDoSomePrepare() {
    }

    override fun actionUpToAdjustProgress() {
    }

    override fun doubleClickEvent(): Boolean {
        return true
    }

    override fun actionUpToDoSomePrepare() {
    }

    override fun moveHorizontalToAdjustProgress(dir: Float) {
    }

    override fun moveVerticalToAdjustVolume(dir: Float, enableVolume: Boolean) {
    }

    override fun moveVerticalToDoSomePrepare() {
    }

    override fun singleClickEvent(): Boolean {
        return true
    }

    override fun moveVerticalToAdjustLight(dir: Float) {
    }

    override fun longPressStart() {
    }

    override fun longPressEnd() {
    }
}
