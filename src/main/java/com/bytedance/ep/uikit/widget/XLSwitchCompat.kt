/*
 * A SwitchCompat that reads a thumb width from styled attributes and writes it into a declared
 * SwitchCompat field through reflection after every measure. The field is looked up once at
 * construction; if it is missing, the switch behaves as a plain SwitchCompat.
 */
package com.bytedance.ep.uikit.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.SwitchCompat
import com.bytedance.ep.uikit.ResourceIds
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import java.lang.reflect.Field

class XLSwitchCompat @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                               defStyleAttr: Int = 0) : SwitchCompat(context, attrs, defStyleAttr) {

    /**
     * Default of 40dp in pixels, used when the attribute is absent.
     */
    private var thumbWidth = ResourceUtils.dpToPx(40f)

    private var thumbField: Field? = null

    init {
        val typedArray = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.XLSwitchCompat)
        thumbWidth = typedArray.getDimension(ResourceIds.Styleable.xlSwitchThumbWidth, ResourceUtils.dpToPx(40f))
        typedArray.recycle()
        isClickable = true
        try {
            // Looked up by the name shown. On NoSuchFieldException thumbField stays null and
            // onMeasure skips the write.
            thumbField = SwitchCompat::class.java.getDeclaredField("A")
            thumbField?.isAccessible = true
        } catch (e: NoSuchFieldException) {
            thumbField = null
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(widthMeasureSpec, heightMeasureSpec), this, changeQuickRedirect, false, 31078)
                .isSupported) {
            return
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Written after super.onMeasure, so it replaces whatever value measuring left in the
        // field; the float pixel width is truncated to Int.
        thumbField?.setInt(this, thumbWidth.toInt())
    }

    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
