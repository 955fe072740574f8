/*
 * Decodes QuizData from a ByteString through its ADAPTER, moving the work onto the IO dispatcher
 * while the caller suspends.
 */
package com.edu.classroom.courseware.api.decoder

import edu.drariza.quiz.QuizData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okio.ByteString

internal class QuizDataDecoder {

    suspend fun decodeAsync(
        data : ByteString
    ) : QuizData = withContext(Dispatchers.IO) {
        QuizData.ADAPTER.decode(data)
    }

}
