/*
 * Wraps a failure that happens while fetching messages and keeps the underlying cause.
 */
package com.edu.classroom.message

class MsgFetchException(cause: Throwable) : Exception("message fetch error", cause)
