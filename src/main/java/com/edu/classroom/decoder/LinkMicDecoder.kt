/*
 * Decodes a LinkMicData message from bytes with its ADAPTER, running the parse on
 * Dispatchers.Default instead of the caller's thread.
 */
package com.edu.classroom.decoder

import edu.drariza.stage.LinkMicData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okio.ByteString

class LinkMicDecoder {

    suspend fun decodeAsync(data: ByteString): LinkMicData {
        return withContext(Dispatchers.Default) {
            LinkMicData.ADAPTER.decode(data)
        }
    }
}
