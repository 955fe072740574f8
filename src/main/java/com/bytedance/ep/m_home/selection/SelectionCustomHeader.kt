/*
 * Refresh header that subclasses a_2 and overrides the three-argument a with an empty body, so
 * this subclass does nothing on that call.
 */
package com.bytedance.ep.m_home.selection

import android.content.Context
import android.util.AttributeSet
import com.scwang.smart.refresh.a.a_2
import com.scwang.smart.refresh.layout.a.f

class SelectionCustomHeader(context: Context?, attrs: AttributeSet?) : a_2(context, attrs) {
    override fun a(layout: f, height: Int, maxDragHeight: Int) {
        // Overridden to skip the base header's handling.
    }
}
