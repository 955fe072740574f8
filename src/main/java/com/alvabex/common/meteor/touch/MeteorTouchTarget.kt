package com.alvabex.common.meteor.touch

import android.view.MotionEvent

/** A layer that can be touched: returns what the touch landed on, or null. */
interface MeteorTouchTarget {
    fun dispatchTouch(event: MotionEvent): TouchedItem?
}
