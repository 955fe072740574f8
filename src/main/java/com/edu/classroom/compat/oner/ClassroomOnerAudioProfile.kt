/*
 * Audio profile options, each carrying a fixed Int code from 0 to 5 in declaration order.
 */
package com.edu.classroom.compat.oner

enum class ClassroomOnerAudioProfile(val value: Int) {
    DEFAULT(0),
    SPEECH_STANDARD(1),
    MUSIC_STANDARD(2),
    MUSIC_STANDARD_STEREO(3),
    MUSIC_HIGH_QUALITY(4),
    MUSIC_HIGH_QUALITY_STEREO(5);

    companion object
}
