/*
 * Signals that no status message exists before the given timestamp, with no cause attached.
 */
package com.edu.classroom.message

class NoStatusMsgException(timestamp: Long) : Exception("not found status message before $timestamp")
