/*
 * Logs, only while the debug switch is on, which library entry point was called and from which
 * outside method. It scans the current stack trace for the first frame whose class name contains
 * "UserStatDebugUtil", skips frames from the library package, and logs both frames through
 * QualityLogger.debug. Any exception raised along the way is caught and logged as an error.
 */
package com.bytedance.ep.qualitystat.util

import com.bytedance.ep.qualitystat.QualityStatSwitch
import com.bytedance.ep.qualitystat.base.QualityLogger

object CallSiteLogger {

    fun logCaller(info: Any? = null) {
        if (QualityStatSwitch.DebugSwitch.isEnabled()) {
            try {
                val exception = Exception()
                var startIndex =
                    exception.stackTrace.indexOfFirst { it.className.contains("UserStatDebugUtil") }
                // If no frame matches, indexOfFirst returns -1, so the scan starts at index 0.
                startIndex++
                // Skip frames that belong to the quality library itself to find the outside caller
                var preLine = exception.stackTrace[startIndex + 1]
                var i = 2
                while (preLine.className.contains("com.bytedance.ep.ep_quality_android")) {
                    preLine = exception.stackTrace[startIndex + i]
                    i++
                }
                // The frame right before the caller is the library entry that was called
                val nowLine = exception.stackTrace[startIndex + i - 2]
                // The log tag is the file name without its extension, so "Foo.kt" becomes "Foo".
                val preClassSimpleName = nowLine?.fileName?.substringBeforeLast(".") ?: ""
                val preMethodName = preLine.className.substringAfterLast(".") + "::" +
                        preLine.methodName + "(" + preLine.lineNumber + ")"
                val nowMethodName = nowLine.className.substringAfterLast(".") + "::" +
                        nowLine.methodName + "(" + nowLine.lineNumber + ")"
                QualityLogger.debug(
                    preClassSimpleName,
                    "call [$nowMethodName] from [$preMethodName] , info: $info"
                )
            } catch (exception: Exception) {
                // A stack too short for the computed indices ends up here.
                QualityLogger.error(exception.toString())
            }
        }
    }
}
