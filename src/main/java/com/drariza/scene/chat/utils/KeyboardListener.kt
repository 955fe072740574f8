/*
 * Callbacks reporting when the soft keyboard appears, changes height and disappears.
 */
package com.drariza.scene.chat.utils

interface KeyboardListener {
    fun onKeyboardShown(keyboardHeight: Int)
    fun onKeyboardHeightChanged(oldHeight: Int, newKeyboardHeight: Int)
    fun onKeyboardHidden(keyboardHeight: Int)
}
