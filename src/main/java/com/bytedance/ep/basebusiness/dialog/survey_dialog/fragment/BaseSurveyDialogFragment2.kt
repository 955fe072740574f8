/*
 * Base for a bottom-anchored survey dialog whose content follows insets reported by a popup.
 * onCreate applies the theme and lets the subclass build its content. setupContent then pins the
 * parent FrameLayout to the bottom and attaches a SurveyDialogPopup, which calls back through
 * invoke. Showing saves a record for the survey type, a cancel dismissal reports a close, and
 * onDestroy releases the popup.
 */
package com.bytedance.ep.basebusiness.dialog.survey_dialog.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bytedance.ep.basebusiness.R
import com.bytedance.ep.basebusiness.dialog.outside.DialogInterceptor
import com.bytedance.ep.basebusiness.dialog.outside.FlutterOutsideDialog
import com.bytedance.ep.basebusiness.dialog.outside.ShowType
import com.bytedance.ep.basebusiness.dialog.survey_dialog.SatisfactionSurveyManager
import com.bytedance.ep.basebusiness.dialog.survey_dialog.SurveyDialogReporter
import com.bytedance.ep.basebusiness.dialog.survey_dialog.SurveyDialogType
import com.bytedance.ep.basebusiness.fragment.dialog.anim.DialogAnimator
import com.bytedance.ep.utils.AppHolder

abstract class BaseSurveyDialogFragment2 : FlutterOutsideDialog(), DialogInterceptor, Function3<Int, Boolean, Boolean, Unit> {

    private var dialogPopup: SurveyDialogPopup? = null

    /**
     * Must be set during initContent, because onInsetsChanged reads it and a lateinit read before
     * assignment throws.
     */
    lateinit var contentView: View

    abstract fun getSurveyDialogType(): SurveyDialogType?

    override fun doIntercept(): ShowType = super<DialogInterceptor>.doIntercept()

    override fun onDestroy() {
        super.onDestroy()
        dialogPopup?.release()
        dialogPopup = null
    }

    override fun onDialogShown() {
        super.onDialogShown()
        // A null survey type saves code 0.
        SatisfactionSurveyManager.saveRecord(getSurveyDialogType()?.code ?: 0)
    }

    override fun dismissIfCancelable(): Boolean {
        SurveyDialogReporter.reportClose(getSurveyDialogType())
        return super.dismissIfCancelable()
    }

    open fun onParentReady(parent: FrameLayout) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.SurveyDialogTheme)
        initContent()
    }

    abstract fun initContent()

    open fun attachPopup(parent: FrameLayout) {
        parent.run {
            (layoutParams as FrameLayout.LayoutParams).apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
                gravity = Gravity.BOTTOM
                layoutParams = this
            }
            AppHolder.getTopActivity()?.run {
                // Release any earlier popup so only one stays attached; with no top activity the
                // old popup is kept.
                dialogPopup?.release()
                dialogPopup = SurveyDialogPopup(this, parent)
            }
            // This object is the Function3 callback, so the popup's reports arrive in invoke.
            dialogPopup?.setKeyboardListener(this@BaseSurveyDialogFragment2)
        }
    }

    override fun setupContent(parent: FrameLayout) {
        // The popup is attached first so onParentReady sees the parent already sized and
        // bottom-aligned.
        attachPopup(parent)
        onParentReady(parent)
    }

    override fun createAnimator(parent: View, mask: View): DialogAnimator =
        DialogMaskAnimator(parent, mask)

    override fun invoke(bottom: Int, visible: Boolean, animate: Boolean) {
        onInsetsChanged(bottom, visible, animate)
    }

    fun onInsetsChanged(bottom: Int, visible: Boolean, animate: Boolean) {
        contentView.run {
            // Only the bottom padding changes; for example, bottom = 300 gives padding (0, 0, 0,
            // 300), lifting the content by 300 px.
            setPadding(0, 0, 0, bottom)
        }
        onVisibilityChanged(visible)
    }

    open fun onVisibilityChanged(visible: Boolean) {

    }

    fun requireView(): View = view ?: throw IllegalStateException("$this has no view")

}
