/*
 * Handles a successful add-mark response: it publishes a successful MarkResult carrying the
 * request's timestamp and, when the server returned a mark id, starts uploading the screenshot for
 * that mark.
 */
package com.edu.classroom.tools

import android.graphics.Bitmap
import com.edu.classroom.tools.api.provider.MarkReporter
import com.edu.classroom.tools.api.provider.MarkResult
import edu.drariza.mark.AddMarkResponse

internal class AddMarkSuccessHandler(private val manager: MarkManager,
                                     private val timeStamp: Long,
                                     private val roomId: String,
                                     private val viewShot: Bitmap)
    : (AddMarkResponse) -> Unit {
    override fun invoke(p1: AddMarkResponse) {
        val markId = p1.mark_id
        // A null or empty mark id still counts as added, but no image is uploaded because the
        // upload request needs the id.
        if (markId.isNullOrEmpty()) {
            manager.addResultMutable.value = MarkResult(success = true, time = timeStamp)
        } else {
            manager.addResultMutable.value = MarkResult(success = true, markId = markId, time = timeStamp)
            manager.uploadMark(roomId, markId, viewShot, timeStamp)
        }
        // Code 0 is reported on both branches.
        MarkReporter.reportMarkResult(0)
    }

}
