package com.edu.classroom.base.config

/**
 * The host's business settings; hidePlaybackAnswer hides the answers a user gave in class when the
 * class is played back.
 */
public class BusinessSettings private constructor(builder: Builder) {
    public val hidePlaybackAnswer = builder.hidePlaybackAnswer

    @ClassroomConfigDsl
    public class Builder {
        public var hidePlaybackAnswer = false

        public fun build(): BusinessSettings {
            return BusinessSettings(this)
        }
    }
}
