/*
 * Maps the uploader's finish report onto one of the two caller callbacks and logs which branch was
 * taken.
 */
package com.edu.classroom.base.imagex

import com.edu.classroom.base.log.ClassroomLogger

internal class UploadResultHandler(
    private val fail: ((failInfo: String) -> Unit)?,
    private val success: ((MutableList<ImageInfo>) -> Unit)?
) : (MutableList<ImageInfo>, Boolean, String) -> Unit {
    override fun invoke(
        finishArray: MutableList<ImageInfo>,
        hasFail: Boolean,
        failInfo: String
    ) {
        // Success needs no failure and at least one image; an empty list with no failure goes to
        // fail with the text "no".
        if (!hasFail && finishArray.size > 0) {
            ClassroomLogger.i("RoomImageUploadHelper success")
            success?.invoke(finishArray)
        } else {
            ClassroomLogger.i("RoomImageUploadHelper hasFail")
            fail?.invoke(failInfo)
        }
    }
}
