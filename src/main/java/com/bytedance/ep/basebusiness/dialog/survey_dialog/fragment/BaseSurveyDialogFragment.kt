/*
 * Abstract base for survey dialogs built on BaseOutsideDialog, which registers itself as its own
 * show interceptor during construction. onCreate applies the survey theme and calls the subclass's
 * initData. initContentView anchors the container full-width at the bottom, attaches a
 * SurveyDialogPopup for keyboard changes, and then hands the container to initContent. The popup
 * calls back through invoke, which pads contentView by the keyboard height and forwards the open
 * state. onShow records and reports the display, onBack reports a close, and onDestroy closes the
 * popup.
 */
package com.bytedance.ep.basebusiness.dialog.survey_dialog.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import com.bytedance.ep.basebusiness.AppResources
import com.bytedance.ep.basebusiness.dialog.outside.BaseOutsideDialog
import com.bytedance.ep.basebusiness.dialog.outside.DialogInterceptor
import com.bytedance.ep.basebusiness.dialog.outside.ShowType
import com.bytedance.ep.basebusiness.dialog.survey_dialog.SatisfactionSurveyManager
import com.bytedance.ep.basebusiness.dialog.survey_dialog.SurveyDialogReporter
import com.bytedance.ep.basebusiness.dialog.survey_dialog.SurveyDialogType
import com.bytedance.ep.basebusiness.e.TabNameProvider
import com.bytedance.ep.basebusiness.fragment.dialog.anim.DialogAnimator
import com.bytedance.ep.uikit.base.BaseActivity
import com.bytedance.ep.utils.AppHolder

abstract class BaseSurveyDialogFragment : BaseOutsideDialog(), DialogInterceptor,
    Function3<Int, Boolean, Boolean, Unit> {

    /**
     * Runs in the base constructor, before any subclass property initializers.
     */
    init {
        addInterceptor(this)
    }

    /**
     * invoke reads this, so a subclass must assign it before the first keyboard callback or a
     * lateinit exception is thrown.
     */
    open lateinit var contentView: View
    private var keyboardHeightProvider: SurveyDialogPopup? = null
    abstract var dialogType: SurveyDialogType?

    open fun initContent(parent: FrameLayout) {

    }

    /**
     * Assigned only in onShow; reading it earlier throws.
     */
    lateinit var pageNameOnShow: String

    abstract fun initData()

    /**
     * Fixed at false; any attempt to set it throws.
     */
    override var needWhiteList: Boolean
        get() = false
        set(value) = throw UnsupportedOperationException()

    override fun doIntercept(): ShowType {
        return super<DialogInterceptor>.doIntercept()
    }

    override fun onBack(): Boolean {
        SurveyDialogReporter.reportClose(dialogType)
        return super.onBack()
    }

    override fun onShow() {
        super.onShow()
        // A null dialogType is saved as code 0.
        SatisfactionSurveyManager.saveRecord(dialogType?.code ?: 0)

        val provider = AppHolder.getTopActivity() as? TabNameProvider
        // Empty when the top activity does not provide a tab name.
        pageNameOnShow = provider?.getTabName() ?: ""
        SurveyDialogReporter.reportShow(pageNameOnShow, dialogType)
    }

    override fun onDestroy() {
        super.onDestroy()
        keyboardHeightProvider?.close()
        keyboardHeightProvider = null
    }

    override fun initContentView(parent: FrameLayout) {
        initView(parent)
        initContent(parent)
    }

    override fun getDialogMessage(): String {
        return "满意度调查弹窗"
    }

    open fun onKeyboardOpen(isOpen: Boolean){

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, AppResources.StyleResources.surveyDialogTheme)
        initData()
    }


    open fun initView(parent: FrameLayout) {
        parent.let { view ->
            view.layoutParams = (view.layoutParams as FrameLayout.LayoutParams).apply {
                width = FrameLayout.LayoutParams.MATCH_PARENT
                height = FrameLayout.LayoutParams.WRAP_CONTENT
                gravity = Gravity.BOTTOM
            }
            // Replace any previous provider so only one keyboard listener stays attached
            (AppHolder.getTopActivity() as? BaseActivity)?.let {
                keyboardHeightProvider?.close()
                keyboardHeightProvider = SurveyDialogPopup(it, view)
            }
        }

        // If the top activity is not a BaseActivity, no new popup is created, so this call goes to
        // the previously created popup or is skipped.
        keyboardHeightProvider?.setKeyboardListener(this)
    }

    override fun generateDialogAnimController(
        parent: View,
        mask: View
    ): DialogAnimator {
        return DialogMaskAnimator(parent, mask)
    }

    /**
     * Example: a keyboard height of 800 gives contentView 800px of bottom padding, which keeps the
     * content above the keyboard.
     */
    override fun invoke(keyboardHeight: Int, open: Boolean, isLandscape: Boolean) {
        contentView.setPadding(0, 0, 0, keyboardHeight)
        onKeyboardOpen(open)
    }

}
