/*
 * The three states that EmojiInputController applies to its views.
 */
package com.bytedance.ep.m_classroom.emoji

enum class InputStyle {
    IME_EMOJI_HIDE,
    IME_SHOW,
    EMOJI_SHOW
}
