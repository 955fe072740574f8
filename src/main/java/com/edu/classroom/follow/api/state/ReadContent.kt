/*
 * Mutable data holder pairing a content id, type and text with UserFollowRecord entries; it is not
 * a FollowState2.
 */
package com.edu.classroom.follow.api.state

import edu.drariza.follow.UserFollowRecord
import edu.drariza.page.FollowContentType

data class ReadContent(
    var contentId: String,
    var contentType: FollowContentType,
    var text: String,
    var recordList: List<UserFollowRecord>
) {
}
