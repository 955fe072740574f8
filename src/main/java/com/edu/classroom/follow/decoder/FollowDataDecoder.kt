/*
 * Decodes follow data bytes on the Default dispatcher, off the caller's thread, and returns null
 * after logging when decoding throws instead of passing the exception on.
 */
package com.edu.classroom.follow.decoder

import com.edu.classroom.follow.api.FollowLogger
import edu.drariza.follow.FollowData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okio.ByteString

class FollowDataDecoder {
    suspend fun decodeAsync(string: ByteString): FollowData? = withContext(Dispatchers.Default) {
        try {
            FollowData.ADAPTER.decode(string)
        } catch (e: Exception) {
            FollowLogger.error("parse follow data error", e)
            null
        }
    }
}
