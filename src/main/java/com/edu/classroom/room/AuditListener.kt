/*
 * Callback for audit notices arriving either as messages or as state-field changes.
 */
package com.edu.classroom.room

import edu.drariza.common.AuditInfo
import edu.drariza.common.FsmAuditInfoData

interface AuditListener {
    fun onAuditInfo(info: AuditInfo)
    fun onFsmAuditInfo(info: FsmAuditInfoData)
}
