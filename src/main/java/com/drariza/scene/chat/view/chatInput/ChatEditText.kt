/*
 * Wraps an EditText and lays a TextView over the same frame at the top-right, keeping the TextView
 * just past the last line of typed text. Every edit runs afterTextChanged, which reports the
 * current character count to the listener and then recomputes the TextView's top margin. Styled
 * attributes feed setters that push colors, text size and a length filter onto the two children.
 */
package com.drariza.scene.chat.view.chatInput

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import com.drariza.scene.chat.ChatResource
import com.drariza.scene.chat.callback.ChatTextListener

/**
 * 封装了EditText
 */
class ChatEditText(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {
    /**
     * Receives the character count. It is still null during init, so the counts reported there
     * reach nobody.
     */
    private var textChangeListener: ChatTextListener? = null
    /**
     * Resolved from the inflated layout, so it must not be touched before inflateLayout has run.
     */
    val editText: EditText by lazy {
        findViewById(ChatResource.ChatIds.editText)
    }
    val textView: TextView by lazy {
        findViewById(ChatResource.ChatIds.textView)
    }

    var editTextColor: Int = ChatResource.ChatColors.defaultEditTextColor
        set(value) {
            field = value
            editText.setTextColor(value)
        }

    /**
     * Despite the name, this colors textView, not the EditText's own hint.
     */
    var hintTextColor: Int = ChatResource.ChatColors.defaultHintTextColor
        set(value) {
            field = value
            textView.setTextColor(value)
        }

    /**
     * Setting it reports the current count and installs a LengthFilter of this size in place of
     * any earlier LengthFilter.
     */
    var inputLimit: Int = 0
        set(value) {
            field = value
            notifyInputTextChange()
            editText.replaceFilter(InputFilter.LengthFilter(value))
        }

    var textSize: Float = 0.0F
        set(value) {
            field = value
            editText.textSize = value
            textView.textSize = value
        }

    init {
        // Inflation comes first because every later line reaches editText or textView through the
        // lazy lookups.
        inflateLayout()
        editText.hint = context.getString(ChatResource.ChatStrings.inputHint)
        editText.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI or EditorInfo.IME_FLAG_NO_FULLSCREEN
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                onEditTextChanged()
            }
        })

        // Insets the overlay by the EditText's padding plus margin on each side, so it sits inside
        // the text area. updateTextViewPosition later overwrites the top margin.
        textView.layoutParams =
            LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                setMargins(
                    editText.paddingLeft + ((editText.layoutParams as? MarginLayoutParams)?.leftMargin ?: 0),
                    editText.paddingTop + ((editText.layoutParams as? MarginLayoutParams)?.topMargin ?: 0),
                    editText.paddingRight + ((editText.layoutParams as? MarginLayoutParams)?.rightMargin ?: 0),
                    editText.paddingBottom + ((editText.layoutParams as? MarginLayoutParams)?.bottomMargin ?: 0)
                )
                gravity = Gravity.TOP or Gravity.RIGHT
            }

        notifyInputTextChange()
        // Runs last so the setters find both children ready. With no attributes set, this gives
        // size 14, limit 20, black text and a red textView.
        applyAttributes(context, attrs)
    }

    fun setTextChangeListener(listener: ChatTextListener) {
        textChangeListener = listener
    }

    /**
     * The change is posted to the view's queue, and the cursor goes after the last character. The
     * watcher then fires, so the listener gets the new length.
     */
    fun setText(content: String) {
        editText.post {
            editText.setText(content)
            editText.setSelection(content.length)
        }
    }

    private fun applyAttributes(context: Context, attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attrs, ChatResource.ChatStyleable.attrs)
        textSize = typedArray.getFloat(ChatResource.ChatStyleable.textSize, 14.0F)
        inputLimit = typedArray.getInt(ChatResource.ChatStyleable.inputLimit, 20)
        editTextColor =
            typedArray.getColor(ChatResource.ChatStyleable.editTextColor, Color.BLACK)
        hintTextColor =
            typedArray.getColor(ChatResource.ChatStyleable.hintTextColor, Color.RED)
        typedArray.recycle()
    }

    private fun refreshState() {
        notifyInputTextChange()
        updateTextViewPosition()
    }

    private fun inflateLayout() {
        LayoutInflater.from(context).inflate(
            ChatResource.ChatLayouts.chatInput,
            this,
            true
        )
    }

    private fun updateTextViewPosition() {
        // An empty layout can report lineCount 0, so the index is clamped to the first line.
        val lineIndex = (editText.lineCount - 1).coerceAtLeast(0)
        val containerWidth = editText.measuredWidth.toFloat()
        val lastLineWidth = (editText.layout?.getLineMax(lineIndex) ?: 0f) +
                editText.paddingLeft + textView.paddingRight
        val textViewWidth = textView.width + textView.paddingLeft + textView.paddingRight + ((
                textView.layoutParams as? MarginLayoutParams
            )?.leftMargin ?: 0) +
                ((textView.layoutParams as? MarginLayoutParams)?.rightMargin ?: 0)

        //如果最后一行剩余的宽度放不下textView，则另起一行然后撑距离，防止覆盖
        if (containerWidth - lastLineWidth < textViewWidth) {
            (textView.layoutParams as MarginLayoutParams).let {
                // For example, a container of 300, a last line of 250 and an overlay of 60 leave
                // 50 < 60, so the overlay drops one line.
                it.topMargin = calcLineTopMargin(editText, lineIndex + 1)
                textView.layoutParams = it
            }
        } else {
            (textView.layoutParams as MarginLayoutParams).let {
                it.topMargin = calcLineTopMargin(editText, lineIndex)
                textView.layoutParams = it
            }
        }
    }

    private fun calcLineTopMargin(text: EditText, lineIndex: Int): Int {
        // A line's top is the top padding plus the top margin plus lineIndex * lineHeight. For
        // example, padding 8, margin 0, index 2 and lineHeight 40 give 88.
        return text.paddingTop + ((text.layoutParams as? MarginLayoutParams)?.topMargin ?: 0) + (lineIndex * text.lineHeight)
    }

    private fun notifyInputTextChange() {
        val count = editText.text?.length ?: 0
        textChangeListener?.onInputTextChange(count)
    }

    private fun onEditTextChanged() {
        refreshState()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Clearing the text fires the watcher, so the listener is told the count is 0.
        editText.setText("")
    }

    /**
     * Drops filters whose class exactly matches the new filter's class, keeps the rest in order
     * and appends the new one last.
     */
    private fun <T : InputFilter> EditText.replaceFilter(filter: T) {
        val targetFilters = this?.filters?.filter {
            it.javaClass != filter.javaClass
        }?.toMutableList() ?: mutableListOf()
        targetFilters.add(filter)
        editText.filters = targetFilters.toTypedArray()
    }
}
