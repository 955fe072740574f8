/*
 * Declares the single no-argument callback that TeacherInfoView invokes when it is clicked.
 */
package com.bytedance.ep.m_trade.detail.introduction.view

interface OnTeacherClickListener {
    fun onClick()
}
