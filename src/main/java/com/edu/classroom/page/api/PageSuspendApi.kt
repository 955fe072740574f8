/*
 * A coroutine call that saves a courseware image's bytes and reports success.
 */
package com.edu.classroom.page.api

import okio.ByteString

/**
 * 页面挂起接口
 */
interface PageSuspendApi{
    suspend fun saveCoursewareImage(contentType: String, content: ByteString, name: String): Boolean
}
