package com.edu.classroom.room.statistics

import edu.drariza.room.RoomDataEventType
import edu.drariza.room.RoomDataRoleType
import edu.drariza.room.RoomDataUploadType

/**
 * The room's data reports to the server: the kind and role of the upload, the room's events, the
 * reporting while the room is shown or hidden, and the end of reporting.
 */
interface RoomDataReporter {
    fun startReporting()

    fun stopReporting()

    fun reportEvent(type: RoomDataEventType)

    fun reportUpload(type: RoomDataUploadType)

    fun reportRole(type: RoomDataRoleType)

    fun flush()

    /**
     * The listener adds its RTC status to each upload.
     */
    fun setRtcStatusListener(listener: RtcStatusListener?) {}
}
