/*
 * Checked exception whose message carries the numeric audio recording error code.
 */
package com.edu.classroom.follow.record;

public final class AudioRecordException extends Exception {

    public AudioRecordException(int errorCode) {
        super("record audio error: " + errorCode);
    }
}
