/*
 * Holds one page image URL and a nullable bkUrl.
 */
package com.edu.classroom.courseware.api.provider.keynote.normal.preload

data class ImagePreloadInfo(
    val url: String,
    val bkUrl: String?
)
