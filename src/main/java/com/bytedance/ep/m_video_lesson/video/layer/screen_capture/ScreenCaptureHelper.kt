/*
 * Writes each capture as a JPEG at quality 90 under the cache's screen_capture folder and lists
 * its path by course and lesson in one process-wide instance. canAddCapture caps a lesson at ten
 * captures and rejects ids that are not positive; deleteCapture removes both the files and their
 * listing.
 */
package com.bytedance.ep.m_video_lesson.video.layer.screen_capture

import android.content.Context
import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream

/**
 * The lessons' screen captures: files under the cache, listed per course ([records]) and lesson.
 */
class ScreenCaptureHelper private constructor() {

    val records = HashMap<Long, CapturePathList>()

    fun canAddCapture(courseId: Long, lessonId: Long): Boolean {
        val count = records[courseId]?.getCaptureFiles(lessonId)?.size ?: 0
        // For example, with 10 paths already listed for the lesson, count is 10 and no more are
        // allowed; a course with no entry counts as 0.
        return courseId > 0 && lessonId > 0 && count < MAX_CAPTURES_PER_LESSON
    }

    fun saveCapture(context: Context, bitmap: Bitmap, courseId: Long, lessonId: Long) {
        val dir = File(context.cacheDir, "screen_capture").apply { mkdirs() }
        val file = File(dir, "${courseId}_${lessonId}_${System.currentTimeMillis()}.jpg")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        records.getOrPut(courseId) { CapturePathList() }.addCaptureFile(lessonId, file.absolutePath)
    }

    fun deleteCapture(courseId: Long, lessonId: Long) {
        val list = records[courseId] ?: return
        list.getCaptureFiles(lessonId)?.forEach { File(it).delete() }
        list.removeCaptureFiles(lessonId)
    }

    companion object {
        private const val MAX_CAPTURES_PER_LESSON = 10

        val instance: ScreenCaptureHelper by lazy { ScreenCaptureHelper() }
    }
}
