/*
 * Logs media status changes: the numeric status is named and sent with the media id as a
 * media_status_changed info event.
 */
package com.edu.classroom.classvideo.api

import android.os.Bundle
import com.edu.classroom.base.log.EduLogger

object ClassVideoLogger: EduLogger("classvideo") {

    fun reportMediaStatus(status: Int, mediaId: String) {
        val bundle = Bundle().apply {
            putString("media_id", mediaId)
            putString("media_status", mediaStatusName(status))
        }
        info("media_status_changed", bundle)
    }

    /**
     * Codes 1 to 5 map to names; for example 3 gives media_playing, while 0 or 6 give
     * media_unknown.
     */
    private fun mediaStatusName(status: Int): String =
        when(status) {
            1 -> "media_start"
            2 -> "media_stop"
            3 -> "media_playing"
            4 -> "media_pausing"
            5 -> "media_loading"
            else -> "media_unknown"
        }
}
