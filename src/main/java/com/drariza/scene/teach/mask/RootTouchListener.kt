/*
 * Single-method callback: implementers receive each MotionEvent passed to handleRootTouch.
 */
package com.drariza.scene.teach.mask

import android.view.MotionEvent

interface RootTouchListener {
    fun handleRootTouch(motionEvent: MotionEvent)
}
