/*
 * Stores registered DialogAction callbacks in registration order, with duplicates allowed, plus a
 * needShowSuspension flag that CourseGivingDialog sets to true when a close leaves courses but
 * finds no registered action.
 */
package com.bytedance.ep.m_mine.teachergivingdialog

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class DialogListenerAdapter : IDialogListener {

    val doSomethingList: ArrayList<DialogAction> = ArrayList()
    var needShowSuspension = false

    override fun noticeShowSuspension(needShowSuspension: Boolean) {
        this.needShowSuspension = needShowSuspension
    }

    override fun registrySuspension(doSomething: DialogAction) {
        if (PatchProxy.proxy(arrayOf<Any?>(doSomething), this, changeQuickRedirect, false, 14780).isSupported) {
            return
        }
        doSomethingList.add(doSomething)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
