package com.bytedance.ep.uikit.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The container that sheets and panels put their content in; it lays children out as a FrameLayout.
 */
open class RoundChildFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr)
