/*
 * Declares a single no-argument callback, onAction, for reacting to an action.
 */
package com.edu.classroom.board

interface ActionListener {
    fun onAction()
}
