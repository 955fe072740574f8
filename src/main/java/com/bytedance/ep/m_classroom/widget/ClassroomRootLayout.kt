/*
 * Provides a ConstraintLayout for the classroom root together with static helpers for sizing and
 * for display-cutout insets. The two scale helpers derive values from the smaller screen dimension
 * reported by ViewUtils, and return 0 for a null context. The inset helpers read the window's
 * cutout safe insets and return 0 when the API level, an activity or a cutout is missing.
 */
package com.bytedance.ep.m_classroom.widget

import android.app.Activity
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.bytedance.ep.m_classroom.utils.ViewUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect

/**
 * attrs has no default, so the generated overloads still require it and only defStyleAttr is
 * optional.
 */
class ClassroomRootLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        fun getLargeScale(context: Context?): Float {
            val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(context), this, changeQuickRedirect, false, 10605)
            if (result.isSupported) {
                return result.result as Float
            }
            context ?: return 0f
            // The smaller screen side times 4/3 in float arithmetic, e.g. 1080 gives 1440.
            return (ViewUtils.getMinScreenSize(context) * (4 / 3.0f))
        }

        fun getSmallScale(context: Context?): Float {
            val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(context), this, changeQuickRedirect, false, 10606)
            if (result.isSupported) {
                return result.result as Float
            }
            context ?: return 0f
            // The smaller screen side times 0.333 and 4/3, about 0.444 of it, e.g. 1080 gives
            // about 479.5.
            return (ViewUtils.getMinScreenSize(context) * 0.333f * (4 / 3.0f))
        }

        /** The window's left inset kept clear of a display cutout (0 without one or an activity). */
        fun getLeftInset(context: Context?): Float {
            // getDisplayCutout on WindowInsets exists only from API 28 (P), so earlier versions
            // return 0.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return 0f
            val cutout = (context as? Activity)?.window?.decorView?.rootWindowInsets?.displayCutout
            return (cutout?.safeInsetLeft ?: 0).toFloat()
        }

        /** The window's right inset kept clear of a display cutout (0 without one or an activity). */
        fun getRightInset(context: Context?): Float {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return 0f
            val cutout = (context as? Activity)?.window?.decorView?.rootWindowInsets?.displayCutout
            return (cutout?.safeInsetRight ?: 0).toFloat()
        }
    }
}
