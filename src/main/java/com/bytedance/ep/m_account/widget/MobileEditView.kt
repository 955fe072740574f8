/*
 * A single input row that switches between entering a phone number and entering an SMS code,
 * chosen by type. Setting type calls updateForType, which sets the hint, width, maximum length,
 * letter spacing and which description or resend views show; the SMS-code types also start the
 * resend countdown and clear the field. One text watcher, added during init and removed on detach,
 * toggles the clear button and formats phone input with spaces through
 * LoginDialogHelper.formatPhoneNumber. It then stores the space-free number in phoneNum or the raw
 * text in smsCode, and then notifies the SmsCodeListener. The resend countdown is created once in
 * init and is started only when an SMS-code type is set.
 */
package com.bytedance.ep.m_account.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import com.bytedance.ep.m_account.R
import com.bytedance.ep.m_account.host.SmsCodeListener
import com.bytedance.ep.m_account.utils.setMaxLength
import com.bytedance.ep.m_account.utils.LoginDialogHelper
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.base.SimpleTextWatcher
import com.bytedance.ep.utils.setWidth
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class MobileEditView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private var listener: SmsCodeListener? = null
    /**
     * Kept by the watcher without spaces; setupPhoneInput writes it back into the field, so the
     * number survives a switch to an SMS-code type and back, because that switch clears the field
     * only after type has changed.
     */
    var phoneNum: String = ""
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 6185).isSupported) {
                return
            }
            field = value
        }
    /**
     * Raw field text while an SMS-code type is active; clearInput resets it to empty.
     */
    var smsCode: String = ""
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 6190).isSupported) {
                return
            }
            field = value
        }
    /**
     * The initial value is assigned without the setter, so updateForType does not run until type
     * is first set. The field is assigned before updateForType so that the watcher, fired by the
     * setText calls that update makes, already routes text by the new type.
     */
    var type: LoginEditType = LoginEditType.LOGIN_PHONE_NUMBER
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 6181).isSupported) {
                return
            }
            field = value
            updateForType(value)
        }
    private val textWatcher = object : SimpleTextWatcher() {
        override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
            if (PatchProxy.proxy(arrayOf(sequence, start, before, count), this, changeQuickRedirect, false, 6178).isSupported) {
                return
            }
            super.onTextChanged(sequence, start, before, count)
            // Null or empty text shows the hint and hides the clear button; any text does the
            // reverse.
            if (sequence == null || sequence.length == 0) {
                onInputEmpty()
            } else {
                onInputFilled()
            }
            if (type == LoginEditType.LOGIN_PHONE_NUMBER || type == LoginEditType.BIND_PHONE_NUMBER) {
                // count is the number of characters just inserted: above zero the change added
                // text, and zero means a pure deletion, which goes through the deletion path
                // below.
                if (count > 0) {
                    handlePhoneTextChange(sequence, start, before)
                }
                if (count == 0) {
                    handleSmsTextChange(sequence, start)
                }
                // Spaces added by formatting are stripped, so "138 0013" is stored as "1380013".
                phoneNum = sequence.toString().replace(" ", "")
            } else {
                smsCode = sequence.toString()
            }
            val smsCodeListener = this@MobileEditView.listener
            // The listener is called after phoneNum or smsCode is updated, so it reads the new
            // value.
            smsCodeListener?.onTextChange()
        }
    }

    /**
     * Writes the countdown or resend label onto the view passed to each callback; the
     * MobileEditView it holds is used only to look up the finish string.
     */
    private class ResendCountDownListener(private val view: MobileEditView) : CountDownTextView.CountDownListener {

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        override fun onTick(tick: Int, view: CountDownTextView) {
            if (PatchProxy.proxy(arrayOf(tick, view), this, changeQuickRedirect, false, 6180).isSupported) {
                return
            }
            // tick, the seconds remaining, is put into the countdown format string.
            val formattedString = ResourceUtils.getFormattedString(R.string.account_resend_sms_code_countdown, tick)
            view.setText(formattedString)
        }

        override fun onFinish(view: CountDownTextView) {
            if (PatchProxy.proxy(arrayOf(view), this, changeQuickRedirect, false, 6179).isSupported) {
                return
            }
            val viewString = ResourceUtils.getViewString(this.view, R.string.account_send_sms_code)
            view.setText(viewString)
        }
    }

    /**
     * The layout must be inflated before any findViewById, and setListener runs last because it
     * looks up the inflated views.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.account_view_mobile_edit, this, true)
        findViewById<AppCompatEditText>(R.id.etInputNumber).typeface = Typeface.DEFAULT_BOLD
        setListener(context)
    }

    /**
     * Replaces any earlier listener; until one is set, text changes and resend clicks notify
     * nobody.
     */
    fun setOnEditListener(smsCodeListener: SmsCodeListener) {
        if (PatchProxy.proxy(arrayOf(smsCodeListener), this, changeQuickRedirect, false, 6184).isSupported) {
            return
        }
        this.listener = smsCodeListener
    }

    private fun clearInput() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 6195).isSupported) {
            return
        }
        // Goes through setText, so the watcher runs and hides the clear button and empties
        // phoneNum or smsCode.
        findViewById<AppCompatEditText>(R.id.etInputNumber).setText("")
    }

    private fun onInputFilled() {
        if (PatchProxy.proxy(arrayOf(this), null, changeQuickRedirect, true, 6194).isSupported) {
            return
        }
        showClearButton()
    }

    private fun showClearButton() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 6186).isSupported) {
            return
        }
        // 8 is View.GONE and 0 is View.VISIBLE: the hint leaves the layout while the clear icon
        // shows.
        findViewById<TextView>(R.id.tvInputHint).setVisibility(8)
        findViewById<ImageView>(R.id.ivClearInput).setVisibility(0)
    }

    private fun onInputEmpty() {
        if (PatchProxy.proxy(arrayOf(this), null, changeQuickRedirect, true, 6192).isSupported) {
            return
        }
        hideClearButton()
    }

    private fun hideClearButton() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 6189).isSupported) {
            return
        }
        findViewById<TextView>(R.id.tvInputHint).setVisibility(0)
        // 4 is View.INVISIBLE, so the clear icon keeps its space while hidden.
        findViewById<ImageView>(R.id.ivClearInput).setVisibility(4)
    }

    /**
     * The watcher is added only in init, so after detaching, the field no longer formats or
     * reports text until a new view is built.
     */
    public override fun onDetachedFromWindow() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 6199).isSupported) {
            return
        }
        super.onDetachedFromWindow()
        findViewById<SendCountDownView>(R.id.tvSendCountDown).cancelCountDown()
        findViewById<AppCompatEditText>(R.id.etInputNumber).removeTextChangedListener(this.textWatcher)
    }

    /**
     * Setting the saved number fires the watcher, which formats it. The selection is then set to
     * the formatted length, which puts the cursor at the end of the shown text.
     */
    private fun setupPhoneInput() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 6188).isSupported) {
            return
        }
        findViewById<TextView>(R.id.tvInputHint).setText(ResourceUtils.getViewString(this, R.string.account_phone_input_hint))
        findViewById<AppCompatEditText>(R.id.etInputNumber).setWidth(ResourceUtils.dpToPxInt(195))
        // The limit applies to the formatted text in the field, so it counts the separator spaces
        // as well as the digits.
        findViewById<AppCompatEditText>(R.id.etInputNumber).setMaxLength(13)
        findViewById<AppCompatEditText>(R.id.etInputNumber).letterSpacing = 0f
        findViewById<AppCompatEditText>(R.id.etInputNumber).setText(this.phoneNum)
        findViewById<AppCompatEditText>(R.id.etInputNumber).setSelection(LoginDialogHelper.formatPhoneNumber(this.phoneNum).length)
        setDescVisible(true)
    }

    /**
     * true shows the phone description and hides the countdown and SMS description; false does the
     * opposite. All three views are always set together.
     */
    private fun setDescVisible(visible: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any>(if (visible) 1.toByte() else 0.toByte()), this, changeQuickRedirect, false, 6183).isSupported) {
            return
        }
        if (visible) {
            findViewById<TextView>(R.id.tvInputDesc).setVisibility(0)
            findViewById<SendCountDownView>(R.id.tvSendCountDown).setVisibility(8)
            findViewById<TextView>(R.id.tvSmsDesc).setVisibility(8)
            return
        }
        findViewById<TextView>(R.id.tvInputDesc).setVisibility(8)
        findViewById<SendCountDownView>(R.id.tvSendCountDown).setVisibility(0)
        findViewById<TextView>(R.id.tvSmsDesc).setVisibility(0)
    }

    /**
     * The body runs only when the proxy does not handle the call. The countdown is created here
     * for 60000 ms in 1000 ms steps but not started.
     */
    private fun setListener(context: Context) {
        if (!PatchProxy.proxy(arrayOf(context), this, changeQuickRedirect, false, 6197).isSupported) {
            findViewById<SendCountDownView>(R.id.tvSendCountDown).restartCountDown(60000, 1000)
            findViewById<ImageView>(R.id.ivClearInput).setOnClickListener { view -> this.onClearClicked(view) }
            findViewById<SendCountDownView>(R.id.tvSendCountDown).setOnClickListener { view -> this.onResendClicked(view) }
            findViewById<SendCountDownView>(R.id.tvSendCountDown).setOnCountDownListener(ResendCountDownListener(this))
            findViewById<AppCompatEditText>(R.id.etInputNumber).addTextChangedListener(this.textWatcher)
        }
    }

    /**
     * Any type value not listed leaves the view as it is.
     */
    private fun updateForType(loginEditType: LoginEditType) {
        if (PatchProxy.proxy(arrayOf(loginEditType), this, changeQuickRedirect, false, 6191).isSupported) {
            return
        }
        when (loginEditType) {
            LoginEditType.LOGIN_PHONE_NUMBER -> {
                findViewById<TextView>(R.id.tvInputDesc).setText(ResourceUtils.getViewString(this, R.string.account_login_phone_desc))
                setupPhoneInput()
            }
            LoginEditType.BIND_PHONE_NUMBER -> {
                findViewById<TextView>(R.id.tvInputDesc).setText(ResourceUtils.getViewString(this, R.string.account_bind_phone_desc))
                setupPhoneInput()
            }
            // setDescVisible makes the countdown visible before it starts. clearInput runs last,
            // so the watcher already sees the SMS type and stores an empty smsCode.
            LoginEditType.BIND_SMS_CODE, LoginEditType.LOGIN_SMS_CODE -> {
                findViewById<TextView>(R.id.tvInputHint).setText(ResourceUtils.getViewString(this, R.string.account_sms_code_input_hint))
                // The code field is limited to six characters and is narrower than the 195 dp
                // phone field, with wider letter spacing.
                findViewById<AppCompatEditText>(R.id.etInputNumber).setMaxLength(6)
                findViewById<AppCompatEditText>(R.id.etInputNumber).setWidth(ResourceUtils.dpToPxInt(153))
                findViewById<AppCompatEditText>(R.id.etInputNumber).letterSpacing = 0.3f
                setDescVisible(false)
                findViewById<SendCountDownView>(R.id.tvSendCountDown).startCountDown()
                clearInput()
            }
            else -> {
            }
        }
    }

    private fun handlePhoneTextChange(sequence: CharSequence?, start: Int, before: Int) {
        if (PatchProxy.proxy(arrayOf(this, sequence, start, before), null, changeQuickRedirect, true, 6200).isSupported) {
            return
        }
        reformatPhoneText(sequence, start, before)
    }

    // After an insertion, re-formats the number with separators and moves the cursor past an inserted separator.
    private fun reformatPhoneText(sequence: CharSequence?, start: Int, before: Int) {
        if (PatchProxy.proxy(arrayOf(sequence, start, before), this, changeQuickRedirect, false, 6187).isSupported) {
            return
        }
        if (!(sequence == null || sequence.length == 0)) {
            val formatPhoneNumber = LoginDialogHelper.formatPhoneNumber(sequence.toString())
            // start must index into the formatted text; if formatting made the text no longer than
            // start, nothing is changed.
            if (start in 0..(formatPhoneNumber.length - 1)) {
                // This check ends the recursion: the setText below fires the watcher again, and
                // that second pass finds the text already formatted and stops.
                if (formatPhoneNumber != sequence.toString()) {
                    var selection = start + 1
                    // If formatting puts a space at the insertion point, the cursor skips it. For
                    // example, typing "8" after "138" gives start 3 and before 0; if the formatted
                    // text has a space at index 3, selection becomes 5, just after the new digit.
                    if (formatPhoneNumber[start] == ' ') {
                        if (before == 0) {
                            selection++
                        } else {
                            findViewById<AppCompatEditText>(R.id.etInputNumber).setText(formatPhoneNumber.subSequence(0, formatPhoneNumber.length - 1))
                            selection--
                        }
                    } else if (before == 1) {
                        selection--
                    }
                    findViewById<AppCompatEditText>(R.id.etInputNumber).setText(formatPhoneNumber)
                    // The selection is set after setText so that the cursor is placed in the new
                    // text.
                    findViewById<AppCompatEditText>(R.id.etInputNumber).setSelection(selection)
                }
            }
        }
    }

    /**
     * Reached only for pure deletions in the phone-number types.
     */
    private fun handleSmsTextChange(sequence: CharSequence?, start: Int) {
        if (PatchProxy.proxy(arrayOf(this, sequence, start), null, changeQuickRedirect, true, 6196).isSupported) {
            return
        }
        reformatSmsText(sequence, start)
    }

    // After a deletion, also drops a separator left just before the cursor and re-formats the number.
    private fun reformatSmsText(sequence: CharSequence?, start: Int) {
        if (PatchProxy.proxy(arrayOf(sequence, start), this, changeQuickRedirect, false, 6182).isSupported) {
            return
        }
        if (!(sequence == null || sequence.length == 0)) {
            var selection = start
            var rawText = sequence.toString()
            // The check start > 0 avoids reading index -1. For example, deleting the last "0" of
            // "138 00" gives sequence "138 0" and start 4; index 3 is a space, so rawText becomes
            // "1380" and the cursor moves to 3.
            if (selection > 0 && sequence.get(selection - 1) == ' ') {
                val beforeSeparator = sequence.toString().substring(0, selection - 1)
                val sb = StringBuilder().append(beforeSeparator)
                val afterSeparator = sequence.toString().substring(selection)
                rawText = sb.append(afterSeparator).toString()
                selection--
            }
            val formatPhoneNumber = LoginDialogHelper.formatPhoneNumber(rawText)
            // setText fires the watcher with a nonzero count, and the insertion path then finds
            // the text already formatted and stops.
            findViewById<AppCompatEditText>(R.id.etInputNumber).setText(formatPhoneNumber)
            findViewById<AppCompatEditText>(R.id.etInputNumber).setSelection(selection)
        }
    }

    /**
     * The countdown is not restarted here; the click is only passed to the listener.
     */
    private fun onResendClicked(view: View) {
        if (PatchProxy.proxy(arrayOf(this, view), null, changeQuickRedirect, true, 6193).isSupported) {
            return
        }
        val smsCodeListener = this.listener
        smsCodeListener?.onResendSms()
    }

    private fun onClearClicked(view: View) {
        if (PatchProxy.proxy(arrayOf(this, view), null, changeQuickRedirect, true, 6198).isSupported) {
            return
        }
        clearInput()
    }
}
