package com.bytedance.ep.basebusiness.eyeprotection

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.bytedance.ep.basebusiness.R

/**
 * The eye-protection layer over a window: a warm tint that lets touches through. It fades in when
 * shown with an animation and fades out when dismissed.
 */
class EyeProtectionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    init {
        setBackgroundColor(ContextCompat.getColor(context, R.color.eye_protection_foreground))
        isClickable = false
        isFocusable = false
    }

    /** Shows the layer (fading in over 300 ms when animated); true once it is visible. */
    fun show(animated: Boolean): Boolean {
        animate().cancel()
        visibility = VISIBLE
        if (animated) {
            alpha = 0f
            animate().alpha(1f).setDuration(300L).start()
        } else {
            alpha = 1f
        }
        return true
    }

    /** Fades the layer out and hides it; false when it is not showing. */
    fun dismiss(duration: Long = 300L): Boolean {
        if (visibility != VISIBLE) {
            return false
        }
        animate().cancel()
        animate().alpha(0f).setDuration(duration).withEndAction { visibility = GONE }.start()
        return true
    }
}
