/*
 * Wraps a failed audio read code in an exception whose message includes that code.
 */
package com.edu.classroom.base.record

class AudioRecordException(errorCode: Int) : Exception("record audio error: $errorCode") {
}
