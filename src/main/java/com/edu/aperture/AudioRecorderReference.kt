package com.edu.aperture

import com.edu.classroom.base.record.AudioRecorder
import kotlin.jvm.internal.MutablePropertyReference0Impl

// Bound reference to AudioVolumeMonitor.audioRecorder.
internal class AudioRecorderReference(receiver: AudioVolumeMonitor) : MutablePropertyReference0Impl(receiver, AudioVolumeMonitor::class.java, "audioRecorder", "getAudioRecorder()Lcom/edu/classroom/base/record/AudioRecorder;", 0) {
    /**
     * Reads straight from the receiver, with no proxy in between.
     */
    public override fun get(): Any? {
        return (receiver as AudioVolumeMonitor).audioRecorder
    }

    /**
     * A value that is not an AudioRecorder, or null, fails the cast here.
     */
    public override fun set(value: Any?) {
        (receiver as AudioVolumeMonitor).audioRecorder = value as AudioRecorder
    }
}
