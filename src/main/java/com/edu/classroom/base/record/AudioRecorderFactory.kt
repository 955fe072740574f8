/*
 * Injectable factory that passes the audio source, sample rate, channel mask and encoding straight
 * to a new recorder implementation, which creates no AudioRecord until used.
 */
package com.edu.classroom.base.record

import javax.inject.Inject

class AudioRecorderFactory @Inject constructor(){
    fun createRecorder(audioSource: Int,
                       sampleRate: Int,
                       channelConfig: Int,
                       audioFormat: Int): AudioRecorder {
        return AudioRecorderImpl(audioSource, sampleRate, channelConfig, audioFormat)
    }
}
