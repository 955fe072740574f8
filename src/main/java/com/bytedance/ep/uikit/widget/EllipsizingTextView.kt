package com.bytedance.ep.uikit.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A text (a file's name, a title) that ends in an ellipsis where it runs past its lines (maxLines
 * from the layout) instead of being cut off.
 */
open class EllipsizingTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        if (ellipsize == null) {
            ellipsize = TextUtils.TruncateAt.END
        }
    }
}
