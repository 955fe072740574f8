/*
 * Builds a classroom alert dialog with a title, content text, a confirm button and an optional
 * cancel button, shown through the queued dialog base class. The companion's factory methods fill
 * a Builder with strings, a dialog define, a confirm button style and callbacks. build() stores
 * the display values in the fragment arguments and sets the callbacks on the fragment's fields.
 * onCreate reads the arguments back, and initContentView hides empty parts of the layout and wires
 * the buttons. Show, back and dismiss events from the base class are passed on to the optional
 * callbacks.
 */
package com.bytedance.ep.m_classroom.dialog

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.bytedance.common.utility.q
import com.bytedance.ep.basebusiness.dialog.inside.QueuedDialogFragment
import com.bytedance.ep.basebusiness.dialog.utils.DialogUtils
import com.bytedance.ep.business_utils.debug.LogEvent
import com.bytedance.ep.m_classroom.R
import com.bytedance.ep.m_classroom.dialog.utils.ClassroomDialogUtils
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.utils.setTopMargin
import java.io.Serializable

/**
 * Display values travel through the argument Bundle. The callbacks live only in the fields set by
 * Builder.build(), so only the instance that build() returns holds them.
 */
class AlertDialogFragment: QueuedDialogFragment() {

    companion object {
        /**
         * Uses the LIGHT confirm style and can be closed by touching outside. Neither button
         * dismisses the dialog here, so onYes and onNo must dismiss it themselves if it should
         * close.
         */
        fun createFeedbackDialog(context: Context, onYes: (fragment: AlertDialogFragment) -> Unit, onNo: (fragment: AlertDialogFragment) -> Unit, onShow: () -> Unit, onDismiss: () -> Unit):AlertDialogFragment {
            return Builder()
                    .setDefine(ClassroomDialogUtils.DialogDefines.networkFeedbackDialog)
                    .setTitle(context.getString(R.string.classroom_network_feedback_dialog_title))
                    .setContent(context.getString(R.string.classroom_network_feedback_dialog_content))
                    .setButtonType(ButtonType.LIGHT)
                    .setConfirm(context.getString(R.string.classroom_network_feedback_dialog_btn_yes), onYes)
                    .setCancel(context.getString(R.string.classroom_network_feedback_dialog_btn_no), onNo)
                    .setOnShow(onShow)
                    .setOnDismiss(onDismiss)
                    .setCloseOnTouchOutside(true)
                    .build()
        }

        /**
         * Sets no content text, so initContentView hides the content view and only the title and
         * the two buttons show.
         */
        fun createReportDialog(context: Context, onConfirm: (fragment: AlertDialogFragment) -> Unit, onCancel: (fragment: AlertDialogFragment) -> Unit):AlertDialogFragment {
            return Builder()
                    .setDefine(ClassroomDialogUtils.DialogDefines.reportDialog)
                    .setTitle(context.getString(R.string.classroom_report_dialog_content))
                    .setButtonType(ButtonType.DELETE)
                    .setConfirm(context.getString(R.string.classroom_report_dialog_btn_confirm), onConfirm)
                    .setCancel(context.getString(R.string.classroom_dialog_btn_cancel), onCancel)
                    .build()
        }

        /**
         * Has no cancel text, so the cancel button and its divider are hidden and confirm is the
         * only button. onConfirm is also reused as the back handler below.
         */
        fun createCloseDialog(context: Context, content: String, onConfirm: (fragment: AlertDialogFragment) -> Unit):AlertDialogFragment {
            return Builder()
                    .setDefine(ClassroomDialogUtils.DialogDefines.closeDialog)
                    .setTitle(context.getString(R.string.classroom_close_dialog_title))
                    .setContent(content)
                    .setButtonType(ButtonType.SPECIAL)
                    .setConfirm(context.getString(R.string.classroom_close_dialog_btn_confirm), onConfirm)
                    // Pressing back acts like confirming
                    .setOnBack {
                        // Returning true is what onBack() hands to the base class, in place of
                        // calling super.onBack().
                        onConfirm(it)
                        true
                    }
                    .build()
        }

        /**
         * The cancel handler only dismisses, which is also what a null cancel handler would do in
         * initContentView.
         */
        fun createQuitDialog(context: Context, onConfirm: (fragment: AlertDialogFragment) -> Unit):AlertDialogFragment {
            return Builder()
                    .setDefine(ClassroomDialogUtils.DialogDefines.quitDialog)
                    .setTitle(context.getString(R.string.classroom_quit_dialog_title))
                    .setContent(context.getString(R.string.classroom_quit_dialog_content))
                    .setButtonType(ButtonType.SPECIAL)
                    .setConfirm(context.getString(R.string.classroom_quit_dialog_btn_confirm), onConfirm)
                    .setCancel(context.getString(R.string.classroom_dialog_btn_cancel)) {
                        // dismissAllowingStateLoss still dismisses when the host state has already
                        // been saved, where a plain dismiss would throw.
                        it.dismissAllowingStateLoss()
                    }
                    .setCloseOnTouchOutside(true)
                    .build()
        }

        /**
         * Reads strings through ResourceUtils, so no Context is needed. Showing logs popup_type
         * "offline", and the confirm button dismisses and then logs the "ensure" operation.
         */
        fun createCqcInterruptDialog():AlertDialogFragment {
            return Builder()
                    .setDefine(ClassroomDialogUtils.DialogDefines.cqcInterruptDialog)
                    .setTitle(ResourceUtils.getString(R.string.dialog_title))
                    .setContent(ResourceUtils.getString(R.string.dialog_content_offline))
                    .setButtonType(ButtonType.SPECIAL)
                    .setOnShow {
                        logPopupShow("offline")
                    }
                    .setConfirm(ResourceUtils.getString(R.string.lesson_cqc_quit)) {
                        it.dismissAllowingStateLoss()
                        logPopupOpEvent("offline", "ensure")
                    }
                    .setCloseOnTouchOutside(false)
                    .build()
        }

        /**
         * Works like createCqcInterruptDialog with the "warning" popup type and different text.
         * Touching outside does not close it.
         */
        fun createCqcWarnDialog():AlertDialogFragment {
            return Builder()
                    .setDefine(ClassroomDialogUtils.DialogDefines.cqcWarnDialog)
                    .setTitle(ResourceUtils.getString(R.string.dialog_title))
                    .setContent(ResourceUtils.getString(R.string.cqc_warn_content))
                    .setButtonType(ButtonType.SPECIAL)
                    .setOnShow {
                        logPopupShow("warning")
                    }
                    .setConfirm(ResourceUtils.getString(R.string.classroom_close_dialog_btn_confirm)) {
                        it.dismissAllowingStateLoss()
                        logPopupOpEvent("warning", "ensure")
                    }
                    .setCloseOnTouchOutside(false)
                    .build()
        }

        /**
         * Each call builds one "sys_popup_show" event, logs it and flushes it at once.
         */
        private fun logPopupShow(popupType: String) {
            LogEvent.EventBuilder.obtain("sys_popup_show")
                    .addString("popup_type", popupType)
                    .log().flush()
        }

        /**
         * Logs a "sys_popup_op" event with the popup type and the operation name, then flushes it.
         */
        private fun logPopupOpEvent(popupType: String, opType: String) {
            LogEvent.EventBuilder.obtain("sys_popup_op").addString("popup_type", popupType)
                    .addString("popup_op_type", opType)
                    .log().flush()
        }

    /**
     * Every setter returns this so that calls can be chained. Fields left unset stay null, and
     * build() passes them on as null.
     */
    class Builder {

        private var define: DialogUtils.Define? = null
        private var title: String? = null
        private var content: String? = null
        private var confirm: String? = null
        private var cancel: String? = null
        private var buttonType: ButtonType? = null
        private var onConfirm: ((AlertDialogFragment)->Unit)? = null
        private var onCancel: ((AlertDialogFragment)->Unit)? = null
        private var onBack: ((AlertDialogFragment)->Boolean)? = null
        private var onShow: (()->Unit)? = null
        private var onDismiss: (()->Unit)? = null
        /**
         * Defaults to false, so a dialog only closes on an outside touch when a factory asks for
         * it.
         */
        private var closeOnTouchOutside = false

        /**
         * Strings, define, button type and touch flag go into arguments that onCreate reads back.
         * The callbacks are assigned to fields because a Bundle cannot hold lambdas.
         */
        fun build():AlertDialogFragment {
            val fragment = AlertDialogFragment()
            val arguments = Bundle()
            // The cast requires a non-null define to implement Serializable. A null define is
            // stored as null, and onCreate then keeps the default define.
            arguments.putSerializable(FRAGMENT_ARGUMENT_DEFINE, define as Serializable?)
            arguments.putString(FRAGMENT_ARGUMENT_TITLE, title)
            arguments.putString(FRAGMENT_ARGUMENT_CONTENT, content)
            arguments.putString(FRAGMENT_ARGUMENT_CONFIRM, confirm)
            arguments.putSerializable(FRAGMENT_ARGUMENT_CONFIRM_BTN_TYPE, buttonType as Serializable?)
            arguments.putString(FRAGMENT_ARGUMENT_CANCEL, cancel)
            arguments.putBoolean(FRAGMENT_ARGUMENT_CLOSE_BY_TOUCH_OUTSIDE, this.closeOnTouchOutside)
            fragment.arguments = arguments
            // dialogDefine is set here as well as through the arguments, so the define getter
            // returns the right value even before onCreate runs.
            define?.let {
                fragment.dialogDefine = it
            }
            fragment.onConfirm = onConfirm
            fragment.onCancel = onCancel
            fragment.onBack = onBack
            fragment.onShow = onShow
            fragment.onDismiss = onDismiss
            return fragment
        }

        fun setOnDismiss(onDismiss: (() -> Unit)?): Builder {
            this.onDismiss = onDismiss
            return this
        }

        fun setOnShow(onShow: (() -> Unit)?): Builder {
            this.onShow = onShow
            return this
        }

        fun setOnBack(onBack: ((AlertDialogFragment) -> Boolean)?): Builder {
            this.onBack = onBack
            return this
        }

        fun setCloseOnTouchOutside(closeOnTouchOutside: Boolean): Builder {
            this.closeOnTouchOutside = closeOnTouchOutside
            return this
        }

        fun setDefine(define: DialogUtils.Define): Builder {
            this.define = define
            return this
        }

        fun setContent(content: String): Builder {
            this.content = content
            return this
        }

        fun setButtonType(btnType: ButtonType): Builder {
            this.buttonType = btnType
            return this
        }

        fun setTitle(title: String): Builder {
            this.title = title
            return this
        }

        /**
         * Setting the cancel text is what makes the cancel button appear. Without it,
         * initContentView hides the button and its divider.
         */
        fun setCancel(cancel: String, onCancel: ((AlertDialogFragment) -> Unit)?): Builder {
            this.cancel = cancel
            this.onCancel = onCancel
            return this
        }

        /**
         * A null handler is allowed. The confirm button then only dismisses the dialog.
         */
        fun setConfirm(confirm: String, onConfirm: ((AlertDialogFragment) -> Unit)?): Builder {
            this.confirm = confirm
            this.onConfirm = onConfirm
            return this
        }


    }

    /**
     * Only changes the text color of the confirm button, in initContentView. A null type from the
     * Builder leaves the default, SPECIAL.
     */
    enum class ButtonType {
        LIGHT, NORMAL, DELETE, SPECIAL
    }

    }
    /**
     * These are assigned only by Builder.build(). They are null when the fragment is created some
     * other way, and each use falls back to the base behavior or to dismissing.
     */
    private var onConfirm: ((AlertDialogFragment) -> Unit)? = null
    private var onCancel: ((AlertDialogFragment) -> Unit)? = null
    private var onBack: ((AlertDialogFragment) -> Boolean)? = null
    private var onShow: (()->Unit)? = null
    private var onDismiss: (()->Unit)? = null

    /**
     * Start as null and are filled from the arguments in onCreate before initContentView reads
     * them.
     */
    private var titleStr: String? = null
    private var contentStr: String? = null
    private var confirmStr: String? = null
    /**
     * Used when the arguments hold no button type. For example, a Builder without setButtonType
     * stores null, the as? cast gives null, and SPECIAL stays.
     */
    private var confirmBtnType = ButtonType.SPECIAL
    private var cancelStr: String? = null
    /**
     * Replaced in onCreate only if the arguments hold a non-null define.
     */
    private var dialogDefine: DialogUtils.Define = DialogUtils.getDefaultDefine()
    override val define: DialogUtils.Define get() {
        return dialogDefine
    }

    override fun getLayoutResId(): Int = R.layout.m_classroom_dialog_alert

    /**
     * Runs the base class's show handling first, then the caller's callback.
     */
    override fun onShow() {
        super.onShow()
        onShow?.invoke()
    }

    /**
     * A handler's Boolean result replaces the base behavior completely. super.onBack() runs only
     * when no handler is set.
     */
    override fun onBack(): Boolean {
        return onBack?.invoke(this) ?: super.onBack()
    }

    /**
     * The base class's dismiss handling runs before the caller's callback.
     */
    override fun onDismiss(di: DialogInterface) {
        super.onDismiss(di)

        onDismiss?.invoke()
    }

    /**
     * Each read uses the current field value as its fallback, so a missing or null argument leaves
     * the field's default in place.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            dialogDefine = it.getSerializable(FRAGMENT_ARGUMENT_DEFINE) as? DialogUtils.Define ?: dialogDefine
            titleStr = it.getString(FRAGMENT_ARGUMENT_TITLE, titleStr)
            contentStr = it.getString(FRAGMENT_ARGUMENT_CONTENT, contentStr)
            confirmStr = it.getString(FRAGMENT_ARGUMENT_CONFIRM, confirmStr)
            confirmBtnType = it.getSerializable(FRAGMENT_ARGUMENT_CONFIRM_BTN_TYPE) as? ButtonType ?: confirmBtnType
            cancelStr = it.getString(FRAGMENT_ARGUMENT_CANCEL, cancelStr)
            // Writes the inherited closeOnTouchOutside property, which defaults to false in the
            // Builder when no factory sets it.
            closeOnTouchOutside = it.getBoolean(FRAGMENT_ARGUMENT_CLOSE_BY_TOUCH_OUTSIDE, closeOnTouchOutside)
        }
    }


    override fun initContentView(layout: FrameLayout) {
        // A null or empty title hides the title view, and the v_horizontal view gets a top margin
        // computed by q.a(context, 24f).
        if (titleStr.isNullOrEmpty()) {
            layout.findViewById<TextView>(R.id.dialog_alert_title).visibility = View.GONE
            val horizontalView = layout.findViewById<View>(R.id.v_horizontal)
            horizontalView.setTopMargin(q.a(context, 24f).toInt())
        } else {
            layout.findViewById<TextView>(R.id.dialog_alert_title).visibility = View.VISIBLE
            layout.findViewById<TextView>(R.id.dialog_alert_title).text = titleStr
        }

        if (contentStr.isNullOrEmpty()) {
            layout.findViewById<TextView>(R.id.dialog_alert_content).visibility = View.GONE;
        } else {
            layout.findViewById<TextView>(R.id.dialog_alert_content).visibility = View.VISIBLE;
            layout.findViewById<TextView>(R.id.dialog_alert_content).text = contentStr;
        }

        // With no cancel text, the divider is hidden along with the cancel button, so the confirm
        // button stands alone. The else branch only sets the text and leaves visibility as the
        // layout declares it.
        if (cancelStr.isNullOrEmpty()) {
            layout.findViewById<TextView>(R.id.dialog_alert_btn_cancel).visibility = View.GONE;
            layout.findViewById<View>(R.id.dialog_alert_btn_divide_line).visibility = View.GONE;
        } else {
            layout.findViewById<TextView>(R.id.dialog_alert_btn_cancel).text = cancelStr;
        }

        layout.findViewById<TextView>(R.id.dialog_alert_btn_confirm).text = confirmStr
        // Without a handler, a button simply closes the dialog
        layout.findViewById<TextView>(R.id.dialog_alert_btn_confirm).setOnClickListener {
            // invoke returns Unit, which is never null, so dismissAllowingStateLoss runs only when
            // onConfirm itself is null. A handler that wants the dialog closed must dismiss it
            // itself.
            onConfirm?.invoke(this) ?:dismissAllowingStateLoss()
        }

        layout.findViewById<TextView>(R.id.dialog_alert_btn_cancel).setOnClickListener {
            onCancel?.invoke(this) ?:dismissAllowingStateLoss()
        }

        // The when covers all four ButtonType values, so adding a value requires a new branch
        // here.
        when (confirmBtnType) {
            ButtonType.NORMAL -> layout.findViewById<TextView>(R.id.dialog_alert_btn_confirm).setTextColor(Color.parseColor("#0D1243"))
            ButtonType.DELETE -> layout.findViewById<TextView>(R.id.dialog_alert_btn_confirm).setTextColor(Color.parseColor("#FF5C5C"))
            ButtonType.SPECIAL -> layout.findViewById<TextView>(R.id.dialog_alert_btn_confirm).setTextColor(Color.parseColor("#0074FF"))
            ButtonType.LIGHT -> layout.findViewById<TextView>(R.id.dialog_alert_btn_confirm).setTextColor(Color.parseColor("#838DA4"))
        }
    }
}

/**
 * The same keys are written by Builder.build() and read in onCreate. Renaming a key on only one
 * side makes onCreate fall back to its defaults.
 */
private const val FRAGMENT_ARGUMENT_TITLE = "title"
private const val FRAGMENT_ARGUMENT_CONTENT = "content"
private const val FRAGMENT_ARGUMENT_CONFIRM = "confirm"
private const val FRAGMENT_ARGUMENT_CONFIRM_BTN_TYPE = "confirm_btn_type"
private const val FRAGMENT_ARGUMENT_CANCEL = "cancel"
private const val FRAGMENT_ARGUMENT_DEFINE = "define"
private const val FRAGMENT_ARGUMENT_CLOSE_BY_TOUCH_OUTSIDE = "close_by_touch_outside"
