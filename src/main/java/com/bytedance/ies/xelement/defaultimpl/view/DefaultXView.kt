/*
 * Provides a factory whose create method builds a DefaultXView from the context alone.
 */
package com.bytedance.ies.xelement.defaultimpl.view

import android.content.Context
import android.util.AttributeSet
import com.bytedance.ies.xelement.common.DisplayUtils

/**
 * 默认的XView
 */
internal class DefaultXView(context: Context) : DisplayUtils(context) {
    class DefaultXViewFactory : DisplayUtils.Factory {
        /**
         * The attribute set and default style are ignored, and only the context is passed on.
         */
        override fun create(context: Context, set: AttributeSet?, defStyle: Int): DisplayUtils {
            return DefaultXView(context)
        }
    }
}
