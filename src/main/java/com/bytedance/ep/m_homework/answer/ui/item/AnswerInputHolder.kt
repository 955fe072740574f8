/*
 * Binds one answer text field and reports its scroll geometry to an AnswerHost found through
 * findDependency. bind loads the item text into the field, attaches a watcher that copies each
 * edit into content and the host title, and limits input to 500 characters. It also registers
 * three host callbacks. A score provider returns the visible top of the field. A progress provider
 * returns how far the cursor line lies below the visible part. A refresh action focuses the field
 * and opens the keyboard. The two providers share scrollOffset, so the score provider has to run
 * first for the progress provider to see a fresh value.
 */
package com.bytedance.ep.m_homework.answer.ui.item

import android.graphics.Rect
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.uikit.MaxLengthInputFilter
import com.bytedance.ep.m_homework.HomeworkResources
import com.bytedance.ep.m_homework.answer.controller.AnswerHost
import com.bytedance.ep.uikit.base.ToastUtils
import com.bytedance.ep.utils.KeyboardUtils
import com.bytedance.ep.utils.view.isFullyVisible
import com.bytedance.hotfix.base.ChangeQuickRedirect

class AnswerInputHolder(private val itemContainer: View) : BaseItemViewHolder<AnswerItem2>(itemContainer) {

    companion object {
        @JvmStatic
        var quickRedirect: ChangeQuickRedirect? = null
    }

    override fun getContainerView(): View {
        return itemContainer
    }

    private fun getAnswerHost(): AnswerHost? {
        return findDependency(AnswerHost::class.java)
    }

    /**
     * Written by the score provider and read, then reset to 0, by the progress provider; -1 means
     * no part of the field is visible.
     */
    private var scrollOffset = 0f
    /**
     * Latest field text, seeded from item.data in bind and updated by the watcher; refresh uses
     * its length to put the cursor at the end.
     */
    private var content: String = ""

    private val maxLengthFilter = MaxLengthInputFilter(maxLength = 500, exceedListener = {
        ToastUtils.showToast(context, "文字不可超过500字")
    })

    private val textWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

        override fun afterTextChanged(editable: Editable?) {
            // A null editable leaves content and the host title unchanged.
            if (editable == null) {
                return
            }
            content = editable.toString()
            getAnswerHost()?.setTitle(content)
        }
    }

    private fun renderText() {
        // On a rebind the watcher from the earlier bind is still attached, so this setText also
        // pushes the new text to the host title.
        inputView().setText(content)
    }

    private fun inputView(): AppCompatEditText {
        return itemContainer.findViewById(HomeworkResources.IdRes.inputComponent)
    }

    private fun bindFilters() {
        // Removing the watcher before adding it keeps exactly one watcher on the field across
        // rebinds, so each edit calls setTitle once.
        inputView().removeTextChangedListener(textWatcher)
        inputView().addTextChangedListener(textWatcher)
        // Replaces any filters already on the field with the single length filter.
        inputView().filters = arrayOf<InputFilter>(maxLengthFilter)
    }

    override fun bind(item: AnswerItem2) {
        super.bind(item)

        content = item.data

        renderText()
        bindFilters()

        // Top of the visible part of the input, or -1 when the input is not visible
        getAnswerHost()?.setScoreProvider {
            scrollOffset = 0f
            val rect = Rect()
            // getLocalVisibleRect returns false when no part of the field is on screen. If the top
            // 120 px are scrolled off, rect.top is 120.
            scrollOffset = if (inputView().getLocalVisibleRect(rect)) {
                rect.top.toFloat()
            } else {
                -1f
            }
            scrollOffset
        }
        // Distance the cursor line lies below the visible part of the input
        getAnswerHost()?.setProgressProvider {
            val lineIndex = inputView().layout?.getLineForOffset(inputView().selectionStart)?.toFloat()
            val lineHeight = inputView().lineHeight.toFloat() + inputView().lineSpacingExtra
            val rect = Rect()
            inputView().getLocalVisibleRect(rect)
            val visibleHeight = rect.height().toFloat()
            // Bottom of the cursor line minus the hidden top minus the visible height. For
            // example, line index 9 and a line height of 40 give 400, and 400 - 120 - 200 = 80 px
            // below view. The result is negative when the line is visible, and 0 when there is no
            // layout or the field is off screen.
            val upperHeight = if (lineIndex != null && scrollOffset >= 0) {
                (lineIndex + 1) * lineHeight - scrollOffset - visibleHeight
            } else {
                0f
            }
            // The reset means a later call without a fresh score call treats the hidden top as 0.
            scrollOffset = 0f
            upperHeight
        }
        getAnswerHost()?.setOnRefresh {
            inputView().isFocusable = true
            inputView().setShowSoftInputOnFocus(true)
            inputView().setSelection(content.length)
            inputView().requestFocus()
            KeyboardUtils.showKeyboard(inputView())
        }
    }
}
