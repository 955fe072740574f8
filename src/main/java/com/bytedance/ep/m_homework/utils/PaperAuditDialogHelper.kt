/*
 * Shows a blocking audit warning when a student paper's audit status is 1 or 2 and, once the user
 * acknowledges it, passes that status back to the caller; a missing paper or audit, or any other
 * status, shows nothing.
 */
package com.bytedance.ep.m_homework.utils

import androidx.fragment.app.FragmentManager
import com.bytedance.ep.basebusiness.fragment.dialog.StandardAlertDialog
import com.bytedance.ep.m_homework.R
import com.bytedance.ep.rpc_idl.model.ep.modelstudentpaper.StudentPaper
import com.bytedance.ep.utils.ContextSupplier

object PaperAuditDialogHelper {

    fun showAuditWarning(manager: FragmentManager, paper: StudentPaper?, callback: (Int) -> Unit) {
        val audit = paper?.paperAudit
        if (null != audit && (audit.status == 1 || audit.status == 2)) {
            val dialog = StandardAlertDialog()
            dialog.setCancelable(false)
            dialog.setNegativeBtnNotShow()
            // This is the only button and the dialog cannot be cancelled, so the callback runs
            // only through this tap.
            dialog.setPositiveButton(
                ContextSupplier.applicationContext.getString(R.string.homework_dialog_known)
            ) {
                dialog.dismissAllowingStateLoss()
                callback(audit.status)
            }
            val title = audit.auditWarnMessage ?: ContextSupplier.applicationContext.getString(
                R.string.homework_dialog_known
            )
            dialog.setTitle(title)
            dialog.show(manager, "paperAudit")
        }
    }

}
