/*
 * Uploads a courseware image through PageSuspendApi in a coroutine, logs the result and reports
 * success or failure to SdkMonitor. The class acts as its own CoroutineScope by delegating to a
 * MainScope, so uploadPicture returns at once and the upload runs asynchronously. repo and context
 * are field-injected and must be set before uploadPicture runs.
 */
package com.edu.classroom.courseware.helper

import android.content.Context

import com.edu.classroom.base.sdkmonitor.SdkMonitor
import com.edu.classroom.courseware.api.CoursewareImageUploader
import com.edu.classroom.courseware.api.provider.CoursewareLogger
import com.edu.classroom.page.api.PageSuspendApi

import java.io.ByteArrayInputStream

import javax.inject.Inject

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

import okio.ByteString.Companion.readByteString

class CoursewareUploadHelper @Inject constructor() : CoroutineScope, CoursewareImageUploader {


    @Inject
    lateinit var repo: PageSuspendApi

    @Inject
    lateinit var context: Context

    /**
     * Nothing in this class cancels this scope, so each launched upload runs until it succeeds or
     * fails.
     */
    private val scope = MainScope()

    private val lazyApi: Lazy<CoursewareHelper> = lazy { CoursewareHelper(context)  }

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    fun uploadPicture(image: ByteArray, roomId: String, seqId : String) {
        launch {
            try {
                // Reads exactly image.size bytes into an okio ByteString. An empty array gives an
                // empty body.
                val body = ByteArrayInputStream(image).readByteString(image.size)
                val saveCoursewareImage = repo.saveCoursewareImage(roomId, body,seqId)
                CoursewareLogger.i(" uploadThePicture  result : $saveCoursewareImage   seqId : $seqId")
                SdkMonitor.uploadPictureSuccess()
            }catch (t : Throwable){
                // A failure in reading or uploading is caught here and logged, not rethrown, so
                // the caller never sees it.
                CoursewareLogger.i("uploadThePicture  error t:  $t  seqId : $seqId")
                SdkMonitor.uploadPictureFail()
            }
        }
    }
}
