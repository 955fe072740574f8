/*
 * Builds a confirm dialog with an optional title, content and two buttons. Callers configure it
 * through the setters, and initContentView reads those fields to fill the layout, so a setter has
 * effect only if called before that runs. An empty title hides its view and empty button texts
 * fall back to default strings. Any exception while binding is handed to EnsureManager instead of
 * being thrown.
 */
package com.bytedance.ep.basebusiness.fragment.dialog

import android.content.DialogInterface
import android.text.Spannable
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import com.bytedance.ep.basebusiness.R
import com.bytedance.ep.uikit.base.getFragmentColor
import com.bytedance.ep.uikit.base.dpToPxInt
import com.bytedance.ep.uikit.widget.ClickableSpanMovementMethod
import com.bytedance.ep.utils.setWidth
import com.bytedance.services.apm.api.EnsureManager

class StandardAlertDialog : ImmersionDialogFragment() {
    private var title: CharSequence? = null
    private var content: CharSequence? = null
    private var positiveButtonText: CharSequence? = null
    private var negativeButtonText: CharSequence? = null
    private var positiveClick: (() -> Unit)? = null
    private var negativeClick: (() -> Unit)? = null
    private var dialogLayoutParams: ViewGroup.LayoutParams? = null
    /**
     * Centred by default. initContentView may replace this with START when there is no title.
     */
    private var contentGravity: Int = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
    private val layoutResId: Int = R.layout.dialog_standard_alert
    /**
     * These hold colour resource ids, not colour ints, because they are resolved with
     * ContextCompat.getColor at bind time.
     */
    private var positiveTextColor: Int? = null
    private var negativeTextColor: Int? = null
    private var negativeBtnNoShow: Boolean = false


    /**
     * Hides the negative button and the divider next to it, leaving only the positive button.
     */
    fun setNegativeBtnNotShow(){
        negativeBtnNoShow = true
    }

    override fun onShow() {
        super.onShow()
    }

    override fun getLayoutResId(): Int {
        return layoutResId
    }

    fun setSensitive(){
        setPositiveTextColor(R.color.color_sensitive)
    }

    override fun setContentGravity(contentGravity: Int) {
        this.contentGravity = contentGravity
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    fun setContent(content: CharSequence) {
        this.content = content
    }

    fun setLayoutParams(dialogLayoutParams: ViewGroup.LayoutParams) {
        this.dialogLayoutParams = dialogLayoutParams
    }

    fun setNegativeClick(negativeClick: () -> Unit) {
        this.negativeClick = negativeClick
    }

    fun setNegativeTextColor(color: Int) {
        this.negativeTextColor = color
    }

    fun setPositiveClick(positiveClick: () -> Unit) {
        this.positiveClick = positiveClick
    }

    fun setPositiveTextColor(color: Int) {
        this.positiveTextColor = color
    }

    fun setTitle(title: CharSequence) {
        this.title = title
    }

    override fun initContentView(parent: FrameLayout) {
        try {
            // Caller layout params replace the container's params entirely; otherwise only the
            // width is set, to 295 dp.
            dialogLayoutParams?.let {
                parent.layoutParams = it
            } ?: kotlin.run {
                parent.setWidth(dpToPxInt(295))
            }

            if (!TextUtils.isEmpty(title)) {
                parent.findViewById<TextView>(R.id.tv_title).text = title
            } else {
                // Without a title, the content gets its own colour, and content longer than 15
                // characters is start-aligned. For example, a 20-character message with no title
                // aligns to the start even if setContentGravity asked for centre.
                parent.findViewById<TextView>(R.id.tv_content).setTextColor(getFragmentColor(R.color.color_content_without_title))
                parent.findViewById<TextView>(R.id.tv_title).visibility = View.GONE
                if ((content?.length ?: 0) > 15) {
                    contentGravity = Gravity.START
                }
            }

            if (!TextUtils.isEmpty(content)) {
                val textView = parent.findViewById<TextView>(R.id.tv_content)
                // Spannable content gets ClickableSpanMovementMethod so that clickable spans in it
                // respond to taps.
                if (content is Spannable) {
                    textView.movementMethod = ClickableSpanMovementMethod.getInstance()
                }
                textView.gravity = contentGravity
                textView.visibility = View.VISIBLE
                textView.text = content
            } else {
                parent.findViewById<TextView>(R.id.tv_content).visibility = View.GONE
            }


            // Null or empty button text falls back to the default string resources.
            parent.findViewById<TextView>(R.id.tv_positive).text = if (TextUtils.isEmpty(positiveButtonText)) {
                getText(R.string.default_positive_text)
            } else {
                positiveButtonText
            }

            parent.findViewById<TextView>(R.id.tv_negative).text = if (TextUtils.isEmpty(negativeButtonText)) {
                getText(R.string.default_negative_text)
            } else {
                negativeButtonText
            }

            // The custom colour is applied only while a context is attached; otherwise the
            // layout's colour stays.
            if (positiveTextColor != null && context != null) {
                parent.findViewById<TextView>(R.id.tv_positive).setTextColor(ContextCompat.getColor(requireContext(), positiveTextColor!!))
            }

            if (negativeTextColor != null && context != null) {
                parent.findViewById<TextView>(R.id.tv_negative).setTextColor(ContextCompat.getColor(requireContext(), negativeTextColor!!))
            }

            // The positive button does not dismiss the dialog, so its callback must do that if
            // needed. The negative button dismisses first, then runs its callback.
            parent.findViewById<TextView>(R.id.tv_positive).setOnClickListener {
                positiveClick?.invoke()
            }
            parent.findViewById<TextView>(R.id.tv_negative).setOnClickListener {
                dismissAllowingStateLoss()
                negativeClick?.invoke()
            }

            if (negativeBtnNoShow){
                parent.findViewById<TextView>(R.id.tv_negative).visibility = View.GONE
                parent.findViewById<View>(R.id.button_divider).visibility = View.GONE
            }

        } catch (e: Exception) {
            // A failure partway through binding leaves the views set so far as they are.
            EnsureManager.ensureNotReachHere(e)
        }
    }

    fun setNegativeButton(negativeButtonText: CharSequence, negativeClick: () -> Unit) {
        this.negativeButtonText = negativeButtonText
        this.negativeClick = negativeClick
    }

    /**
     * Sets the text and the callback together; setPositiveClick alone keeps the default text.
     */
    fun setPositiveButton(positiveButtonText: CharSequence, positiveClick: () -> Unit) {
        this.positiveButtonText = positiveButtonText
        this.positiveClick = positiveClick
    }

    /**
     * commitAllowingStateLoss lets the dialog be shown even after the host has saved its state,
     * but then the transaction may not survive a restore.
     */
    fun showAllowingStateLoss(manager: FragmentManager, tag: String?) {
        val ft = manager.beginTransaction()
        ft.add(this, tag)
        ft.commitAllowingStateLoss()
    }

}
