/*
 * Decodes a PageData message from raw bytes on Dispatchers.Default, keeping parsing off the
 * caller's thread.
 */
package com.edu.classroom.page.decoder

import com.edu.classroom.page.PageLog
import edu.drariza.page.PageData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okio.ByteString

class PageDataDecoder {

    suspend fun decodeAsync(data: ByteString) = withContext(Dispatchers.Default) {
        try {
            PageData.ADAPTER.decode(data)
        } catch (e: Throwable) {
            // Any decode failure is logged and turned into null, so callers must null-check the
            // result.
            PageLog.e("parse page data error", e)
            null
        }
    }
}
