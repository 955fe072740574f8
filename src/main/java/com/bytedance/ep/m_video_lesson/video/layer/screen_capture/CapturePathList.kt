/*
 * Keeps capture file paths grouped under a Long key, creating a key's list on its first add.
 */
package com.bytedance.ep.m_video_lesson.video.layer.screen_capture

class CapturePathList {
    private val captureFiles = mutableMapOf<Long, MutableList<String>>()

    fun getCaptureFiles(key: Long): MutableList<String>? {
        return captureFiles[key]
    }

    fun removeCaptureFiles(key: Long) {
        captureFiles.remove(key)
    }

    fun hasCaptureFiles(key: Long): Boolean {
        // A key mapped to an empty list counts the same as a missing key.
        return captureFiles[key]?.isNotEmpty() ?: false
    }

    fun addCaptureFile(key: Long, captureFile: String) {
        captureFiles.getOrPut(key, {
            mutableListOf()
        })
                .add(captureFile)
    }
}
