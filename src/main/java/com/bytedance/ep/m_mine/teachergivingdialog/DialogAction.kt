/*
 * Callbacks for the suspension entry being shown or no gift being available.
 */
package com.bytedance.ep.m_mine.teachergivingdialog

interface DialogAction {
    fun onSuspensionShown()
    fun onNoGiftAvailable()
}
