package com.edu.classroom.im.decoder

import com.edu.classroom.base.concurrent.ClassroomExecutors
import kotlinx.coroutines.ai
import javax.inject.Inject

/**
 * Same decoding, but it runs on ClassroomExecutors.dispatcher.
 */
class BackgroundChatChannelDecoder @Inject constructor() : ChatChannelMessageDecoder() {
    override val dispatcher: ai
        get() = ClassroomExecutors.dispatcher
}
