/*
 * An open RelativeLayout subclass that offers only the three-argument constructor and adds no
 * behavior.
 */
package com.bytedance.ep.uikit.gesture

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

open class GestureLayout : RelativeLayout {

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
    }

}
