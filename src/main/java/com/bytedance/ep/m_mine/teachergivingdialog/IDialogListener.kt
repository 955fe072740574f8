/*
 * Contract for registering DialogAction callbacks and flagging whether a suspension should show.
 */
package com.bytedance.ep.m_mine.teachergivingdialog

import com.bytedance.news.common.service.manager.IService

interface IDialogListener : IService {
    fun noticeShowSuspension(isReady: Boolean)
    fun registrySuspension(doSomething: DialogAction)
}
