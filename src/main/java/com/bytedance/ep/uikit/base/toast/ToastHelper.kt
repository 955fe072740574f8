package com.bytedance.ep.uikit.base.toast

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import com.bytedance.ep.uikit.R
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
}
