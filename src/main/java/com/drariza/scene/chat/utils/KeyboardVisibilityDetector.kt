/*
 * Infers the soft keyboard state from layout passes: on each global layout it measures how much of
 * the root view's height lies outside the visible window frame and compares that with a 500px
 * threshold. Crossing the threshold flips the shown flag and notifies listeners, while a change
 * that stays above it reports a height change.
 */
package com.drariza.scene.chat.utils

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import java.util.LinkedList

class KeyboardVisibilityDetector(rootView: View, isKeyboardShown: Boolean) : ViewTreeObserver.OnGlobalLayoutListener {
    private val rootView: View
    private var keyboardHeight = 0
    /**
     * Starting state; the single-argument constructor assumes the keyboard is hidden.
     */
    private var keyboardShown = isKeyboardShown

    private val listeners: MutableList<KeyboardListener> = LinkedList()

    init {
        this.rootView = rootView
        // Registering here means callbacks can start with the next layout pass after construction.
        rootView.viewTreeObserver.addOnGlobalLayoutListener(this)
    }

    constructor(activityRootView: View) : this(activityRootView, false)

    override fun onGlobalLayout() {
        val r = Rect()
        rootView.getWindowVisibleDisplayFrame(r)
        val screenHeight: Int = rootView.rootView.height
        // Example: a root height of 2400 and a visible frame from 0 to 1500 give 900, which counts
        // as shown.
        val newKeyboardHeight = screenHeight - (r.bottom - r.top)
        // A hidden area taller than 500px counts as the keyboard being shown
        if (!keyboardShown) {
            if (newKeyboardHeight > 500) {
                keyboardShown = true
                keyboardHeight = newKeyboardHeight
                notifyKeyboardShown(newKeyboardHeight)
            }
        } else if (keyboardShown) {
            if (newKeyboardHeight <= 500) {
                keyboardShown = false
                // Passes the last stored height, because the new value has already dropped below
                // the threshold.
                notifyKeyboardHidden(keyboardHeight)
            } else {
                // Listeners receive the previous height before the field is updated.
                notifyKeyboardHeightChanged(keyboardHeight, newKeyboardHeight)
                keyboardHeight = newKeyboardHeight
            }
        }
    }

    fun getKeyboardHeight(): Int {
        return keyboardHeight
    }

    fun addListener(listener: KeyboardListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: KeyboardListener) {
        listeners.remove(listener)
    }

    private fun notifyKeyboardShown(keyboardHeight: Int) {
        for (listener in listeners) {
            listener.onKeyboardShown(keyboardHeight)
        }
    }

    private fun notifyKeyboardHidden(keyboardHeight: Int) {
        for (listener in listeners) {
            if (listener != null) {
                listener.onKeyboardHidden(keyboardHeight)
            }
        }
    }

    private fun notifyKeyboardHeightChanged(oldHeight: Int, newKeyboardHeight: Int) {
        for (listener in listeners) {
            listener.onKeyboardHeightChanged(oldHeight, newKeyboardHeight)
        }
    }
}
