/*
 * Pairs a room's info and closed flag with an optional summary and a live time that defaults to 0.
 */
package com.drariza.scene.teach

import com.drariza.scene.teach.classroom_api.SummaryInfo
import edu.drariza.common.RoomInfo

data class RoomCloseInfo(
    var room_info: RoomInfo,
    var is_room_closed: Boolean,
    var summaryInfo: SummaryInfo? = null,
    var live_time: Long = 0L
)
