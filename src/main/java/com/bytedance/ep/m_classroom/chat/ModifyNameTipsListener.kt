/*
 * Callback that runs when the user taps the name change tip row.
 */
package com.bytedance.ep.m_classroom.chat

interface ModifyNameTipsListener {
    fun onModifyNameTipsClick()
}
