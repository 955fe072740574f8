/*
 * Exception that carries only an integer type code, with no message or cause.
 */
package com.edu.classroom.base.sdkmonitor

class QualityMonitorException(
    val exceptionType: Int
) : Exception()
