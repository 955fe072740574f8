/*
 * Decodes a Stage message the same way; any decoding exception propagates to the suspended caller.
 */
package com.edu.classroom.decoder

import edu.drariza.stage.Stage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okio.ByteString

class StageDecoder {

    suspend fun decodeAsync(data: ByteString): Stage {
        return withContext(Dispatchers.Default) {
            Stage.ADAPTER.decode(data)
        }
    }
}
