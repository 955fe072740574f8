/*
 * Contract for handing a MotionEvent to a listener through dispatchTouchEvent.
 */
package com.drariza.scene.teach.fragment

import android.view.MotionEvent

interface TouchEventListener {
    fun dispatchTouchEvent(ev: MotionEvent)
}
