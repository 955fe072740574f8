package com.bytedance.ep.uikit.base.toast

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.bytedance.ep.uikit.R
import com.bytedance.ep.utils.AppHolder
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

object ToastHelper {
    @JvmField
    var patchRedirect: ChangeQuickRedirect? = null
    /**
     * 居中展示自定义布局的Toast
     */
    fun showToast(
        context: Context,
        content: String,
        duration: Int
    ) {
        if (PatchProxy.proxy(
                arrayOf<Any>(
                    context,
                    content,
                    duration
                ), this, patchRedirect, false, 29829
            ).isSupported
        ) {
            return
        }
        // Shows a custom layout centered on screen; the duration should be one of the Toast LENGTH
        // constants.
        val toast = Toast(context)
        val inflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view =
            inflater.inflate(R.layout.view_toast, null)
        val textView =
            view.findViewById<TextView>(R.id.tv_toast_content)
        textView.text = content
        toast.view = view
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.duration = duration
        toast.show()
    }

    /** As showToast above, with the string resId, for a short time. */
    fun showToast(context: Context, resId: Int) {
        showToast(context, context.getString(resId), Toast.LENGTH_SHORT)
    }

    /**
     * Shows text (or the string resId when text is empty) in the toast layout, at gravity when it
     * is not 0; the icon goes above the text when withIcon. Longer than two seconds is a long
     * toast. False when there is nothing to show or the toast cannot be shown.
     */
    @JvmStatic
    fun show(
        view: View?, resId: Int, text: CharSequence?, duration: Long, iconRes: Int, icon: Drawable?,
        gravity: Int, textGravity: Int, withIcon: Boolean, padding: Int
    ): Boolean = showCustom(view, resId, text, duration, iconRes, icon, textGravity, 0, gravity, withIcon, padding)

    /** As show, in the layout layoutId (the toast layout when 0), placed at layoutGravity. */
    @JvmStatic
    fun showCustom(
        view: View?, resId: Int, text: CharSequence?, duration: Long, iconRes: Int, icon: Drawable?,
        textGravity: Int, layoutId: Int, layoutGravity: Int, withIcon: Boolean, padding: Int
    ): Boolean {
        val context = view?.context ?: AppHolder.applicationContext
        val content = if (text.isNullOrEmpty() && resId > 0) context.getString(resId) else text
        if (content.isNullOrEmpty()) return false
        return try {
            val toastView = LayoutInflater.from(context)
                .inflate(if (layoutId != 0) layoutId else R.layout.view_toast, null)
            toastView.findViewById<TextView>(R.id.tv_toast_content)?.apply {
                this.text = content
                if (textGravity != 0) gravity = textGravity
                if (padding > 0) setPadding(padding, padding, padding, padding)
                if (withIcon) {
                    val drawable = icon ?: if (iconRes != 0) ContextCompat.getDrawable(context, iconRes) else null
                    setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null)
                }
            }
            val toast = Toast(context)
            toast.view = toastView
            if (layoutGravity != 0) toast.setGravity(layoutGravity, 0, 0)
            toast.duration = if (duration > 2000) Toast.LENGTH_LONG else Toast.LENGTH_SHORT
            toast.show()
            true
        } catch (e: RuntimeException) {
            false
        }
    }
}
