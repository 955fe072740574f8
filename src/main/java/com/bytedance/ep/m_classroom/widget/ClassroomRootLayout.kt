package com.bytedance.ep.m_classroom.widget

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.bytedance.ep.m_classroom.utils.ViewUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect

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
            return (ViewUtils.getMinScreenSize(context) * (4 / 3.0f))
        }

        fun getSmallScale(context: Context?): Float {
            val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(context), this, changeQuickRedirect, false, 10606)
            if (result.isSupported) {
                return result.result as Float
            }
            context ?: return 0f
            return (ViewUtils.getMinScreenSize(context) * 0.333f * (4 / 3.0f))
        }
    }
}
