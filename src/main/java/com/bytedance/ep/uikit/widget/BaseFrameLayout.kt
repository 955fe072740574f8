/*
 * A FrameLayout built with a null context by a protected constructor.
 */
package com.bytedance.ep.uikit.widget

import android.widget.FrameLayout

class BaseFrameLayout protected constructor() : FrameLayout(null) {

    companion object {

        private val TAG = BaseFrameLayout::class.java.simpleName
    }
}
