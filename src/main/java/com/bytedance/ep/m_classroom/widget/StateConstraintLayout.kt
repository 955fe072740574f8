/*
 * Declares the loading, hidden and error states that a ConstraintLayout subclass must implement,
 * so callers can switch a screen between them without touching its views. In showError, every
 * parameter except the tip text has a default: no drawable, no callbacks, empty action text and
 * the stateBackground colour.
 */
package com.bytedance.ep.m_classroom.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Handler
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.bytedance.ep.m_classroom.ClassroomResources
import com.bytedance.hotfix.base.ChangeQuickRedirect

abstract class StateConstraintLayout @JvmOverloads constructor(
        context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }

    abstract fun showLoading()

    abstract fun hideLoading()

    /**
     * In Kotlin, default values on an abstract function apply to calls made through this type, and
     * overrides cannot redeclare them.
     */
    abstract fun showError(
            errorTips: String, drawable: Drawable? = null,
            textCallback: Handler.Callback? = null,
            imageCallback: Handler.Callback? = null,
            actionText: String= "", listener: View.OnClickListener? = null,
            @ColorRes colorRes: Int = ClassroomResources.ClassroomDimens.stateBackground
    )
}
