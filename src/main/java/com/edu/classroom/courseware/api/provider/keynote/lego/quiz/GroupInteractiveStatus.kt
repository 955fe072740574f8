/*
 * Pairs a group interactive status, possibly null, with its sequence id.
 */
package com.edu.classroom.courseware.api.provider.keynote.lego.quiz

import edu.drariza.page.GroupInteractiveStatusInfo

data class GroupInteractiveStatus(
    val seqId: Long,
    val status: GroupInteractiveStatusInfo?
)
