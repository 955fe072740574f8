/*
 * Keeps a text input, its send button and an emoji toggle in step with one of three input styles.
 * setInputStyle records the new style, and refreshViews then applies it to the keyboard, text
 * colour, toggle selection and send button. If a style is set before bind, it is only stored,
 * because refreshViews does nothing while activity is null. bind applies the stored style
 * afterwards.
 */
package com.bytedance.ep.m_classroom.emoji

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.bytedance.ep.m_classroom.ClassroomResources
import com.bytedance.ep.uikit.input.ImeHelper.KeyboardUtils

class EmojiInputController {
    /**
     * Stays null until bind runs, so refreshViews returns early without touching the lateinit
     * views.
     */
    private var activity: Activity? = null
    private lateinit var editText: EditText
    private lateinit var sendText: TextView
    private lateinit var emojiView: ImageView

    private var previousStyle: InputStyle = InputStyle.IME_SHOW
    /**
     * The starting style, which means bind hides the keyboard unless another style was set first.
     */
    private var style: InputStyle = InputStyle.IME_EMOJI_HIDE

    private fun refreshViews() {
        activity?.let { activity ->
            if (activity.isFinishing || activity.isDestroyed) {
                return
            }

            when (style) {
                InputStyle.IME_EMOJI_HIDE -> {
                    emojiView.isSelected = false
                    KeyboardUtils.hideSoftInput(editText)
                    editText.setTextColor(activity.resources.getColor(ClassroomResources.ClassroomDimens.inputTextColor))
                }
                InputStyle.IME_SHOW -> {
                    emojiView.isSelected = false
                    editText.requestFocus()
                    editText.setTextColor(activity.resources.getColor(ClassroomResources.ClassroomDimens.inputTextColor))
                    // Send is enabled only when the text holds at least one non-whitespace
                    // character.
                    sendText.isEnabled = !editText.text.isBlank()
                    KeyboardUtils.showSoftInput(editText)
                }
                InputStyle.EMOJI_SHOW -> {
                    emojiView.isSelected = true
                    editText.setTextColor(activity.resources.getColor(ClassroomResources.ClassroomDimens.emojiModeTextColor))
                    // In emoji mode, send is disabled whatever the text contains.
                    sendText.isEnabled = false
                    KeyboardUtils.hideSoftInput(editText)
                }
            }
        }
    }

    fun setInputStyle(value: InputStyle) {
        // Setting the current style again does nothing, so previousStyle always holds the last
        // style that was different.
        if (style != value) {
            previousStyle = style
            style = value
            refreshViews()
        }
    }

    fun bind(activity: Activity, editText: EditText, sendText: TextView, emojiView: ImageView) {
        this.activity = activity
        this.editText = editText
        this.sendText = sendText
        this.emojiView = emojiView
        refreshViews()
    }
}
