package com.edu.aperture

import com.edu.classroom.base.record.AudioRecorder
import kotlin.jvm.internal.MutablePropertyReference0Impl

// Bound reference to AudioRecorderManager.audioRecorder.
internal class AudioRecorderReference(receiver: AudioRecorderManager) : MutablePropertyReference0Impl(receiver, AudioRecorderManager::class.java, "audioRecorder", "getAudioRecorder()Lcom/edu/drariza/base/record/AudioRecorder;", 0) {
    /**
     * Reads straight from the receiver, with no proxy in between.
     */
    public override fun get(): Any? {
        return (receiver as AudioRecorderManager).audioRecorder
    }

    /**
     * The value is cast to a nullable AudioRecorder, so null is accepted and clears the field.
     */
    public override fun set(value: Any?) {
        (receiver as AudioRecorderManager).audioRecorder = value as AudioRecorder?
    }
}
