/*
 * Wraps an inflated EditText with a character counter. The counter shows "count/limit" and turns
 * the count to the over-limit colour once the limit is reached. The limit, hint and initial text
 * come from styleable attributes at construction and can be changed later through setters.
 * setCharCountLimit and the text watcher both update the counter through showCount, and the
 * watcher also passes each edit to an optional callback. The box's own height settings are passed
 * on to the edit text, 40dp lower, and a touch listener keeps scrolling parents from taking drags
 * meant for the text.
 */
package com.bytedance.ep.m_trade.refund.view.widget

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bytedance.ep.m_trade.TradeResources
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect

class CharCountLimitEditBox : ConstraintLayout {
    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Attaches the layout as this box's children; both et_input and tv_char_count are looked
        // up from it later.
        LayoutInflater.from(context).inflate(TradeResources.LayoutIds.layout_char_count_limit_edit_box, this, true)
        inputEditText = findViewById(TradeResources.Ids.et_input)

        val a = context.obtainStyledAttributes(attrs, TradeResources.Styleable.CharCountLimitEditBox, defStyleAttr, 0)
        // -1 (no limit) is the default; the limit is applied before the initial text is set.
        val charCountLimit = a.getInt(TradeResources.Styleable.CharCountLimitEditBox_charCountLimit, -1)
        setCharCountLimit(charCountLimit)
        val hint = a.getString(TradeResources.Styleable.CharCountLimitEditBox_hint)
        setHint(hint)
        val inputText = a.getString(TradeResources.Styleable.CharCountLimitEditBox_text)
        setText(inputText)
        // minHeight and maxHeight here are this ConstraintLayout's own bounds from its attributes,
        // so the edit text's bounds are 40dp below the box's.
        inputEditText.minHeight = minHeight - ResourceUtils.dpToPxInt(40)
        inputEditText.maxHeight = maxHeight - ResourceUtils.dpToPxInt(40)
        // Added after the initial setText, so the text from attributes does not reach
        // afterTextChangedCallback.
        inputEditText.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                if (PatchProxy.proxy(arrayOf(s), this, changeQuickRedirect, false, 17207).isSupported) {
                    return
                }
                if (s != null) {
                    showCount(s.length, this@CharCountLimitEditBox.charCountLimit)
                    afterTextChangedCallback?.invoke(s)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        })
        setPadding(ResourceUtils.dpToPxInt(8), ResourceUtils.dpToPxInt(8), ResourceUtils.dpToPxInt(8), ResourceUtils.dpToPxInt(8))
        a.recycle()

        inputEditText.apply{
            setOnTouchListener { v, event ->
                val proxyResult: PatchProxyResult =
                    PatchProxy.proxy(arrayOf(this@CharCountLimitEditBox, v, event), null, changeQuickRedirect, true, 17209)
                return@setOnTouchListener if (proxyResult.isSupported) {
                    proxyResult.result as Boolean
                } else {
                    // Asked on every event so a scrolling ancestor cannot intercept mid-gesture
                    // and take a drag meant to scroll the text.
                    v.parent.requestDisallowInterceptTouchEvent(true)
                    // During a drag the box drops focusability; on release it becomes focusable
                    // again and ancestors may intercept once more.
                    when (event.action and MotionEvent.ACTION_MASK) {
                        MotionEvent.ACTION_UP -> {
                            this@CharCountLimitEditBox.isFocusable = true
                            this@CharCountLimitEditBox.isFocusableInTouchMode = true
                            v.parent.requestDisallowInterceptTouchEvent(false)
                        }
                        MotionEvent.ACTION_MOVE -> {
                            this@CharCountLimitEditBox.isFocusable = false
                        }
                    }
                    // Returning false leaves the event to the EditText's own handling, so cursor
                    // placement and text scrolling still work.
                    return@setOnTouchListener false
                }
            }
        }
    }

    /**
     * A negative value means no limit; the watcher reads the current value on each edit.
     */
    private var charCountLimit: Int = -1
    private val inputEditText: EditText
    private var afterTextChangedCallback: ((text: Editable) -> Unit)? = null

    fun getText(): String {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 17214)
        return if (proxyResult.isSupported) {
            proxyResult.result as String
        } else {
            inputEditText.text.toString()
        }
    }

    /**
     * Replaces any previous callback; null removes it.
     */
    fun setAfterTextChangedCallback(callback: ((text: Editable) -> Unit)?) {
        this.afterTextChangedCallback = callback
    }

    fun setHint(hint: String?) {
        if (PatchProxy.proxy(arrayOf(hint), this, changeQuickRedirect, false, 17212).isSupported) {
            return
        }
        inputEditText.hint = hint
    }

    fun setText(text: String?) {
        if (PatchProxy.proxy(arrayOf(text), this, changeQuickRedirect, false, 17213).isSupported) {
            return
        }
        inputEditText.setText(text)
    }

    /**
     * Example: at density 2, a box 300px high gives the edit text 300 − 80 = 220px; WRAP_CONTENT
     * is passed through unchanged.
     */
    override fun setLayoutParams(params: ViewGroup.LayoutParams?) {
        if (PatchProxy.proxy(arrayOf(params), this, changeQuickRedirect, false, 17211).isSupported) {
            return
        }
        super.setLayoutParams(params)
        val editLimit = layoutParams.height
        if (editLimit == LayoutParams.WRAP_CONTENT) {
            inputEditText.layoutParams.height = LayoutParams.WRAP_CONTENT
        } else {
            inputEditText.layoutParams.height = editLimit - ResourceUtils.dpToPxInt(40)
        }
    }

    /**
     * A non-negative limit installs a LengthFilter, so typed or set text is cut at that length,
     * and the counter is refreshed at once.
     */
    fun setCharCountLimit(charCountLimit: Int) {
        if (PatchProxy.proxy(arrayOf(charCountLimit), this, changeQuickRedirect, false, 17215).isSupported) {
            return
        }
        this.charCountLimit = charCountLimit
        if (charCountLimit < 0) {
            // An empty array also drops any other filters on the edit text.
            inputEditText.filters = arrayOf()
        } else {
            inputEditText.filters = arrayOf(InputFilter.LengthFilter(this.charCountLimit))
        }
        val s: Editable = inputEditText.text
        showCount(s.length, this.charCountLimit)
    }

    private fun showCount(count: Int, charCountLimit: Int) {
        if (PatchProxy.proxy(arrayOf(count, charCountLimit), this, changeQuickRedirect, false, 17208).isSupported) {
            return
        }
        if (charCountLimit < 0) {
            // INVISIBLE rather than GONE, so the counter keeps its space in the layout.
            findViewById<TextView>(TradeResources.Ids.tv_char_count).visibility = View.INVISIBLE
        } else {
            findViewById<TextView>(TradeResources.Ids.tv_char_count).visibility = View.VISIBLE
            val newCount = "$count/$charCountLimit"
            // Example: limit 200 with 200 characters gives "200/200", and the span over indices 0
            // until 3 colours only the first "200".
            if (count >= charCountLimit) {
                val spannableCount = SpannableString(newCount)
                val idx =
                    newCount.indexOf('/')
                spannableCount.setSpan(
                    ForegroundColorSpan(ResourceUtils.getColor(TradeResources.ColorResources.char_count_over_limit)),
                    0,
                    if (idx < 0) 0 else idx,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                findViewById<TextView>(TradeResources.Ids.tv_char_count).text = spannableCount
            } else {
                findViewById<TextView>(TradeResources.Ids.tv_char_count).text = newCount
            }
        }
    }

}
