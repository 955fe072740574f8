/*
 * Logs a fixed success line through the channel logger for each message entity it consumes.
 */
package com.edu.classroom.message.repo.datasource

import com.edu.classroom.base.log.log
import com.edu.classroom.channel.api.ChannelApi
import com.edu.classroom.message.repo.db.entity.MessageEntity
import io.reactivex.functions.Consumer

internal object LogLatestStatusConsumer : Consumer<MessageEntity> {
    /**
     * The entity is never read, so null is accepted.
     */
    override fun accept(t: MessageEntity?) {
        ChannelApi.logger.log("load latest status message success")
    }
}
