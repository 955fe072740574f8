/*
 * Fetches a room's media list from the server. The API interface is created once, on first use.
 * getMediaList runs the request on the IO dispatcher, suspends until the response arrives and
 * returns its media list.
 */
package com.edu.classroom.classvideo

import com.edu.classroom.base.network.ServiceCreator
import com.edu.classroom.classvideo.api.repo.api.ClassVideoApi
import edu.drariza.classvideo.GetRoomPlayerDataRequest
import edu.drariza.classvideo.Media
import edu.drariza.classvideo.MediaBindType
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ClassVideoRepository @Inject constructor(private val retrofit: ServiceCreator) :
    com.edu.classroom.classvideo.api.repo.ClassVideoRepository {
    private val api by lazy { retrofit.create(ClassVideoApi::class.java) }
    override suspend fun getMediaList(roomId: String): List<Media> = withContext(Dispatchers.IO) {
        // The bind type is always sent as MediaBindType_Unknown.
        val response = api
            .getRoomVideoAsync(GetRoomPlayerDataRequest(roomId, MediaBindType.MediaBindType_Unknown))
            .await()
        return@withContext response.media_list
    }

}
