/*
 * Builds a confirm-style dialog fragment from a Builder: callers set a title, a description and
 * either one button or two, then call build. The private constructor copies every Builder value.
 * initView then binds them to the scene_dialog layout, hiding an empty title or description and
 * showing only the views of the chosen button mode. A button that has a callback runs only that
 * callback, and a button without one dismisses the dialog. The shown and hidden listeners are
 * handed to properties of the base class.
 */
package com.drariza.scene.base.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.drariza.scene.base.BaseResources
import com.drariza.scene.base.click.setUnShakeOnClickListener
import com.edu.classroom.ui.framework.layout.LayoutContext

open class SceneDialog private constructor(builder: Builder) : CommonDialogFragment(
    builder
        .frameworkHost
) {

    private val title: String
    private val description: CharSequence
    @CommonDialogType
    private var dialogType: Int = TYPE_TWO_BTN_DIALOG
    private val leftBtnText: String
    /**
     * Colour fields hold colour resource ids, which are resolved with ContextCompat when the view
     * is bound.
     */
    private val leftBtnTextColor: Int
    private val leftBtnCallback: (() -> Unit)?
    private val rightBtnTextColor: Int
    private val rightBtnText: String
    private val rightBtnCallback: (() -> Unit)?
    private val singleBtnText: String
    private val singleBtnTextColor: Int
    private val singleBtnCallback: (() -> Unit)?

    init {
        title = builder.title
        description = builder.description
        dialogType = builder.dialogType
        leftBtnText = builder.leftBtnText
        leftBtnTextColor = builder.leftBtnTextColor
        leftBtnCallback = builder.leftBtnCallback
        rightBtnText = builder.rightBtnText
        rightBtnTextColor = builder.rightBtnTextColor
        rightBtnCallback = builder.rightBtnCallback
        singleBtnText = builder.singleBtnText
        singleBtnTextColor = builder.singleBtnTextColor
        singleBtnCallback = builder.singleBtnCallback
        // These three are assigned to properties declared by the base class.
        onDismissCallback = builder.onDismissCallback
        onDialogShown = builder.onDialogShown
        onDialogHidden = builder.onDialogHidden
    }

    /**
     * 弹框类型
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class CommonDialogType

    private var titleTv: TextView? = null

    /**
     * Public so callers can change the description after initView; null until then.
     */
    var descriptionTv: TextView? = null

    private var leftBtn: TextView? = null
    private var rightBtn: TextView? = null
    private var btnVerticalDivideLine: View? = null
    private var okBtn: TextView? = null


    companion object {
        /**
         * 单按钮弹框
         */
        const val TYPE_SINGLE_BTN_DIALOG = 1

        /**
         * 双按钮弹框
         */
        const val TYPE_TWO_BTN_DIALOG = 2
    }

    /**
     * Collects the settings. Whichever of showSingleButton or showTwoButtons is called last
     * decides the mode, and two buttons is the default.
     */
    class Builder(
        private val context: Context,
        val frameworkHost: LayoutContext?
    ) {
        var title = ""
            private set
        var description: CharSequence = ""
            private set
        var dialogType = TYPE_TWO_BTN_DIALOG
            private set

        var leftBtnText = ""
            private set
        /**
         * The three text colours keep public setters and take colour resource ids, not colour
         * values.
         */
        var leftBtnTextColor = BaseResources.ColorRes.dialog_left_btn_text
        var leftBtnCallback: (() -> Unit)? = null
            private set

        var rightBtnTextColor = BaseResources.ColorRes.dialog_primary_btn_text
        var rightBtnText = ""
            private set
        var rightBtnCallback: (() -> Unit)? = null
            private set

        var singleBtnText = ""
            private set

        var singleBtnTextColor = BaseResources.ColorRes.dialog_primary_btn_text
        var singleBtnCallback: (() -> Unit)? = null
            private set

        var onDismissCallback: (() -> Unit)? = null
            private set

        var onDialogShown: (() -> Unit)? = null
            private set

        var onDialogHidden: (() -> Unit)? = null
            private set

        fun setDialogTitle(title: String) {
            this.title = title
        }

        fun setDialogDescription(description: CharSequence) {
            this.description = description
        }

        fun showSingleButton(singleBtnText: String, singleBtnCallback: (() -> Unit)?) {
            this.singleBtnText = singleBtnText
            this.singleBtnCallback = singleBtnCallback
            dialogType = TYPE_SINGLE_BTN_DIALOG
        }

        fun showTwoButtons(
            leftBtnText: String,
            leftBtnCallback: (() -> Unit)?,
            rightBtnText: String,
            rightBtnCallback: (() -> Unit)?
        ) {
            this.leftBtnText = leftBtnText
            this.leftBtnCallback = leftBtnCallback
            this.rightBtnText = rightBtnText
            this.rightBtnCallback = rightBtnCallback
            dialogType = TYPE_TWO_BTN_DIALOG
        }

        /**
         * Either listener may be null.
         */
        fun setDialogListeners(onShown: (() -> Unit)?, onHidden: (() -> Unit)?) {
            onDialogShown = onShown
            onDialogHidden = onHidden
        }

        fun build(): SceneDialog {
            return SceneDialog(this)
        }
    }

    override fun getContentLayoutRes(): Int {
        return BaseResources.LayoutRes.scene_dialog
    }

    override fun createDialogAnimController(): DialogAnimator? {
        return null
    }

    override fun initView(content: View) {
        titleTv = content.findViewById<TextView>(BaseResources.IdRes.tv_title).also {
            it.text = title
        }
        descriptionTv = content.findViewById<TextView>(BaseResources.IdRes.tv_description).also {
            it.text = description
        }

        // With no title, the description is centred vertically in its view.
        if (title.isEmpty()) {
            titleTv?.visibility = View.GONE
            descriptionTv?.gravity = Gravity.CENTER_VERTICAL
        }
        if (description.isEmpty()) {
            descriptionTv?.visibility = View.GONE
        }

        leftBtn = content.findViewById(BaseResources.IdRes.btn_left)
        rightBtn = content.findViewById(BaseResources.IdRes.btn_right)
        btnVerticalDivideLine = content.findViewById(BaseResources.IdRes.btn_vertical_divide_line)
        okBtn = content.findViewById(BaseResources.IdRes.btn_ok)
        // Two-button mode shows the left and right buttons and the divider and hides okBtn; any
        // other type shows only okBtn.
        if (dialogType == TYPE_TWO_BTN_DIALOG) {
            leftBtn?.let {
                it.setTextColor(ContextCompat.getColor(it.context, leftBtnTextColor))
                it.text = leftBtnText
                it.setUnShakeOnClickListener {
                    // callback?.invoke() yields Unit when a callback exists, so the elvis
                    // dismissal runs only when none was given. A supplied callback has to dismiss
                    // the dialog itself if that is wanted.
                    leftBtnCallback?.invoke() ?: dismissAllowingStateLoss()
                }
                it.visibility = View.VISIBLE
            }
            rightBtn?.let {
                it.text = rightBtnText
                it.setTextColor(ContextCompat.getColor(it.context, rightBtnTextColor))
                it.setUnShakeOnClickListener {
                    rightBtnCallback?.invoke() ?: dismissAllowingStateLoss()
                }
                it.visibility = View.VISIBLE
            }
            okBtn?.visibility = View.GONE
            btnVerticalDivideLine?.visibility = View.VISIBLE
        } else {
            okBtn?.let {
                it.text = singleBtnText
                it.setTextColor(ContextCompat.getColor(it.context, singleBtnTextColor))
                it.setUnShakeOnClickListener {
                    singleBtnCallback?.invoke() ?: dismissAllowingStateLoss()
                }
                it.visibility = View.VISIBLE
            }
            leftBtn?.visibility = View.GONE
            rightBtn?.visibility = View.GONE
            btnVerticalDivideLine?.visibility = View.GONE
        }
    }

    fun isShowing(): Boolean {
        // False while no Dialog exists.
        return getDialog()?.isShowing ?: false
    }
}
