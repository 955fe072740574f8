package com.edu.classroom.im.decoder

import kotlinx.coroutines.CoroutineDispatcher
import javax.inject.Inject

/**
 * Same decoding, but it runs on the classroom's single-thread dispatcher.
 */
class BackgroundChatChannelDecoder @Inject constructor() : ChatChannelMessageDecoder() {
    override val dispatcher: CoroutineDispatcher
        get() = com.edu.classroom.base.concurrent.dispatcher
}
