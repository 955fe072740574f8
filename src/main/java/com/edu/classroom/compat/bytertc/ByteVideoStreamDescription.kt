/*
 * Mutable video stream settings. The numeric fields default to 0 and the enum fields to null. Each
 * nested enum entry carries an explicit Int value equal to its declaration position.
 */
package com.edu.classroom.compat.bytertc

import android.util.Pair

class ByteVideoStreamDescription {

    enum class ByteScaleMode(val value: Int)  {
        SCALE_MODE_AUTO(0),
        SCALE_MODE_STRETCH(1),
        SCALE_MODE_FIT_WITH_CROPPING(2),
        SCALE_MODE_FIT_WITH_FILLING(3);

        companion object
    }

    enum class ByteEncoderPreference(val value: Int) {
        Disabled(0),
        MaintainFramerate(1),
        MaintainQuality(2),
        Balance(3);

        companion object
    }

    /**
     * Android Pair of two Ints; it stays null until assigned.
     */
    var resolution: Pair<Int, Int>? = null
    var frameRate: Int = 0
    var bitrate: Int = 0
    var scaleMode: ByteScaleMode? = null
    var encoderPreference: ByteEncoderPreference? = null
}
