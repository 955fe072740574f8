/*
 * Exception type carrying an optional message, which defaults to null.
 */
package com.edu.classroom.im.api.exception

class NoHistoryDataException(message: String? = null) : Exception(message)
