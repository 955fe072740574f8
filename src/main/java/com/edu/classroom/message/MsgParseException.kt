/*
 * Wraps a failure that happens while parsing a message and keeps the underlying cause.
 */
package com.edu.classroom.message

class MsgParseException(cause: Throwable) : Exception("message parse error", cause)
