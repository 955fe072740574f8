/*
 * Callback receiving the ViewGroup that a floating container attaches to.
 */
package com.bytedance.ep.basebusiness.floatview.util

import android.view.ViewGroup

interface FloatContainerCallback {
    fun onAttach(targetContainer: ViewGroup)
}
