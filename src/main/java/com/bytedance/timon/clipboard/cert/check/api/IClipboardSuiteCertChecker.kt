/*
 * Contract for judging a certificate against optional clipboard content at a given level,
 * returning a result or throwing BPEAException.
 */
package com.bytedance.timon.clipboard.cert.check.api

import com.bytedance.bpea.basics.BPEAException
import com.bytedance.bpea.basics.Cert
import com.bytedance.bpea.basics.CheckResult

interface IClipboardSuiteCertChecker {
    @Throws(BPEAException::class)
    fun check(cert: Cert, content: String?, level: Int): CheckResult
}
