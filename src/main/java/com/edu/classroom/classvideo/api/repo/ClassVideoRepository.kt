package com.edu.classroom.classvideo.api.repo

import edu.drariza.classvideo.Media

/**
 * The class videos of a room.
 */
interface ClassVideoRepository {
    suspend fun getMediaList(roomId: String): List<Media>
}
