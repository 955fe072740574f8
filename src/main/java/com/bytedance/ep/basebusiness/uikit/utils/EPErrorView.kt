/*
 * Shows a one-line error message whose highlighted tail works as a tap target. The constructor
 * inflates the layout into this view and reads two optional XML attributes. It falls back to
 * string resources when either is empty, then joins them into one span-styled text. A tap on the
 * highlighted part calls whatever callback setOnErrorClickCallBack stored last.
 */
package com.bytedance.ep.basebusiness.uikit.utils

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.ep.basebusiness.R
import com.bytedance.ep.uikit.widget.ClickableSpanMovementMethod as ClickableMovementMethod

class EPErrorView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val contentView =
        LayoutInflater.from(context).inflate(R.layout.basebusiness_ep_error_layout, this)
    private val textView: TextView = contentView.findViewById(R.id.homework_error_tv)
    private var onErrorClickCallBack: (() -> Unit)? = null

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.EPErrorView)
        var highLight = array.getString(R.styleable.EPErrorView_high_light_text)
        var normalError = array.getString(R.styleable.EPErrorView_normal_title_text)

        if (TextUtils.isEmpty(highLight)) {
            highLight = context.getString(R.string.default_high_light)
        }
        if (TextUtils.isEmpty(normalError)) {
            normalError = context.getString(R.string.default_normal_error_text)
        }

        // Both strings are already copied out, so the attribute array can be released here.
        array.recycle()
        textView.movementMethod = ClickableMovementMethod.getInstance()
        // Example: "Load failed" and "Retry" give "Load failed，Retry", 17 characters. The first
        // span covers 0 to 11 and the second covers 11 to 17, so the full-width comma belongs to
        // the highlighted part.
        val spannableString = SpannableString("$normalError，$highLight")
        val defaultSpan = ColorClickableSpan(context, R.color.ep_error_default_text_color)
        spannableString.setSpan(
            defaultSpan,
            0, normalError!!.length,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )

        spannableString.setSpan(
            ColorClickableSpan(context, R.color.color_c1, {
                onErrorClickCallBack?.invoke()
            }),
            normalError.length, spannableString.length,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        textView.text = spannableString
    }

    fun setOnErrorClickCallBack(callBack: (() -> Unit)?) {
        onErrorClickCallBack = callBack
    }
}
