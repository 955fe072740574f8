/*
 * Converts the two decoded stimulate messages into StimulateEntity: group messages get a null uid,
 * one-to-one messages carry their user_id, and localContent stays false for both.
 */
package com.edu.classroom.stimulate.api.entity

import edu.drariza.stimulate.StimulateMessageToGroup
import edu.drariza.stimulate.StimulateMessageToOne

fun StimulateMessageToGroup.toGroupEntity(): StimulateEntity {
    val t = this
    return StimulateEntity(
        uid = null,
        stimulateContent = t.stimulate_content_to_group
    )
}

fun StimulateMessageToOne.toUserEntity(): StimulateEntity {
    val t = this
    return StimulateEntity(
        uid = t.user_id,
        stimulateContent = t.stimulate_content
    )
}
