/*
 * Carries the server error number, the tips (which also become the exception message) and the
 * parsed response. Equality compares all three.
 */
package com.edu.classroom.base.network

data class ApiServerException(
    val errNo: Int,
    val errTips: String,
    val response: Any
): Exception(errTips)
